/*
 * Wraps one SQLite table, named by tableName, with helpers that build each query, update and
 * delete from a column name and a value bound as a "?" argument. Methods that return a Cursor
 * leave closing it to the caller, while the others close their own cursor before returning.
 * setName points every later call at another table on the same database.
 */
package com.MelveVel.SQLite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteTable {

	protected SQLiteDatabase db;
	protected String tableName;

	public SQLiteTable(SQLiteDatabase db, String tableName) {
		super();
		this.db = db;
		this.tableName = tableName;
	}
	
	/**
	 * Reads the table's counter from SQLite's sqlite_sequence, where only AUTOINCREMENT tables get
	 * a row, and returns 0 when there is none.
	 */
	public long getLastInsertID(){
		long id = 0;

		Cursor cursor = db.query( 
				"sqlite_sequence",
	            new String[] { "seq" },
				"name = ?",
				new String[] { tableName },
	            null, null, null, null);

		if( cursor.moveToFirst() ){
			id = cursor.getLong( cursor.getColumnIndex("seq") );
		}

		cursor.close();
		
		return id;
	}
	
	public void delete( String where ){
		db.delete(tableName, where, null);
	}
	
	public void deleteByID( String IDColumn, String IDValue ){
		// IDColumn is pasted into the SQL text, while only IDValue is bound as an argument.
		db.delete(tableName, IDColumn + "=?", new String[] {IDValue});
	}
	
	public int countByID( String IDColumn, String IDValue ){
		Cursor count = db.query(tableName, new String[] {"COUNT(*)"}, IDColumn + "=?", new String[] {IDValue}, null, null, null);
		
		// COUNT(*) always yields exactly one row, holding 0 when nothing matches.
		count.moveToFirst();

		int result = count.getInt(0);
		
		count.close();
		
		return result;
	}
	
	public int count( String where ){
		Cursor count = db.query(tableName, new String[] {"COUNT(*)"}, where, null, null, null, null);

		count.moveToFirst();

		int result = count.getInt(0);
		
		count.close();
		
		return result;
	}
	
	public Cursor getRowByID( String IDColumn, String IDValue ){
		// The "0,1" limit means offset 0 and count 1, so at most one row comes back.
		return db.query( 
				tableName,
	            null,
	            IDColumn + "=?",
	            new String[] { IDValue },
	            null, null, null, "0,1");
	}
	
	public Cursor getRowsByID( String IDColumn, String IDValue, int fromRecord, int recordCount, String sortField ){
		// For example, fromRecord 20 and recordCount 10 give the limit "20,10", which is rows 21
		// to 30. A recordCount of 0 or less drops the limit, and fromRecord with it.
		return db.query(
				tableName, 
	    		null,
	    		IDColumn+"=?",
	    		new String[] { IDValue }, null, null,
	    		sortField, 
	    		recordCount>0 ? fromRecord + "," + recordCount  : null);
	}
	
	public Cursor getRowsByID( String IDColumn, String IDValue ){
		return getRowsByID(IDColumn, IDValue, 0, 0, null);
	}
	
	public Cursor getRowsColumnByID( String column, String IDColumn, String IDValue ){
		return db.query( 
		    		tableName, 
		    		new String[] {column},
		    		IDColumn + "=?",
		    		new String[] { IDValue },
		    		null, null, null);
	}
	
	public String getRowColumnByID( String column, String IDColumn, String IDValue ){
		String result = null;

		Cursor res = db.query( 
	    		tableName, 
	    		new String[] {column},
	    		IDColumn + "=?",
	    		new String[] { IDValue },
	    		null, null, null, "0,1");

		// The result stays null when no row matches.
		if(res.moveToFirst()){
			result = res.getString(0);
		}

		res.close();
		
		return result;
	}
	
	public long insert (ContentValues values){
		return db.insert(tableName, null, values);
	}
	
	public int deleteAll (){
		return db.delete(tableName, null, null);
	}
	
	public int updateByID (String IDColumn, String IDValue, ContentValues values){
		return db.update(tableName, values, IDColumn+"=?", new String[] {IDValue});
	}
	
	public int updateColumn(String columnName, String columnValue){
	    ContentValues values = new ContentValues();
	    values.put(columnName, columnValue);
        // A null where clause updates every row in the table.
        return this.db.update(tableName, values, null, null);
	}
	
	public int updateColumnByID(String IDColumn, String IDValue, String columnName, String columnValue){
		ContentValues values = new ContentValues();
	    values.put(columnName, columnValue);
	    
	    return updateByID(IDColumn, IDValue, values);
	}
	
	/**
	 * Android's replace inserts the row, first removing any row it conflicts with on a unique key,
	 * and returns the new row id or -1 on error.
	 */
	public long replace(ContentValues values, String nullColumnHack) {
	    return this.db.replace(tableName, nullColumnHack, values);
	}
	
	public String getName() {
		return tableName;
	}

	public void setName(String name) {
		this.tableName = name;
	}
}
