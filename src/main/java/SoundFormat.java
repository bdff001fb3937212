/**
 * Immutable bundle of seven sound parameters fixed at construction. Only formatCode is private,
 * and it is exposed solely through getMimeType, which maps 1 to MIDI and 2 to WAV content types
 * and returns null for any other code.
 */
public final class SoundFormat {
    public final int format;
    public final int bitrate;
    private final int formatCode;
    public final int length;
    public final boolean looping;
    public final int priority;
    public final int flags;

    public SoundFormat(int format, int bitrate, int formatCode, int length, boolean looping, int priority, int flags) {
        this.format = format;
        this.bitrate = bitrate;
        this.formatCode = formatCode;
        this.length = length;
        this.looping = looping;
        this.priority = priority;
        this.flags = flags;
    }

    public final String getMimeType() {
        switch (this.formatCode) {
            case 1:
                return "audio/midi";
            case 2:
                return "audio/x-wav";
            default:
                return null;
        }
    }
}
