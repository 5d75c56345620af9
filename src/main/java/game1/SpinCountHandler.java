/*
 * Action that parses a spin count from the canvas input field, checks that it lies in 1 to 100,
 * and stores it on the menu owner. It then sends the count with a type byte and reports the
 * outcome in a dialog.
 */
package game1;

final class SpinCountHandler
implements Action
{
    SpinOptions options;

    SpinCountHandler(SpinOptions options)
    {
        this.options = options;
    }

    @Override
    public final void run()
    {
        // Closes the input box on every path, before any dialog below is shown.
        GameCanvas.clean();
        try
        {
            // parseInt throws on empty or non-numeric text, so that input ends in the catch
            // dialog.
            int count = Integer.parseInt(GameCanvas.fromInput.textField.getText());
            if(count < 1 || count > 100)
            {
                GameCanvas.sendDialog("Vui lòng nhập từ 1 đến 100");
            }
            else
            {
                this.options.menu.owner.spinCount = count;
                // A spinType of 0 sends byte 0, and any other value sends byte 1.
                if(this.options.spinType == 0)
                {
                    ServerMessenger.getInstance().sendByteAndValue((byte) 0, count);
                    this.options.menu.owner.spinPending = true;
                }
                else
                {
                    ServerMessenger.getInstance().sendByteAndValue((byte) 1, count);
                    this.options.menu.owner.spinPending = true;
                }
                GameCanvas.sendDialog("số lần quay: " + count);
            }
        }
        catch(Exception ex)
        {
            GameCanvas.sendDialog("Vui long nhap so hop le");
        }
    }
}
