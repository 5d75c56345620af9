/*
 * Handles a submitted code. Empty text shows an error dialog that reopens input. Otherwise the
 * text goes into values[0]; the gift-code type is sent at once, and any other type asks for the
 * second prompt next.
 */
package game4;

final class SubmitInputAction implements Action
{

    SubmitInputAction(String _values[], String _cardType, String _prompts[])
    {
        values = _values;
        cardType = _cardType;
        prompts = _prompts;
    }

    @Override
	public final void run()
    {
        if(GameCanvas.fromInput.itemList.getText().equals(""))
        {
            GameCanvas.showDialog(Strings.getEmptyInputMessage(), new ShowInputAction());
        } else
        {
            values[0] = GameCanvas.fromInput.itemList.getText();
            // Only the exact string with its leading space matches; the code is sent as the second
            // of three strings, with an empty third.
            if(cardType.equals(" giftcode"))
            {
                new StringBuffer("[in] String card= ").append(cardType);
                MessageSender.getInstance().sendThreeStrings77(cardType, values[0], "");
                GameCanvas.sendDialog(Strings.getDoneMessage());
            } else
            {
                // values is shared with SubmitCodeAction, so the first entry carries over to the
                // second step.
                GameCanvas.fromInput.showMessage(prompts[1], new SubmitCodeAction(values, cardType), new ClearScreenAction(), 1);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }

    private final String values[];
    private final String cardType;
    private final String prompts[];
}
