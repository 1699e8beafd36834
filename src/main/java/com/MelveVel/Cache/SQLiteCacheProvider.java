/*
 * Stores cache entries in one SQLite table keyed by string, each row holding an expiry time and
 * the value as a byte blob. Typed setters turn values into bytes through BytesConverter and funnel
 * into set(CacheRecord), which updates the row or inserts it; typed getters go through
 * get(String), which returns null for missing or expired rows, then convert the bytes back or fall
 * back to the default. The database is opened writable once in the constructor and shared by every
 * call.
 */
package com.MelveVel.Cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.MelveVel.SQLite.SQLiteTable;

import java.nio.ByteBuffer;

public class SQLiteCacheProvider implements ICacheProvider {
	/**
	 * Passed to SQLiteOpenHelper as the schema version; onCreate builds the table when the
	 * database file is new.
	 */
	private static final int PROTOCOL_VERSION = 1;
	/**
	 * Byte widths used by BytesConverter: 8 for double and long, 4 for int and float.
	 */
	private static final int DOUBLE_SIZE = Double.SIZE / Byte.SIZE;
	private static final int INT_SIZE = Integer.SIZE / Byte.SIZE;
	private static final int LONG_SIZE = Long.SIZE / Byte.SIZE;
	private static final int FLOAT_SIZE = Float.SIZE / Byte.SIZE;

	/**
	 * One row of the cache table; the *_INDEX values are the positions fromCursor reads, matching
	 * the column order id, expiryTime, value that onCreate declares.
	 */
	static class CacheRecord {
		static final String DB_COL__KEY = "id";
		static final int DB_COL__KEY_INDEX = 0;

		static final String DB_COL__EXPIRY_TIME = "expiryTime";
		static final int DB_COL__EXPIRY_TIME_INDEX = 1;

		static final String DB_COL__VALUE = "value";
		static final int DB_COL__VALUE_INDEX = 2;

		/**
		 * An expiryTime of 0 marks a row that neither get nor clear removes as expired.
		 */
		static final int NEVER_EXPIRES = 0;

		private String key;
		private long expiryTime;
		private byte[] data;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public long getExpiryTime() {
			return expiryTime;
		}

		public void setExpiryTime(long expiryTime) {
			this.expiryTime = expiryTime;
		}

		public byte[] getData() {
			return data;
		}

		public void setData(byte[] data) {
			this.data = data;
		}

		public CacheRecord() {
		}

		public CacheRecord(String key, long expiryTime) {
			setKey(key);
			setExpiryTime(expiryTime);
		}

		public CacheRecord(String key, long expiryTime, byte[] data) {
			setKey(key);
			setExpiryTime(expiryTime);
			setData(data);
		}

		public CacheRecord(String key, byte[] data) {
			setKey(key);
			setExpiryTime(NEVER_EXPIRES);
			setData(data);
		}

		/**
		 * Encodes with the platform default charset, as BytesConverter does.
		 */
		public void setDataString(String str) {
			setData(str.getBytes());
		}

		public ContentValues toContentValues() {
			ContentValues cv = new ContentValues();
			cv.put(DB_COL__KEY, getKey());
			cv.put(DB_COL__EXPIRY_TIME, getExpiryTime());
			cv.put(DB_COL__VALUE, getData());
			return cv;
		}

		public static CacheRecord fromContentValues(ContentValues cv) {
			CacheRecord cr = new CacheRecord();
			cr.setKey(cv.getAsString(DB_COL__KEY));
			cr.setExpiryTime(cv.getAsLong(DB_COL__EXPIRY_TIME));
			cr.setData(cv.getAsByteArray(DB_COL__VALUE));
			return cr;
		}

		public static CacheRecord fromCursor(Cursor cursor) {
			CacheRecord cr = new CacheRecord();
			cr.setKey(cursor.getString(DB_COL__KEY_INDEX));
			cr.setExpiryTime(cursor.getLong(DB_COL__EXPIRY_TIME_INDEX));
			cr.setData(cursor.getBlob(DB_COL__VALUE_INDEX));
			return cr;
		}
	}

	/**
	 * ByteBuffer writes big-endian, so the int 1 becomes 00 00 00 01; the to* methods read the
	 * first N bytes and throw BufferUnderflowException when fewer are stored. Reading with a
	 * different type than was written reinterprets the bytes: a long 5 stored as 8 bytes and read
	 * by toInt yields 0.
	 */
	static class BytesConverter {
		public static byte[] from(String value) {
			return value.getBytes();
		}

		public static String toString(byte[] data) {
			return new String(data);
		}

		public static byte[] from(int value) {
			return ByteBuffer.allocate(INT_SIZE).putInt(value).array();
		}

		public static int toInt(byte[] data) {
			return ByteBuffer.wrap(data).getInt();
		}

		public static byte[] from(float value) {
			return ByteBuffer.allocate(FLOAT_SIZE).putFloat(value).array();
		}

		public static float toFloat(byte[] data) {
			return ByteBuffer.wrap(data).getFloat();
		}

		public static byte[] from(double value) {
			return ByteBuffer.allocate(DOUBLE_SIZE).putDouble(value).array();
		}

		public static double toDouble(byte[] data) {
			return ByteBuffer.wrap(data).getDouble();
		}

		public static byte[] from(long value) {
			return ByteBuffer.allocate(LONG_SIZE).putLong(value).array();
		}

		public static long toLong(byte[] data) {
			return ByteBuffer.wrap(data).getLong();
		}
	}

	private final SQLiteDatabase db;
	private final SQLiteTable dbTable;

	/**
	 * Opening writable here runs SQLiteHelper.onCreate on first use, so the table exists before
	 * any read or write.
	 */
	public SQLiteCacheProvider(Context context, String dbName) {
		db = new SQLiteHelper(context, dbName).getWritableDatabase();
		dbTable = new SQLiteTable(db, "cache");
	}

	/**
	 * The expiry check compares against System.currentTimeMillis(), so expiryTime is absolute
	 * epoch milliseconds. Example: a row with expiryTime 61000 read at time 70000 is deleted and
	 * null is returned.
	 */
	private CacheRecord get(String key) {
		Cursor cursor = dbTable.getRowByID(CacheRecord.DB_COL__KEY, key);
		CacheRecord cr = null;
		if (cursor.moveToFirst()) {

			cr = CacheRecord.fromCursor(cursor);
			// expired records are removed lazily on read
			if (cr.getExpiryTime() != CacheRecord.NEVER_EXPIRES
					&& cr.getExpiryTime() < System.currentTimeMillis()) {
				dbTable.deleteByID(CacheRecord.DB_COL__KEY, key);
				cr = null;
			}
		}
		cursor.close();
		return cr;
	}

	@Override
	public String get(String key, String defaultValue) {
		CacheRecord cr = get(key);
		return cr != null ? BytesConverter.toString(cr.getData())
				: defaultValue;
	}

	@Override
	public void set(String key, String value) {
		set(key, BytesConverter.from(value));

	}

	@Override
	public void set(String key, String value, long expiryTime) {
		set(key, BytesConverter.from(value), expiryTime);
	}

	/**
	 * Booleans are stored as int 1 or 0 and the default is passed the same way, so a missing key
	 * returns it, while any stored int other than 1 reads as false.
	 */
	@Override
	public boolean getBool(String key, boolean defaultValue) {
		return getInt(key, defaultValue ? 1 : 0) == 1;
	}

	@Override
	public void set(String key, boolean value) {
		set(key, value ? 1 : 0);
	}

	@Override
	public void set(String key, boolean value, long expiryTime) {
		set(key, value ? 1 : 0, expiryTime);

	}

	@Override
	public int getInt(String key, int defaultValue) {
		CacheRecord cr = get(key);
		return cr != null ? BytesConverter.toInt(cr.getData()) : defaultValue;
	}

	@Override
	public void set(String key, int value) {
		set(key, BytesConverter.from(value));
	}

	@Override
	public void set(String key, int value, long expiryTime) {
		set(key, BytesConverter.from(value), expiryTime);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		CacheRecord cr = get(key);
		return cr != null ? BytesConverter.toFloat(cr.getData()) : defaultValue;
	}

	@Override
	public void set(String key, float value) {
		set(key, BytesConverter.from(value));
	}

	@Override
	public void set(String key, float value, long expiryTime) {
		set(key, BytesConverter.from(value), expiryTime);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		CacheRecord cr = get(key);
		return cr != null ? BytesConverter.toLong(cr.getData()) : defaultValue;
	}

	@Override
	public void set(String key, long value) {
		set(key, BytesConverter.from(value));
	}

	@Override
	public void set(String key, long value, long expiryTime) {
		set(key, BytesConverter.from(value), expiryTime);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		CacheRecord cr = get(key);
		return cr != null ? BytesConverter.toDouble(cr.getData())
				: defaultValue;
	}

	@Override
	public void set(String key, double value) {
		set(key, BytesConverter.from(value));
	}

	@Override
	public void set(String key, double value, long expiryTime) {
		set(key, BytesConverter.from(value), expiryTime);
	}

	/**
	 * Without an expiry the record gets NEVER_EXPIRES.
	 */
	@Override
	public void set(String key, byte[] value) {
		set(new CacheRecord(key, value));
	}

	/**
	 * expiryTime is an absolute time, not a delay; passing 0 stores a record that never expires.
	 */
	@Override
	public void set(String key, byte[] value, long expiryTime) {
		set(new CacheRecord(key, expiryTime, value));

	}

	/**
	 * Upsert: the update by key changes 0 rows only when the key is absent, and then the row is
	 * inserted; keys are unique, so at most one row matches.
	 */
	private void set(CacheRecord cr) {
		if (dbTable.updateByID(CacheRecord.DB_COL__KEY, cr.getKey(),
				cr.toContentValues()) == 0)
			dbTable.insert(cr.toContentValues());
	}

	/**
	 * Sweeps in one statement the rows that get would otherwise delete one at a time when read;
	 * rows not yet expired stay.
	 */
	@Override
	public void clear() {
		// removes expired records, keeping those that never expire
		dbTable.delete(CacheRecord.DB_COL__EXPIRY_TIME + "<>"
				+ CacheRecord.NEVER_EXPIRES + " AND "
				+ CacheRecord.DB_COL__EXPIRY_TIME + "<"
				+ System.currentTimeMillis());
	}

	@Override
	public void unset(String key) {
		dbTable.deleteByID(CacheRecord.DB_COL__KEY, key);
	}

	/**
	 * Both placeholders are bound to the prefix, so % and _ match literally, unlike LIKE: prefix
	 * "ad_" removes "ad_1" but not "adX1".
	 */
	@Override
	public void unsetAll(String keyPrefix) {
		// Keys whose first characters equal the prefix exactly, letter case included; a null
		// prefix becomes "null".
		String prefix = String.valueOf(keyPrefix);
		db.delete(dbTable.getName(), "substr(" + CacheRecord.DB_COL__KEY + ",1,length(?))=?",
				new String[] { prefix, prefix });
	}

	/**
	 * Deletes every row, including those that never expire.
	 */
	@Override
	public void unsetAll() {
		dbTable.deleteAll();
	}

	@Override
	public byte[] getBytes(String key, byte[] defaultValue) {
		CacheRecord cr = get(key);
		return cr != null ? cr.getData() : defaultValue;
	}

	/**
	 * The primary key on id makes keys unique, which set(CacheRecord) relies on; the index on
	 * expiryTime backs the range condition in clear.
	 */
	class SQLiteHelper extends SQLiteOpenHelper {

		public SQLiteHelper(Context context, String name) {
			super(context, name, null, PROTOCOL_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE [cache] ("
					+ "	[id] VARCHAR(255)  UNIQUE NOT NULL PRIMARY KEY,"
					+ "	[expiryTime] NUMERIC DEFAULT '0' NULL,"
					+ "	[value] BLOB  NULL);");
			db.execSQL("CREATE INDEX [i_cache_expiryTime] ON [cache]("
					+ "	[expiryTime]  ASC);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
