/*
 * Persists values in one private SharedPreferences file, storing each entry under the
 * CryptoUtils.md5 hash of the caller's key. put picks a storage method from the value's runtime
 * type. get picks a read method from the default value's type, so a read must pass a default of
 * the same type used when writing. String values are encrypted with CryptoUtils before storing and
 * decrypted on read. Writes and removals use commit, so they finish on the calling thread.
 */
package com.quarero.newRetailjv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quarero.newRetailjv.application.MyApplication;

import java.nio.charset.Charset;
import java.util.Set;

/**
 * 数据存储工具
 */
public class PreferenceUtil {
    /**
     * Every method opens this file name. Changing it leaves previously saved entries unreachable.
     */
    private static final String PREFS_NAME = "app_info"; // sp文件名

    /**
     *  存入字符串型对象
     * @param key
     * @param value
     */
    public static void putString(String key, String value){
        // Delegates to put, so an empty key or null value is ignored and a non-empty string is
        // encrypted.
        put(key, value);
    }

    /**
     * 根据key获取预先存储的字符串型对象
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(String key, String defValue){
        // A String default routes get into its decrypt branch. A null defValue matches no branch,
        // so the result is null.
        return (String)get(key, defValue);
    }

    /**
     *  存入布尔型对象
     * @param key
     * @param value
     */
    public static void putBoolean(String key, boolean value){
        put(key, value);
    }

    /**
     * 根据key获取预先存储的布尔型对象
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(String key, boolean defValue){
        // The primitive default is boxed to Boolean, which selects get's getBoolean branch. The
        // result is then unboxed.
        return (boolean) get(key, defValue);
    }

    /**
     * 使用commit移除指定sp的数据（同步方法）
     * @param key
     */
    public static void remove2(String key) {
        SharedPreferences saveSp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key must be hashed exactly as put does, or the stored entry is not found.
        saveSp.edit().remove(CryptoUtils.md5(key)).commit();
    }

    /**
     * 使用commit清除全部sp的数据（同步方法）
     */
    public static void clear2() {
        SharedPreferences saveSp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Removes every entry in the file, whether or not it was written through put.
        saveSp.edit().clear().commit();
    }


    public static void put(String key,Object object){
        // Empty keys and null values return without writing anything.
        if (StringUtils.isEmpty(key) || object == null) { return; }

        String md5Key = CryptoUtils.md5(key);       // 加密数据键值

        SharedPreferences saveSp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saveSp.edit();

        if(object instanceof Set){
            editor.putStringSet(md5Key, (Set<String>)object);
        }else if(object instanceof String){
            String ksString = (String)object;

            // 字符串（or 内容）加密，SharedPreferences默认是以String格式存储加密数据
            if (TextUtils.isEmpty(ksString)) {          // 字符串为空，不进行加密字符串的获取
                // An empty string is stored as empty text without encryption.
                editor.putString(md5Key,"");
            } else {
                // DESede/CBC/PKCS5Padding is Triple DES in CBC mode with an 8-byte IV. PKCS5
                // padding rounds the ciphertext up to the next multiple of 8 bytes, so 5 input
                // bytes give 8 and 8 give 16.
                byte[] cipherText = CryptoUtils.encrypt(ksString.getBytes(),
                        "REPLACE_WITH_24BYTE_KEY!".getBytes(),
                        "DESede/CBC/PKCS5Padding",
                        "IV_8BYTE".getBytes());
                // SharedPreferences has no byte-array type, so the cipher bytes are stored as a
                // String. get turns that String back into bytes before decrypting.
                editor.putString(md5Key,new String (cipherText, Charset.forName("UTF-8")));
            }
        }else if(object instanceof Integer){
            editor.putInt(md5Key,(Integer) object);
        }else if(object instanceof Boolean){
            editor.putBoolean(md5Key,(Boolean) object);
        }else if(object instanceof Float){
            editor.putFloat(md5Key,(Float) object);
        }else if(object instanceof Long){
            editor.putLong(md5Key,(Long) object);
        }else {
            // Any other type is saved as its unencrypted toString text. get has no branch that
            // reads it back as that type.
            editor.putString(md5Key,object.toString());     // other type
        }
        // commit writes to disk synchronously before returning.
        editor.commit();
    }


    /**
     * Dispatches on the default's type. A default of any other type, or null, returns null.
     */
    public static Object get(String key,Object defaultObject){
        String md5Key = CryptoUtils.md5(key);     // 加密数据键值
        SharedPreferences sp = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

        if(defaultObject instanceof Set) return sp.getStringSet(md5Key, (Set)defaultObject);

        else if(defaultObject instanceof String){   // String的解密
            // A missing key is read as empty text, which then goes through decryption.
            String res = sp.getString(md5Key, "");
            final byte[] plainText = CryptoUtils.decrypt(res.getBytes(),
                    "REPLACE_WITH_24BYTE_KEY!".getBytes(),
                    "DESede/CBC/PKCS5Padding",
                    "IV_8BYTE".getBytes());
            // A missing key, or a decryption that yields null or no bytes, returns the caller's
            // default.
            if (plainText == null || plainText.length == 0) {      // 字符串非正常解密过程的结果
                return defaultObject;      // 不进行解密，仅返回默认数据
            }
            return new String(plainText, Charset.forName("UTF-8"));
        }
        else if(defaultObject instanceof Integer) return sp.getInt(md5Key, (Integer) defaultObject);

        else if(defaultObject instanceof Boolean) return sp.getBoolean(md5Key, (Boolean) defaultObject);

        else if(defaultObject instanceof Float) return sp.getFloat(md5Key, (Float) defaultObject);

        else if(defaultObject instanceof Long) return sp.getLong(md5Key, (Long) defaultObject);

        return null;
    }
}
