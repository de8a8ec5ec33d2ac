/*
 * Keeps a per-user search history in the helper's tables, where each row pairs a search text with
 * how often and when it was last searched, scoped to the user id read from preferences. saveSearch
 * first asks queryTimes whether the text already exists for that user. A new text is inserted with
 * a count of zero after the list from getHistory is trimmed through deleteRecord, while a known
 * text has its count raised and its timestamp refreshed. getHistory sorts by count and then
 * recency, which also decides which entry gets evicted. A single shared instance owns the one
 * SQLiteOpenHelper.
 */
package com.quarero.newRetailjv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchHistoryDao {

    /**
     * Created lazily by getInstance with a double null check, so concurrent first calls build only
     * one DAO.
     */
    private static SearchHistoryDao instance = null;

    private SearchHistoryDbHelper dbHelper;


    public static SearchHistoryDao getInstance() {

        if (instance == null) {

            synchronized (SearchHistoryDao.class) {

                if (instance == null) {

                    instance = new SearchHistoryDao();

                }

            }

        }

        return instance;
    }

    private SearchHistoryDao() {
        // Uses the application context, so the helper isn't tied to any activity's lifetime.
        dbHelper = new SearchHistoryDbHelper(MyApplication.getAppContext());

    }

    //添加搜索历史
    public void saveSearch(String content, String table) {

        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();


        // queryTimes returns -1 when the text isn't stored for the current user, which selects the
        // insert branch below.
        int times = queryTimes(writableDatabase, content, table);

        if (times == -1) {


            List<String> strings = getHistory(table);

            //判断保存数
            if (strings != null) {
                // Eviction happens only when the list holds exactly 5 rows. Since getHistory sorts
                // by count and then time, both descending, the last entry is the least searched
                // and, among ties, the oldest. A list already above 5 is not trimmed.
                if (strings.size() == 5) {
                    deleteRecord(strings.get(strings.size() - 1), writableDatabase, table);
                }
            }

            ContentValues contentValues = new ContentValues(2);
            contentValues.put(SearchHistoryDbHelper.COLUMN_CONTENT, content);
            // times is -1 here, so a new entry starts at 0; the second save of the same text takes
            // the update branch and sets it to 1.
            contentValues.put(SearchHistoryDbHelper.COLUMN_TIMES, times + 1);
            // Stores the current user id so the per-user filters in the other queries find this
            // row.
            contentValues.put(SearchHistoryDbHelper.COLUMN_ID, PreferenceUtil.getString("USER_ID", ""));
            contentValues.put(SearchHistoryDbHelper.COLUMN_TIMESTAMP, new Date().getTime());
            writableDatabase.insert(table, null, contentValues);

        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(SearchHistoryDbHelper.COLUMN_TIMES, times + 1);
            contentValues.put(SearchHistoryDbHelper.COLUMN_TIMESTAMP, new Date().getTime());

            // Matches by both text and user id, so the same text saved under another user is left
            // alone.
            String whereClause = SearchHistoryDbHelper.COLUMN_CONTENT + "=? and id=?";
            String whereArgs[] = {content, PreferenceUtil.getString("USER_ID", "")};
            writableDatabase.update(table, contentValues, whereClause, whereArgs);
        }

        // Each saveSearch reopens the database through the helper and closes it here, so no open
        // handle outlives the call.
        writableDatabase.close();

    }

    //    创建表的暂时没用
    private void createTablesWithPrefix(String prefix) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        String sql_new_park = "CREATE TABLE " + prefix + SearchHistoryDbHelper.TABLE_PARK + "( id int PRIMARY KEY "
                + "," + SearchHistoryDbHelper.COLUMN_CONTENT + " VARCHAR(255)"
                + "," + SearchHistoryDbHelper.COLUMN_TIMES + " int "
                + "," + SearchHistoryDbHelper.COLUMN_TIMESTAMP + " long"
                + ");";
        String sql_new_charge = "CREATE TABLE " + prefix + SearchHistoryDbHelper.TABLE_CHARGE + "( id int PRIMARY KEY "
                + "," + SearchHistoryDbHelper.COLUMN_CONTENT + " VARCHAR(255)"
                + "," + SearchHistoryDbHelper.COLUMN_TIMES + " int "
                + "," + SearchHistoryDbHelper.COLUMN_TIMESTAMP + " long"
                + ");";
        writableDatabase.execSQL(sql_new_park);
        writableDatabase.execSQL(sql_new_charge);
    }

    //     已经搜索过的内容的搜索次数
    private int queryTimes(SQLiteDatabase writableDatabase, String content, String table) {
        // Stays -1 when no row matches; if several rows share the text for this user, the last one
        // read wins.
        int result = -1;
        String whereClause = SearchHistoryDbHelper.COLUMN_CONTENT + "=? and id=?";
        String whereArgs[] = {content, PreferenceUtil.getString("USER_ID", "")};
        Cursor cursor = writableDatabase.query(table, new String[]{SearchHistoryDbHelper.COLUMN_TIMES}, whereClause, whereArgs, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);
            }
        }
        cursor.close();
        return result;
    }

    /**
     * 查询符合条件的搜索记录（排序顺序：搜索次数降序 & 搜索时间降序）
     *
     * @return 搜索记录内容集合
     */
    public List<String> getHistory(String table) {

        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();

        String colName = SearchHistoryDbHelper.COLUMN_CONTENT;

        // The table name is concatenated into the SQL, so callers pass one of the helper's table
        // constants; only the user id is bound as a parameter.
        String sql = "select * from " + table + " where id =? order by " + SearchHistoryDbHelper.COLUMN_TIMES + " desc , "
                + SearchHistoryDbHelper.COLUMN_TIMESTAMP + " desc;";

        String selectionArgs[] = {PreferenceUtil.getString("USER_ID", "")};
        Cursor cursor = readableDatabase.rawQuery(sql, selectionArgs);
        List<String> list = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {

                // The column index is looked up by name because select * doesn't fix column
                // positions in this code.
                String content = cursor.getString(cursor.getColumnIndex(colName));
                list.add(content);
            }

        }
        cursor.close();
        return list;
    }


    //删除记录
    public void deleteRecord(String record, SQLiteDatabase writableDatabase, String table) {
        // Removes every row with this text for the current user; it works on the caller's open
        // database and leaves closing to the caller, as saveSearch does.
        String whereClause = SearchHistoryDbHelper.COLUMN_CONTENT + "=? and id=?";
        String whereArgs[] = {record, PreferenceUtil.getString("USER_ID", "")};
        writableDatabase.delete(table, whereClause, whereArgs);
    }

    //    删除单一表
    public void clearHistory(String table) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        // A null where-clause deletes all rows in the table, for every stored user id and not just
        // the current one.
        writableDatabase.delete(table, null, null);
        writableDatabase.close();
    }
}
