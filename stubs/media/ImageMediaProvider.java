// Stand-in for Android's media provider (authority "media"), which Robolectric lacks. It answers image
// queries from the image files found in external storage at the time of the query: _id, _data,
// date_added, sorted as asked. Folders holding a .nomedia file are left out, as the media scanner does.
// No mini thumbnails are made, so thumbnail queries answer no rows. The app's host registers it; here
// that is the start command and the tests.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ImageMediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media";
    private static final String[] COLUMNS = { "_id", "_data", "date_added" };
    private static final String[] ENDINGS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

    @Override
    public boolean onCreate() {
        return true;
    }

    private static void collect(File folder, List<File> images) {
        File[] files = folder.listFiles();
        if (files == null || new File(folder, ".nomedia").exists()) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, images);
            } else {
                String name = file.getName().toLowerCase(Locale.ROOT);
                for (String ending : ENDINGS) {
                    if (name.endsWith(ending)) {
                        images.add(file);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        // content://media/external/images/media lists every image; .../media/<id> is one of them.
        List<String> segments = uri.getPathSegments();
        int media = segments.lastIndexOf("media");
        if (media < 1 || !"images".equals(segments.get(media - 1)) || segments.size() > media + 2) {
            return cursor;
        }
        long only = segments.size() == media + 2 ? Long.parseLong(segments.get(media + 1)) : -1;
        List<File> images = new ArrayList<File>();
        collect(Environment.getExternalStorageDirectory(), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getAbsolutePath().compareTo(b.getAbsolutePath());
            }
        });
        // An image's id is its place in path order, counted from 1.
        final List<Object[]> rows = new ArrayList<Object[]>();
        for (int i = 0; i < images.size(); i++) {
            File image = images.get(i);
            if (only >= 0 && only != i + 1) {
                continue;
            }
            rows.add(new Object[] { (long) (i + 1), image.getAbsolutePath(), image.lastModified() / 1000 });
        }
        if (sortOrder != null) {
            final int column = sortOrder.startsWith("date_added") ? 2 : sortOrder.startsWith("_data") ? 1 : 0;
            final boolean descending = sortOrder.toUpperCase(Locale.ROOT).endsWith(" DESC");
            Collections.sort(rows, new Comparator<Object[]>() {
                @SuppressWarnings({ "unchecked", "rawtypes" })
                @Override
                public int compare(Object[] a, Object[] b) {
                    int order = ((Comparable) a[column]).compareTo(b[column]);
                    return descending ? -order : order;
                }
            });
        }
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                for (int k = 0; k < COLUMNS.length; k++) {
                    if (COLUMNS[k].equals(columns[c])) {
                        values[c] = row[k];
                    }
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
