/*
 * Declares a key-value cache with, for each of string, boolean, int, float, long, double and byte
 * array, a getter taking a fallback default and two setters, one without and one with an expiry
 * time, plus four ways to remove entries. SQLiteCacheProvider implements it, reading expiryTime as
 * absolute epoch milliseconds where 0 means the entry never expires.
 */
package com.MelveVel.Cache;

public interface ICacheProvider {

	public String get(String key, String defaultValue);
	public void set(String key, String value);
	public void set(String key, String value,long expiryTime);
	
	public boolean getBool(String key, boolean defaultValue);
	public void set(String key, boolean value);
	public void set(String key, boolean value,long expiryTime);
	
	public int getInt(String key, int defaultValue);
	public void set(String key, int value);
	public void set(String key, int value,long expiryTime);
	
	public float getFloat(String key, float defaultValue);
	public void set(String key, float value);
	public void set(String key, float value,long expiryTime);
	
	public long getLong(String key, long defaultValue);
	public void set(String key, long value);
	public void set(String key, long value,long expiryTime);
	
	public double getDouble(String key, double defaultValue);
	public void set(String key, double value);
	public void set(String key, double value,long expiryTime);
	
	public byte[] getBytes(String key, byte[] defaultValue);
	public void set(String key, byte[] value);
	public void set(String key, byte[] value,long expiryTime);
	
	public void clear();
	public void unset(String key);
	public void unsetAll(String keyPrefix);
	public void unsetAll();
}
