import java.util.TimerTask;

/**
 * The frame timer: every period it counts a tick and asks the canvas for a repaint, and the paint
 * runs the game's tick.
 */
public final class FrameTimerTask extends TimerTask {
    public final void run() {
        AppTHQindi.tick();
        AppTHQindi.screen.requestRepaint();
    }
}
