/**
 * The display size that TileLayout lays its rectangles out in.
 */
public final class Metrics {
    public static int width = 128;
    public static int height = 144;
}
