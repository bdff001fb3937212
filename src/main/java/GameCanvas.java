/*
 * Full-screen canvas that hands painting, key presses, key releases and show/hide events to static
 * AppTHQindi methods. sizeChanged only raises needsLayout under the canvas lock and asks for a
 * repaint. The next paint clears the flag and calls relayout before drawing, so several size
 * events before one paint cause a single layout check. relayout takes AppTHQindi.lock while the
 * canvas lock is still held.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas {
    private boolean needsLayout;
    private Object lock = new Object();

    public final void paint(Graphics graphics) {
        synchronized(this.lock) {
            if (this.needsLayout) {
                this.needsLayout = false;
                this.relayout();
            }
        }

        AppTHQindi.paint(graphics, this.getWidth(), this.getHeight());
    }

    public final void showNotify() {
        AppTHQindi.syncBarrier();
    }

    public final void hideNotify() {
        AppTHQindi.pauseSynced();
    }

    public final void keyPressed(int keyCode) {
        AppTHQindi.onKeyPressed(keyCode);
    }

    public final void keyReleased(int keyCode) {
        AppTHQindi.onKeyReleased(keyCode);
    }

    // Switches the layout when the canvas orientation no longer matches it.
    private void relayout() {
        synchronized(AppTHQindi.lock) {
            int landscape;
            // A square canvas counts as not landscape. A swap happens only when the canvas shape
            // disagrees with TileLayout.swapped, so repeated events with one shape change nothing.
            if ((landscape = this.getWidth() > this.getHeight() ? 1 : 0) != 0 && !TileLayout.swapped || landscape == 0 && TileLayout.swapped) {
                TileLayout.swapState();
                if (AppTHQindi.findCommand() != null) {
                    boolean active = AppTHQindi.findCommand().active;
                    AppTHQindi.setupCommands();
                    AppTHQindi.executeCommand();
                    AppTHQindi.findCommand().active = active;
                } else {
                    AppTHQindi.setupCommands();
                }

                AppTHQindi.markDirty(true);
            }

        }
    }

    public final void sizeChanged(int width, int height) {
        synchronized(this.lock) {
            this.needsLayout = true;
        }

        AppTHQindi.markDirty(true);
        this.requestRepaint();
    }

    public final void requestRepaint() {
        this.repaint();
    }
}
