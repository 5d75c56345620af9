/*
 * Per-character filter for a scene2d TextField that applies the constraint code of its
 * TextFieldItem by delegating to Displayable.acceptChar.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class TextFieldCharFilter
        implements TextField.TextFieldFilter {

    public final TextFieldItem item;

    @Override
    public final boolean acceptChar(TextField field, char c) {
        return Displayable.acceptChar(this.item, field, c);
    }


}
