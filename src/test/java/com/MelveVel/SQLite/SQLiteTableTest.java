/*
 * Exercises SQLiteTable, a helper over one named table, on an in-memory database from
 * SQLiteDatabase.create(null). The constructor creates apps, with a unique name, and a second
 * table, then inserts app1 to app5 with rank i % 2. So ids 1 to 5 get ranks 1, 0, 1, 0, 1. JUnit
 * builds a new instance for each test, so each test starts from these five rows.
 */
package com.MelveVel.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTableTest {

    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private final SQLiteTable table = new SQLiteTable(db, "apps");

    public SQLiteTableTest() {
        db.execSQL("CREATE TABLE apps (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, rank INTEGER)");
        db.execSQL("CREATE TABLE other (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        for (int i = 1; i <= 5; i++) {
            table.insert(values("app" + i, i % 2));
        }
    }

    @Test
    public void actsOnItsTable() {
        assertEquals(5, table.getLastInsertID());
        // other has no rows, so its last insert id is 0 even though the connection's last insert
        // was id 5 in apps. The value is per table.
        assertEquals(0, new SQLiteTable(db, "other").getLastInsertID());
        assertEquals(5, table.count(null));
        assertEquals(1, table.countByID("id", "3"));
        // countByID can match any column, not only id.
        assertEquals(1, table.countByID("name", "app3"));
        assertEquals("app2", table.getRowColumnByID("name", "id", "2"));
        // A row that does not exist gives null rather than an error.
        assertNull(table.getRowColumnByID("name", "id", "99"));

        table.updateColumnByID("id", "2", "name", "renamed");
        assertEquals("renamed", table.getRowColumnByID("name", "id", "2"));
        table.updateByID("id", "3", values("third", 9));
        assertEquals(1, table.count("name='third' AND rank=9"));
        // updateColumn has no filter, so it changes all five rows and returns 5.
        assertEquals(5, table.updateColumn("rank", "4"));
        assertEquals(5, table.count("rank=4"));

        // replacing a row whose unique name exists removes the old one first
        assertEquals(6, table.replace(values("app1", 7), null));
        assertEquals(5, table.count(null));
        assertNull(table.getRowColumnByID("name", "id", "1"));

        table.deleteByID("id", "6");
        table.delete("name='third'");
        // Deleting id 6 and the row named third (id 3) leaves ids 2, 4 and 5.
        assertEquals(3, table.count(null));
        assertEquals(3, table.deleteAll());
    }

    @Test
    public void rowQueriesPageSortAndPickColumns() {
        // The rows with rank 1 are ids 1, 3, 5. Sorted by id DESC they are 5, 3, 1, and the
        // arguments 1 and 2 skip one row and take two, giving 3 and 1. So the first row is app3.
        Cursor page = table.getRowsByID("rank", "1", 1, 2, "id DESC");
        assertEquals(2, page.getCount());
        page.moveToFirst();
        assertEquals("app3", page.getString(page.getColumnIndex("name")));
        page.close();

        Cursor all = table.getRowsByID("rank", "1");
        assertEquals(3, all.getCount());
        all.close();

        Cursor byName = table.getRowsByID("name", "app2");
        assertEquals(1, byName.getCount());
        byName.close();

        Cursor row = table.getRowByID("name", "app4");
        row.moveToFirst();
        // Column 0 is id, so app4 is found at id 4.
        assertEquals(4, row.getInt(0));
        row.close();

        // Returns only the name column, for the rank 0 rows, ids 2 and 4.
        Cursor column = table.getRowsColumnByID("name", "rank", "0");
        assertEquals(2, column.getCount());
        assertEquals(1, column.getColumnCount());
        column.close();
    }

    private static ContentValues values(String name, int rank) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("rank", rank);
        return values;
    }
}
