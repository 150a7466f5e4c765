/*
 * Holds an image's path, which starts empty rather than null, and its dateAdded value.
 */
package cynorel.wallpaperchanger;

public final class DownloadImageItem {
    public long dateAdded;
    public String path;

    public DownloadImageItem()
    {
        path = "";
    }
}
