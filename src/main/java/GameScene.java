/**
 * A popup scene of a state whose table-0 type is 1: a box at a packed rectangle with a title and
 * one command that confirms it.
 */
public final class GameScene {
    /** A scene still busy; no scene of this game is. */
    public static boolean busy;
    /** The scene shown last; cleared when a state with a scene is left. */
    public static GameScene lastShown;

    /** Confirmed: the player took the scene's command. */
    public boolean active;
    public boolean looping;
    public long rect;
    public String text;
    public int command;

    public GameScene(int kind) {
    }

    public final void configure(long rect, int command, int openFrames, int colour) {
        this.rect = rect;
        this.command = command;
    }

    public final void setText(String text) {
        this.text = text;
        active = false;
        lastShown = this;
    }

    public final int getAction() {
        return active ? -128 : command;
    }

    public final void activate() {
        active = true;
    }

    /** The per-frame update: a box of this game stands still. */
    public final void update() {
    }
}
