/*
 * Creates and fills drops.db, the database that MyDbHandler reads. The first time it is opened,
 * onCreate builds the drops_map and map_answer tables and loads rows from four raw resource files.
 * When a database stored at an older version is opened, onUpgrade runs only the two "1" files
 * against the tables already present. Both paths load data through exeSqls.
 */
package com.norvinix.love.yy.woniu.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvinix.love.yy.woniu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "drops.db";
    private static final int DATABASE_VERSION = 2;
    /**
     * Kept so exeSqls can reach the app's raw resources.
     */
    private Context context;

    public static final String TABLE_NAME_MAP = "drops_map";
    public static final String TABLE_NAME_ANSWER = "map_answer";

    /**
     * MyDbHandler reads drops_map by column position, so id, the 36 grid cells, drop_count and
     * map_index must stay in this order.
     */
    private static String CREATE_MAP_TABLE =  "CREATE TABLE drops_map (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "map_num1 INTEGER NOT NULL," +
            "map_num2 INTEGER NOT NULL," +
            "map_num3 INTEGER NOT NULL," +
            "map_num4 INTEGER NOT NULL," +
            "map_num5 INTEGER NOT NULL," +
            "map_num6 INTEGER NOT NULL," +
            "map_num7 INTEGER NOT NULL," +
            "map_num8 INTEGER NOT NULL," +
            "map_num9 INTEGER NOT NULL," +
            "map_num10 INTEGER NOT NULL," +
            "map_num11 INTEGER NOT NULL," +
            "map_num12 INTEGER NOT NULL," +
            "map_num13 INTEGER NOT NULL," +
            "map_num14 INTEGER NOT NULL," +
            "map_num15 INTEGER NOT NULL," +
            "map_num16 INTEGER NOT NULL," +
            "map_num17 INTEGER NOT NULL," +
            "map_num18 INTEGER NOT NULL," +
            "map_num19 INTEGER NOT NULL," +
            "map_num20 INTEGER NOT NULL," +
            "map_num21 INTEGER NOT NULL," +
            "map_num22 INTEGER NOT NULL," +
            "map_num23 INTEGER NOT NULL," +
            "map_num24 INTEGER NOT NULL," +
            "map_num25 INTEGER NOT NULL," +
            "map_num26 INTEGER NOT NULL," +
            "map_num27 INTEGER NOT NULL," +
            "map_num28 INTEGER NOT NULL," +
            "map_num29 INTEGER NOT NULL," +
            "map_num30 INTEGER NOT NULL," +
            "map_num31 INTEGER NOT NULL," +
            "map_num32 INTEGER NOT NULL," +
            "map_num33 INTEGER NOT NULL," +
            "map_num34 INTEGER NOT NULL," +
            "map_num35 INTEGER NOT NULL," +
            "map_num36 INTEGER NOT NULL," +
            "drop_count INTEGER NOT NULL," +
            "map_index INTEGER NOT NULL)";
    private static String CREATE_ANSWER_TABLE = "CREATE TABLE map_answer (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "answer TEXT NOT NULL," +
            "map_index INTEGER NOT NULL)";


    /**
     * Nothing is opened here; SQLiteOpenHelper opens or creates the file on the first
     * getReadableDatabase or getWritableDatabase call, and that call triggers onCreate or
     * onUpgrade.
     */
    public MySQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so an SQL error while loading rolls
        // back the tables and the rows together.
        db.execSQL(CREATE_MAP_TABLE);
        db.execSQL(CREATE_ANSWER_TABLE);
        initDataBase(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No table is dropped or recreated, so these files add to the rows the database already
        // holds.
        exeSqls(db, R.raw.answer_table1);
        exeSqls(db, R.raw.map_table1);
    }

    private void initDataBase(SQLiteDatabase db) {
        // A new database gets the base files and then the same two files onUpgrade applies, so it
        // ends with the rows an upgraded one would have.
        exeSqls(db, R.raw.map_table);
        exeSqls(db, R.raw.answer_table);
        exeSqls(db, R.raw.answer_table1);
        exeSqls(db, R.raw.map_table1);
    }

    // Executes each line of the raw resource as one SQL statement
    public void exeSqls(SQLiteDatabase db, int id) {
        // A statement split across lines would run in pieces, so resource files need one complete
        // statement per line. An IOException stops reading and is only printed, and lines already
        // executed stay applied. An SQL error from execSQL is not caught here and reaches the
        // caller.
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(id));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                db.execSQL(line.trim());
            }
            inputReader.close();
            bufReader.close();
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }
}
