import java.io.File;

/** Builds the game's resources from the readable sources in src/main/data. */
public class DataBuilder {
    public static void main(String[] args) throws Exception {
        new File(args[1]).mkdirs();
    }
}
