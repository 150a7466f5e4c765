package cynorel.wallpaperchanger.db;

/**
 * The saved effect of one image: the effect and its parameters, and the effect copy's file name
 * under Wallpaper Download/temp. A new item, like the one findBySource gives for an image with no
 * row, has id -1.
 */
public final class DownloadInfo {
    public long id = -1L;
    public String source = "";
    public String fileName = "";
    public int effectType;
    public int param1;
    public int param2;
    public int param3;
}
