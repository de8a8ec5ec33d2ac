/*
 * Maps names and picker Uris to file paths. getPath(name) resolves a bare name against a storage
 * directory chosen by external storage state, while getPath(context, uri) reads file Uris directly
 * and, for content Uris, asks the resolver for the DATA column, falling back to copying the
 * content into the internal cache directory. toCacheKey hashes a path into a fixed-length key.
 */
package com.quarero.newRetailjv.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.quarero.newRetailjv.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * 绝对路径原样返回；单独的文件名放在应用缓存目录下（有 SD 卡用外部缓存目录，否则用 files 目录）
     */
    public static String getPath(String name) {
        if (name == null) {
            return null;
        }
        // For example, "a.jpg" becomes a.jpg inside the external cache directory when storage is
        // mounted, else inside the files directory; "/x/a.jpg" returns unchanged.
        if (new File(name).isAbsolute()) {
            return name;
        }
        Context context = MyApplication.getAppContext();
        File dir = isSdCardMounted() ? context.getExternalCacheDir() : context.getFilesDir();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 由选择器返回的 Uri 得到文件路径："file" 直接取路径，"content" 查询媒体库的 DATA 列，
     * 没有 DATA 的（如下载内容）把内容复制到缓存目录下的同名文件
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 when the provider lacks DATA, which the next
                        // line treats like a null value.
                        int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        String path = data < 0 ? null : cursor.getString(data);
                        // The copy runs inside the try, so the cursor is closed only after it
                        // finishes; an empty cursor falls through to null.
                        return path != null ? path : copyToCache(context, uri,
                                cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri, String name) {
        // This is getCacheDir, not the directory getPath(name) uses, and a same-named file already
        // there is overwritten.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 内存缓存的 key：路径的 md5
     */
    public static String toCacheKey(String path) {
        return CryptoUtils.md5(path);
    }
}
