import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas {
    private boolean needsLayout;
    private Object lock = new Object();

    public final void paint(Graphics graphics) {
        synchronized(this.lock) {
            // The flag is cleared under the same lock that sizeChanged sets it under, so a resize
            // arriving meanwhile is not lost. relayout takes AppTHQindi.a_6 while this lock is
            // held.
            if (this.needsLayout) {
                this.needsLayout = false;
                this.relayout();
            }
        }

        AppTHQindi.e(graphics, this.getWidth(), this.getHeight());
    }

    public final void showNotify() {
        AppTHQindi.L();
    }

    public final void hideNotify() {
        AppTHQindi.M();
    }

    public final void keyPressed(int keyCode) {
        System.currentTimeMillis();
        AppTHQindi.f_4(keyCode);
    }

    public final void keyReleased(int keyCode) {
        AppTHQindi.g_4(keyCode);
    }

    // Switches the layout when the canvas orientation no longer matches it.
    private void relayout() {
        synchronized(AppTHQindi.a_6) {
            int landscape;
            // Swaps only when the width > height test disagrees with TileLayout.swapped, so
            // repeated calls for the same shape do nothing.
            if ((landscape = this.getWidth() > this.getHeight() ? 1 : 0) != 0 && !TileLayout.swapped || landscape == 0 && TileLayout.swapped) {
                TileLayout.swapState();
                if (AppTHQindi.a_21() != null) {
                    // The command's active flag is saved and restored around setupCommands and
                    // executeCommand.
                    boolean active = AppTHQindi.a_21().a_2;
                    AppTHQindi.F();
                    AppTHQindi.E();
                    AppTHQindi.a_21().a_2 = active;
                } else {
                    AppTHQindi.F();
                }

                AppTHQindi.c(true);
            }

        }
    }

    public final void sizeChanged(int width, int height) {
        synchronized(this.lock) {
            // Only marks the layout here; it is rebuilt on the next paint.
            this.needsLayout = true;
        }

        AppTHQindi.c(true);
        this.requestRepaint();
    }

    public final void requestRepaint() {
        this.repaint();
    }
}
