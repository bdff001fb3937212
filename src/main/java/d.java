/**
 * A popup scene of a state whose table-0 type is 1: a box at a packed rectangle with a title and
 * one command that confirms it.
 */
public final class d {
    /** Set while a scene's box is still opening; its command is not taken before it is open. */
    public static boolean e_2;
    /** The scene whose opening e_2 describes; cleared when a state with a scene is left. */
    public static d a_3;

    /** Confirmed: the player took the scene's command. */
    public boolean a_2;
    public boolean d_3;
    public long rect;
    public String text;
    /** The command id, and the frames the box takes to open. */
    public int command, openFrames;
    public int frame;

    public d(int kind) {
    }

    public final void a(long rect, int command, int openFrames, int colour) {
        this.rect = rect;
        this.command = command;
        this.openFrames = openFrames;
    }

    public final void a(String text) {
        this.text = text;
        a_2 = false;
        frame = 0;
        a_3 = this;
        e_2 = openFrames > 0;
    }

    public final int a_3() {
        return a_2 || e_2 ? -128 : command;
    }

    public final void a() {
        a_2 = true;
    }

    public final void b() {
        if (a_3 == this && frame < openFrames && ++frame >= openFrames) {
            e_2 = false;
        }
    }
}
