/*
 * Item whose items list holds the CheckBox widgets that Displayable lays out, one per row.
 */
package javax.microedition.lcdui;

import java.util.List;

import lombok.Getter;

@Getter
public class ChoiceItem extends Item {

    private List items;
}
