/*
 * Holds the app's persisted settings and a few image, file, network and media helpers. Every
 * setting lives in the private SharedPreferences file "saveoptiondata". Each setter opens an
 * editor, writes its key or keys and commits synchronously, and the matching getter reads the same
 * key with a fixed default, so both must use identical key strings. loadScaledBitmap decodes a
 * downsampled copy of an image and rotates it upright from EXIF, and saveBitmap writes a bitmap to
 * a path as PNG. getRandomImagePath picks a gallery image from the MediaStore.
 */
package cynorel.wallpaperchanger;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public final class WallpaperUtils {

    /**
     * Monitor for loadScaledBitmap, so only one decode and rotation runs at a time across threads.
     */
    private static String lock = "sync";

    public static int getLiveWallpaperAnimation(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The file name is repeated in every accessor, so renaming
        // it in one place would split the settings across two files.
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getInt("LiveWallpaperAni", 0);
    }

    public static String getLastRandomFile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        // Returns an empty string, not null, until setLastRandomFile has stored a path.
        return prefs.getString("LastRandomFile", "");
    }

    public static int getTenDpInPixels(Context context) {
        Resources r = context.getResources();
        // Scales 10 density-independent pixels by the display density, and the cast truncates:
        // density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, r.getDisplayMetrics());
    }

    /**
     * The wide and normal crop margins are separate sets of four keys; saveCropMarginsWide writes
     * this set and setCropMargins the other. All of them default to 0.
     */
    public static float getCropMarginTopWide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginTopWide", 0.0f);
    }

    public static float getCropMarginLeftWide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginLeftWide", 0.0f);
    }

    public static float getCropMarginRightWide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginRightWide", 0.0f);
    }

    public static float getCropMarginBottomWide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginBottomWide", 0.0f);
    }

    public static float getCropMarginTop(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginTop", 0.0f);
    }

    public static float getCropMarginLeft(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginLeft", 0.0f);
    }

    public static float getCropMarginRight(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginRight", 0.0f);
    }

    public static float getCropMarginBottom(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getFloat("CropMarginBottom", 0.0f);
    }

    /**
     * The IOException in the signature comes from the ExifInterface constructor reading the file.
     */
    public static Bitmap loadScaledBitmap(String filePath, int desiredWidth, int desiredHeight) throws IOException {
        synchronized (lock) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 drops alpha and uses two bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // With this flag, the first decode only fills outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // The larger of the two ratios wins, so the side that exceeds its target most decides.
            // Example: a 4000x3000 file for 1080x1920 gives 3.70 and 1.56, so f is 3.70 and the
            // sample size is 3. A desired size of 0 with a positive image size makes the ratio
            // infinite and selects 4.
            float widthScale = (float) options.outWidth / (float) desiredWidth;
            float heightScale = (float) options.outHeight / (float) desiredHeight;
            float f = widthScale;
            if (!(widthScale > heightScale)) {
                f = heightScale;
            }
            // The factor is capped at 4, and anything below 2, including images smaller than the
            // target, decodes at full size.
            if (f >= 4.0f) {
                options.inSampleSize = 4;
            } else if (f >= 3.0f) {
                options.inSampleSize = 3;
            } else if (f >= 2.0f) {
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = 1;
            }
            // The second pass decodes the pixels with the chosen sample size.
            options.inJustDecodeBounds = false;
            final Bitmap decodeFile = BitmapFactory.decodeFile(filePath, options);
            // Rotate according to the EXIF orientation
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            // EXIF values 6, 3 and 8 are the 90, 180 and 270 degree rotations. The value 1, which
            // is also the default when the tag is absent, and any other value leave d at 0.
            int d = 0;
            if (orientation == 6) {
                d = 90;
            } else if (orientation == 3) {
                d = 180;
            } else if (orientation == 8) {
                d = 270;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(d);
            // The decoded bitmap is immutable, so with d at 0 and full bounds, createBitmap can
            // return that same object. The source is therefore recycled only when a new bitmap
            // came back; recycling it otherwise would destroy the result.
            Bitmap result = Bitmap.createBitmap(decodeFile, 0, 0, decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
            if (result != decodeFile) {
                decodeFile.recycle();
            }
            return result;
        }
    }

    public static void saveCropMarginsWide(Context context, float left, float top, float right, float bottom) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putFloat("CropMarginLeftWide", left);
        ed.putFloat("CropMarginTopWide", top);
        ed.putFloat("CropMarginRightWide", right);
        ed.putFloat("CropMarginBottomWide", bottom);
        // commit writes to disk before returning, and its boolean result is ignored here as in
        // every setter.
        ed.commit();
    }

    public static void setInterval(Context context, int inverval) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("Interval", inverval);
        ed.commit();
    }

    public static void setWallpaperChangeTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("WallpaperChangeTime", time);
        ed.commit();
    }

    public static void setLastWakeAlarmTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("LastWakeAlarmTime", time);
        ed.commit();
    }

    public static long getLastWakeAlarmTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getLong("LastWakeAlarmTime", 0);
    }

    public static void setDefaultImage(Context context, String imagefile) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("DefaultImage", imagefile);
        ed.commit();
    }

    public static void setOnAutoChange(Context context, boolean b) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("OnAutoChange", b);
        ed.commit();
    }

    /**
     * Writes the bitmap as PNG, which is lossless, so the encoder ignores the quality of 100. Any
     * failure is only printed, so the caller gets no signal when the file is missing or partial.
     */
    public static void saveBitmap(Bitmap bitmap, String outputPath) {
        OutputStream outStream = null;
        try {
            File file = new File(outputPath);
            // createNewFile returns false when the file exists, and FileOutputStream then
            // truncates it; a missing parent directory throws, which the catch below absorbs.
            file.createNewFile();
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when compress throws.
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e11) {
                e11.printStackTrace();
            }
        }
    }

    public static boolean isDownloadFolderExists() {
        // Looks for "Wallpaper Download" directly under the external storage root; exists() is
        // also true if a plain file has that name.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wallpaper Download").exists();
    }

    public static boolean isOnAutoChange(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("OnAutoChange", false);
    }

    public static void setCropMargins(Context context, float left, float top, float right, float bottom) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putFloat("CropMarginLeft", left);
        ed.putFloat("CropMarginTop", top);
        ed.putFloat("CropMarginRight", right);
        ed.putFloat("CropMarginBottom", bottom);
        ed.commit();
    }

    public static void setNextImageSelection(Context context, int selection) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("NextImageSelection", selection);
        ed.commit();
    }

    public static void setWallpaperChangeCheckTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("WallpaperChangeCheckTime", time);
        ed.commit();
    }

    public static void setLastUrl(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LastUrl", url);
        ed.commit();
    }

    public static void setUseLiveWallpaper(Context context, boolean use) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        // The key spelling "UesLiveWallpaper" is shared with isUseLiveWallpaper, and values
        // already stored depend on it, as with "UesRandomSelect" and "TempUesLiveWallpaper".
        ed.putBoolean("UesLiveWallpaper", use);
        ed.commit();
    }

    public static boolean isUseLiveWallpaper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("UesLiveWallpaper", false);
    }

    public static void setWide(Context context, int wide) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("Wide", wide);
        ed.commit();
    }

    public static void setWallpaperChangedTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong("WallpaperChangedTime", time);
        ed.commit();
    }

    public static void setSaveImage(Context context, String filePath) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SaveImage", filePath);
        ed.commit();
    }

    public static void setUseRandomSelect(Context context, boolean use) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("UesRandomSelect", use);
        ed.commit();
    }

    public static boolean isUseRandomSelect(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("UesRandomSelect", false);
    }

    public static void setFitting(Context context, int fitting) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("Fitting", fitting);
        ed.commit();
    }

    public static void setCurrentWallpaperFilePath(Context context, String path) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("CurrentWallpaperFilePath", path);
        ed.commit();
    }

    public static void setTempUseLiveWallpaper(Context context, boolean use) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("TempUesLiveWallpaper", use);
        ed.commit();
    }

    public static boolean isTempUseLiveWallpaper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        // Until setTempUseLiveWallpaper stores a value, this falls back to the persistent live
        // wallpaper choice, so both report the same.
        return prefs.getBoolean("TempUesLiveWallpaper", WallpaperUtils.isUseLiveWallpaper(context));
    }

    public static void setLiveWallpaperAnimation(Context context, int liveWallpaperAni) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("LiveWallpaperAni", liveWallpaperAni);
        ed.commit();
    }

    public static void setLastRandomFile(Context context, String filePath) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("LastRandomFile", filePath);
        ed.commit();
    }

    public static void setRemoveButtonActivation(Context context, boolean active) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("RemoveButtonActivation", active);
        ed.commit();
    }

    public static boolean isRemoveButtonActivation(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("RemoveButtonActivation", false);
    }

    /**
     * Only ever writes false; isFirstStart reports true until this runs.
     */
    public static void markFirstStartDone(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("IsFirstStart", false);
        ed.commit();
    }

    public static void setChangeWhenScreenOff(Context context, boolean active) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("ChangeWhenScreenOff", active);
        ed.commit();
    }

    public static void setNeedToChangeScreenOff(Context context, boolean needToChange) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("NeedToChangeScreenOff", needToChange);
        ed.commit();
    }

    public static boolean isFirstStart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("IsFirstStart", true);
    }

    public static int getInterval(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        // Returns 6 when setInterval was never called.
        return prefs.getInt("Interval", 6);
    }

    public static void setChangedScreenOff(Context context, boolean changed) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("ChangedScreenOff", changed);
        ed.commit();
    }

    public static int getNextImageSelection(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getInt("NextImageSelection", 0);
    }

    public static int getWide(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getInt("Wide", 0);
    }

    public static String getDefaultImage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getString("DefaultImage", "");
    }

    public static String getLastUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getString("LastUrl", "");
    }

    public static int getFitting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        // Returns 2 when setFitting was never called.
        return prefs.getInt("Fitting", 2);
    }

    public static String getCurrentWallpaperFilePath(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getString("CurrentWallpaperFilePath", "");
    }

    public static long getWallpaperChangeTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getLong("WallpaperChangeTime", 0);
    }

    public static long getWallpaperChangeCheckTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getLong("WallpaperChangeCheckTime", 0);
    }

    public static boolean isEnglish(Context context) {
        // The result depends on which localized string resource the system picks; only the exact
        // value "eng" counts.
        String language = context.getString(R.string.lng);
        return language.equals("eng");
    }

    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is checked. A mobile data connection alone returns false.
        // A device without Wi-Fi has no such network info.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    public static long getWallpaperChangedTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getLong("WallpaperChangedTime", 0);
    }

    /**
     * Returns the file path of a random image from the external MediaStore, or an empty string
     * when the query returns no cursor or no rows.
     */
    public static String getRandomImagePath(Context context) {
        String filePath = "";
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String sortBy = MediaStore.Images.Media.DATE_ADDED;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortBy);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            Random rand = new Random();
            // nextInt(count) yields 0 to count - 1, so moveToPosition lands on an existing row;
            // with 12 images r lies in 0 to 11.
            int r = rand.nextInt(cursor.getCount());
            Log.d("jsptest11", "r = " + r);
            cursor.moveToPosition(r);
            // The DATA column holds the image's file system path.
            String name = cursor.getString(dataColumn);
            filePath = name;
        }
        // The cursor is closed whether or not a row was read.
        if (cursor != null) cursor.close();
        return filePath;
    }

    public static void setUpdateInterval(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        // Only ever stores true, and nothing in this class clears the key, so once this runs
        // isUpdateInterval stays true.
        ed.putBoolean("UpdateInterval", true);
        ed.commit();
    }

    public static boolean isUpdateInterval(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("UpdateInterval", false);
    }

    public static boolean isChangeWhenScreenOff(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("ChangeWhenScreenOff", false);
    }

    public static boolean isChangedScreenOff(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("ChangedScreenOff", false);
    }

    public static void setChangeScreenOffAction(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        SharedPreferences.Editor ed = prefs.edit();
        // Like setUpdateInterval, this only ever stores true, and nothing in this class resets it.
        ed.putBoolean("ChangeScreenOffAction", true);
        ed.commit();
    }

    public static boolean isChangeScreenOffAction(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("saveoptiondata", 0);
        return prefs.getBoolean("ChangeScreenOffAction", false);
    }

}
