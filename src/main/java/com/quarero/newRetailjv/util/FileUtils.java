package com.quarero.newRetailjv.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quarero.newRetailjv.application.MyApplication;

import java.io.File;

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
        if (new File(name).isAbsolute()) {
            return name;
        }
        Context context = MyApplication.getAppContext();
        File dir = isSdCardMounted() ? context.getExternalCacheDir() : context.getFilesDir();
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 由选择器返回的 Uri 得到文件路径："file" 直接取路径，"content" 查询媒体库的 DATA 列
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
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
