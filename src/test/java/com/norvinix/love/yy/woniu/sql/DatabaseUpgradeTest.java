/*
 * Fakes a version 1 database by deleting every map and answer above index 30 and setting its
 * version to 1, then opens it again through MyDbHandler, whose opening must upgrade it and bring
 * back levels 31 to 60 with their answers.
 */
package com.norvinix.love.yy.woniu.sql;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

	@Test
	public void aVersionOneDatabaseGainsTheSecondPack() {
		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM " + MySQLiteOpenHelper.TABLE_NAME_MAP + " WHERE map_index > ?", new Object[] { 30 });
		db.execSQL("DELETE FROM " + MySQLiteOpenHelper.TABLE_NAME_ANSWER + " WHERE map_index > ?", new Object[] { 30 });
		db.setVersion(1);
		// Closing makes the next open read version 1 and run the upgrade.
		helper.close();

		MyDbHandler handler = new MyDbHandler(RuntimeEnvironment.getApplication());
		assertEquals(60, handler.getMapCount());
		assertEquals(60, handler.getMapDataByMapIndex(60).mapIndex);
		assertEquals(1, handler.getMapAnswerByMapIndex(45).size());
	}
}
