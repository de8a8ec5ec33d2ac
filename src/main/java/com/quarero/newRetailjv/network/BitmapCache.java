/*
 * Decodes local image files into downsampled, EXIF-corrected bitmaps kept in a memory LRU of soft
 * references keyed by FileUtils.toCacheKey. Static helpers save, read and delete JSON text files
 * by name in one cache directory. getBitmap tries the cache and falls back to decodeBitmap, which
 * measures the image, picks a power-of-two sample size and rotates or mirrors the result.
 */
package com.quarero.newRetailjv.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.LruCache;

import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.util.FileUtils;
import com.quarero.newRetailjv.util.GsonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class BitmapCache {

    private static final BitmapCache instance = new BitmapCache();
    /**
     * Chosen once at class load, which needs MyApplication.onCreate to have set the context:
     * external cache if the SD card is mounted, else internal files.
     */
    private static File cacheDir = FileUtils.isSdCardMounted() ? MyApplication.getAppContext().getExternalCacheDir() :
            MyApplication.getAppContext().getFilesDir();
    /**
     * LruCache counts each entry as 1 unless sizeOf is overridden, so this caps entries, not
     * bytes; the GC may still clear any soft reference.
     */
    private LruCache<String, SoftReference<Bitmap>> memoryCache =
            new LruCache<>(1024 * 1024 * 4);

    public static BitmapCache getInstance() {
        return instance;
    }

    private BitmapCache() {

    }

    public Bitmap getBitmap(String path) {
        Bitmap bitmap;
        SoftReference<Bitmap> reference = memoryCache.get(FileUtils.toCacheKey(path));
        if (reference != null) {
            bitmap = reference.get();
            // The reference was cleared, so the file is decoded again; the new bitmap is returned
            // without replacing the cleared entry.
            if (bitmap == null) {
                bitmap = decodeBitmap(path);
            }
        } else {
            bitmap = decodeBitmap(path);
            // A failed decode is not cached, so a missing file is retried on each call.
            if (bitmap != null)
                memoryCache.put(FileUtils.toCacheKey(path), new SoftReference<>(bitmap));
        }

        return bitmap;
    }

    private Bitmap decodeBitmap(String path) {
        Bitmap bmp;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(path, options);
        int width;
        int height;
        int widthRatio;
        int heightRatio;
        int scaleRatio = 1;

        width = options.outWidth;
        height = options.outHeight;
        // A size of 0 or -1 means the file could not be decoded as an image.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // Both targets start at 198 px, then the shorter side keeps the aspect ratio: 4000x3000
        // gives 198x148, 3000x4000 gives 148x198.
        int fixedWidth = (int) (440 * 0.45);
        int fixedHeight = (int) (440 * 0.45);


        if (width > height) {
            fixedHeight = fixedWidth * height / width;
        } else {
            fixedWidth = width * fixedWidth / height;
        }

        if (height > fixedHeight || width > fixedWidth) {
            heightRatio = height / 2;
            widthRatio = width / 2;

            // Doubles the sample size while both halved sides exceed the target: for 4000x3000,
            // 1500/8 = 187 > 148 and 2000/8 = 250 > 198, so it reaches 16, where 93 fails;
            // decoding at 16 gives about 250x187.
            while ((heightRatio / scaleRatio) > fixedHeight && (widthRatio / scaleRatio) > fixedWidth) {
                scaleRatio *= 2;
            }
        }

        try {
            options.inSampleSize = scaleRatio;
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();
            bmp =
                    BitmapFactory.decodeFile(path, options);
            // If the EXIF data cannot be read, the decoded pixels are discarded and null is
            // returned.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Rotations and flips are undone. A normal or unknown orientation value leaves the
            // bitmap as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    matrix.postRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(270);
                    matrix.postScale(-1, 1);
                    break;
                default:
                    break;
            }
            // With a normal orientation the matrix is identity, and createBitmap may return the
            // decoded bitmap itself.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }

        return bmp;
    }

    public static void saveObject(Object obj, String name) {

        File f = new File(cacheDir, name);
        String json = GsonUtils.toJsonNonNull(obj);

        // Empty JSON leaves any existing file untouched; otherwise the file is overwritten, not
        // appended, and write errors are ignored.
        if (TextUtils.isEmpty(json))
            return;

        BufferedWriter writer = null;
        try {
            if (!f.exists())
                f.createNewFile();

            writer = new BufferedWriter(new FileWriter(f, false));
            writer.write(json);
        } catch (Exception ignored) {
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteFile(String name) {
        File f = new File(cacheDir, name);
        // The result is ignored, so a missing file is not an error.
        f.delete();
    }

    public static String readFile(String name) {
        File f = new File(cacheDir, name);
        StringBuilder json = new StringBuilder();

        if (!f.exists()) {
            return json.toString();
        }

        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader(f));
            // Lines are joined without their line breaks; a read error returns what was read so
            // far, and a missing file an empty string.
            while ((line = reader.readLine()) != null)
                json.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return json.toString();
    }
}
