package javax.microedition.lcdui;

import lombok.RequiredArgsConstructor;

/**
 * Opens a text box's input dialog on the application thread.
 */
@RequiredArgsConstructor
public final class TextBoxSetupTask
        implements Runnable {

    public final TextBox textBox;
    public final Command command;
    public final String title;

    @Override
    public final void run() {
        TextBox.startTextInput(textBox, command, title);
    }

}
