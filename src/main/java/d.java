/**
 * A popup scene of a state whose table-0 type is 1: a box at a packed rectangle with a title and
 * one command that confirms it.
 */
public final class d {
    /** A scene still busy; no scene of this game is. */
    public static boolean e_2;
    /** The scene shown last; cleared when a state with a scene is left. */
    public static d a_3;

    /** Confirmed: the player took the scene's command. */
    public boolean a_2;
    public boolean d_3;
    public long rect;
    public String text;
    public int command;

    public d(int kind) {
    }

    public final void a(long rect, int command, int openFrames, int colour) {
        this.rect = rect;
        this.command = command;
    }

    public final void a(String text) {
        this.text = text;
        a_2 = false;
        a_3 = this;
    }

    public final int a_3() {
        return a_2 ? -128 : command;
    }

    public final void a() {
        a_2 = true;
    }

    /** The per-frame update: a box of this game stands still. */
    public final void b() {
    }
}
