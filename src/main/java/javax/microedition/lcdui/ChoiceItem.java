package javax.microedition.lcdui;

import java.util.List;

import lombok.Getter;

/**
 * Choice item whose entries are check box actors added directly to the form table.
 */
@Getter
public class ChoiceItem extends Displayable2 {

    private List items;
}
