/**
 * The display size that TileLayout lays its rectangles out in: the game's 128x144 screen, upright.
 * TileLayout builds its first set from it and the second from the exchanged size, and GameCanvas
 * turns to the second set when the canvas becomes wider than high, so the first must be upright.
 */
public final class Metrics {
    public static int width = 128;
    public static int height = 144;
}
