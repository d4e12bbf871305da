/*
 * Reads level data from the SQLite database built by MySQLiteOpenHelper: how many maps are stored,
 * one map's 6x6 grid with its drop count, and a map's answers. Each public method opens a readable
 * database through the shared helper and runs one raw query. It copies what it needs out of the
 * cursor, then closes the cursor and the database, so no connection is kept between calls.
 */
package com.norvinix.love.yy.woniu.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvinix.love.yy.woniu.DropsMap;

import java.util.ArrayList;
import java.util.List;

public class MyDbHandler {
    /**
     * Created once in the constructor and shared by every query method.
     */
    private MySQLiteOpenHelper dbHelper;

    public MyDbHandler(Context context) {
        dbHelper = new MySQLiteOpenHelper(context);
    }

    //查询关卡的正解
    public List<String> getMapAnswerByMapIndex(int mapIndex) {
        // Returns one string per map_answer row whose map_index matches, read from column 1 (the
        // answer column after id); an index with no rows gives an empty list.
        List<String> answerList = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "
                + MySQLiteOpenHelper.TABLE_NAME_ANSWER + " WHERE map_index='"
                + mapIndex + "'", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            answerList.add(cursor.getString(1));
            cursor.moveToNext();
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return answerList;
    }

    public int getMapCount() {
        int mapCount = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM "
                + MySQLiteOpenHelper.TABLE_NAME_MAP, null);
        cursor.moveToFirst();
        // Stays 0 if the single count row cannot be read.
        if (!cursor.isAfterLast()) {
            mapCount = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return mapCount;
    }

    /**
     * Fills a DropsMap from the first drops_map row with this map_index, and further rows with the
     * same index are ignored; with no match the object's fields are left as constructed.
     */
    public DropsMap getMapDataByMapIndex(int mapIndex) {
        DropsMap dropsMap = new DropsMap();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM "
                + MySQLiteOpenHelper.TABLE_NAME_MAP + " WHERE map_index='"
                + mapIndex + "'", null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            // Columns are read by position in CREATE TABLE order: column 0 is id and is skipped,
            // and column c from 1 to 36 goes to map[(c-1)/6][(c-1)%6], filling the grid row by
            // row; for example column 14 gives map[13/6][13%6] = map[2][1].
            dropsMap.map[0][0] = cursor.getInt(1);
            dropsMap.map[0][1] = cursor.getInt(2);
            dropsMap.map[0][2] = cursor.getInt(3);
            dropsMap.map[0][3] = cursor.getInt(4);
            dropsMap.map[0][4] = cursor.getInt(5);
            dropsMap.map[0][5] = cursor.getInt(6);
            dropsMap.map[1][0] = cursor.getInt(7);
            dropsMap.map[1][1] = cursor.getInt(8);
            dropsMap.map[1][2] = cursor.getInt(9);
            dropsMap.map[1][3] = cursor.getInt(10);
            dropsMap.map[1][4] = cursor.getInt(11);
            dropsMap.map[1][5] = cursor.getInt(12);
            dropsMap.map[2][0] = cursor.getInt(13);
            dropsMap.map[2][1] = cursor.getInt(14);
            dropsMap.map[2][2] = cursor.getInt(15);
            dropsMap.map[2][3] = cursor.getInt(16);
            dropsMap.map[2][4] = cursor.getInt(17);
            dropsMap.map[2][5] = cursor.getInt(18);
            dropsMap.map[3][0] = cursor.getInt(19);
            dropsMap.map[3][1] = cursor.getInt(20);
            dropsMap.map[3][2] = cursor.getInt(21);
            dropsMap.map[3][3] = cursor.getInt(22);
            dropsMap.map[3][4] = cursor.getInt(23);
            dropsMap.map[3][5] = cursor.getInt(24);
            dropsMap.map[4][0] = cursor.getInt(25);
            dropsMap.map[4][1] = cursor.getInt(26);
            dropsMap.map[4][2] = cursor.getInt(27);
            dropsMap.map[4][3] = cursor.getInt(28);
            dropsMap.map[4][4] = cursor.getInt(29);
            dropsMap.map[4][5] = cursor.getInt(30);
            dropsMap.map[5][0] = cursor.getInt(31);
            dropsMap.map[5][1] = cursor.getInt(32);
            dropsMap.map[5][2] = cursor.getInt(33);
            dropsMap.map[5][3] = cursor.getInt(34);
            dropsMap.map[5][4] = cursor.getInt(35);
            dropsMap.map[5][5] = cursor.getInt(36);
            // Columns 37 and 38 are drop_count and map_index, so adding or reordering table
            // columns would shift every value read here.
            dropsMap.drops = cursor.getInt(37);
            dropsMap.mapIndex = cursor.getInt(38);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
        return dropsMap;
    }

}
