/*
 * Opens the shared input prompt, prefilled with the current Unit.maxBullets value, with
 * SetMaxBulletsAction on submit and FrameLimitCancelAction on cancel.
 */
package game4;

final class FrameLimitAction implements Action
{
    @Override
    public final void execute()
    {
        GameCanvas.fromInput.show("Số frame max(-1 để vẽ full map)", new SetMaxBulletsAction(), new FrameLimitCancelAction(), 1);
        GameCanvas.fromInput.itemList.setText(String.valueOf(Unit.maxBullets));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
