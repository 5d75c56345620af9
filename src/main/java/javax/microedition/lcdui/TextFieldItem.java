/*
 * Describes a text field by its prompt text, hint and constraint code. Displayable creates the
 * Label and TextField for it and stores them back through setLabel and setTextField.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import lombok.Getter;
import lombok.Setter;

public class TextFieldItem extends Item {

    @Getter
    private String text;

    @Getter
    private String hint;

    @Getter
    private int constraints;

    @Setter
    TextField textField;

    Label labelWidget;

    public void setLabel(Label labelWidget) {
        this.labelWidget = labelWidget;
    }
}
