package game0;

/**
 * The room options' "Giới hạn khung hình": opens the text input for the frame limit, which
 * ApplyInputShortAction applies and keeps.
 */
final class OpenFrameMaxInputAction implements Action {

    public final void run() {
        GameCanvas.fromInput.open(Strings.quantityPrompt(), new ApplyInputShortAction(), new ClearCanvasAction(), 0);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
