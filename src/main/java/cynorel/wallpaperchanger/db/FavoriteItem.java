package cynorel.wallpaperchanger.db;

/**
 * One favourite folder. A new item, like the one findByPath gives for a folder that is not stored,
 * has id -1.
 */
public final class FavoriteItem {
    public long id = -1L;
    public String path = "";
}
