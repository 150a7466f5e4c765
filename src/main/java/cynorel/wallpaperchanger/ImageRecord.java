package cynorel.wallpaperchanger;

/**
 * One row of the selectedimage table. A new record carries the values findByPath gives for a path
 * that has no row: id -1, -1 in every setting (use the global one) and empty strings.
 */
public final class ImageRecord {
    public long id = -1L;
    public String path = "";
    /** nWide: -1 auto, 0 normal, 1 wide. */
    public int wide = -1;
    /** nFitting: -1 global fitting, 0 to 4 this image's own. */
    public int fitting = -1;
    /** nCheck: 1 when the image is in the rotation. */
    public int enabled = -1;
    /** nDrawPos: -1 to 7, the horizontal and vertical position. */
    public int drawPosition = -1;
    public String data1 = "";
    public String data2 = "";
}
