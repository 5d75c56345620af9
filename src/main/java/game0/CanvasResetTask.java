package game0;

// Clears the canvas state and resets the screen's selection index
final class CanvasResetTask implements Action {
    private EquipScreen canvas;

    CanvasResetTask(EquipScreen screen) {
        this.canvas = screen;
    }

    @Override
    public final void run() {
        // Clears canvas state before resetting the index, so the screen restarts at its first
        // entry.
        GameCanvas.clean();
        this.canvas.selectedIndex = 0;
    }
}
