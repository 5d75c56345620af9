/*
 * Opens the shared number box prefilled with Player.maxPathSteps; confirming goes to
 * ParseShortAndApplyAction and cancelling closes the box unchanged.
 */
package game1;

final class EditMaxPathStepsAction
    implements Action
{

    EditMaxPathStepsAction()
    {
    }

    @Override
    public void run()
    {
        GameCanvas.fromInput.show("Số frame max(-1 để vẽ full map)", new ParseShortAndApplyAction(), new DismissInputAction(), 1);
        GameCanvas.fromInput.textField.setText(String.valueOf(Player.maxPathSteps));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
