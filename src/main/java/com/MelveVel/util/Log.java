/*
 * A static logging front end: a level filters messages by type, and the chosen ILoger writes the
 * rest, either to android.util.Log or nowhere. The static block starts with Android output and
 * every level allowed. setOutputType and setLogingLevel change these for all callers.
 */
package com.MelveVel.util;

public class Log {
	public static final int LOGING_LEVEL__ALL = 0;
	public static final int LOGING_LEVEL__WARNINGS_ERRORS = 1;
	public static final int LOGING_LEVEL__ONLY_ERRORS = 2;
	public static final int LOGING_LEVEL__NOTHING = 3;

	public static final int MESSAGE_TYPE__INFO = 0; 
	public static final int MESSAGE_TYPE__WARNING = 1;
	public static final int MESSAGE_TYPE__ERROR = 2;

	public static final int OUTPUT__NONE = 0;
	public static final int OUTPUT__DEFAULT = 1;

	private static int logingLevel;

	static{
		setLoger( new LogerDefault() );

		setLogingLevel( LOGING_LEVEL__ALL );
	}

	private static interface ILoger{
		public void i(String tag, String message);
		public void w(String tag, String message);
		public void e(String tag, String message);
	}

	private static class LogerNone implements ILoger{

		@Override
		public void i(String tag, String message) {
			// nothing
		}

		@Override
		public void w(String tag, String message) {
			// nothing
		}

		@Override
		public void e(String tag, String message) {
			// nothing
		}

	}

	private static class LogerDefault implements ILoger{

		@Override
		public void i(String tag, String message) {
			android.util.Log.i(tag, message);
		}

		@Override
		public void w(String tag, String message) {
			android.util.Log.d(tag, message);
		}

		@Override
		public void e(String tag, String message) {
			android.util.Log.e(tag, message);
		}

	}

	/**
	 * Declared after the static block and without an initializer, so the logger set there is kept.
	 * Adding an initializer here would overwrite it, since static initializers run in text order.
	 */
	private static ILoger loger;

	public static void setLogingLevel( int logingLevel ){
		Log.logingLevel = logingLevel;
	}

	public static void setLoger( ILoger loger ){
		Log.loger = loger;
	}

	public static void setOutputType( int outputType ){
		Log.setLoger( getInitLoger( outputType ) );
	}

	/**
	 * Any other value throws before setLoger runs, so the current logger stays in place.
	 */
	private static ILoger getInitLoger( int outputType ){
		ILoger lloger;

		switch ( outputType ) {
		
		case OUTPUT__NONE:
			lloger = new LogerNone();
			break;
		case OUTPUT__DEFAULT:
			lloger = new LogerDefault();
			break;
		default:
			throw new IllegalArgumentException("Unsupported output type");
		}

		return lloger;
	}

	public static void log( int messageType, String tag, String message ){

		// Errors pass every level except NOTHING. For example, at ONLY_ERRORS an info or a warning
		// returns here. Types other than the three pass this test, but the switch below drops
		// them.
		if(logingLevel == LOGING_LEVEL__NOTHING || 
				(messageType == MESSAGE_TYPE__INFO && (
						logingLevel == LOGING_LEVEL__WARNINGS_ERRORS ||
						logingLevel == LOGING_LEVEL__ONLY_ERRORS)
						) ||
						(messageType == MESSAGE_TYPE__WARNING && (
								logingLevel == LOGING_LEVEL__ONLY_ERRORS	
								))
		) return;

		switch (messageType) {
		case MESSAGE_TYPE__INFO:
			loger.i(tag, message);
			break;

		case MESSAGE_TYPE__WARNING:
			loger.w(tag, message);
			break;

		case MESSAGE_TYPE__ERROR:
			loger.e(tag, message);
			break;

		default:
			break;
		}
	}

	public static void i(String tag, String message){
		log(MESSAGE_TYPE__INFO, tag, message);
	}

	/**
	 * d sends a warning-type message, so it is filtered and written as a warning.
	 */
	public static void d(String tag, String message){
		log(MESSAGE_TYPE__WARNING, tag, message);
	}

	public static void e(String tag, String message){
		log(MESSAGE_TYPE__ERROR, tag, message);
	}

	public static void i(String tag, float[] v, int vSize){
		// vSize must be positive, since 0 throws ArithmeticException. Leftover values are dropped:
		// 7 values with vSize 3 give two lines such as "1.0; 2.0; 3.0; " and skip the seventh
		// value.
		int vCount = v.length / vSize;
		for(int i=0;i<vCount;i++){
			String m = "";
			for(int j=0;j<vSize;j++){
				m += v[i*vSize + j]+"; ";
			}

			Log.i(tag, m);
		}
	}

	public static void i(String tag, short[] v){
		// Prints the values in triples. For example, 5 values give one line, "{ 1, 2, 3 }", and
		// the last two values are skipped.
		int vCount = v.length / 3;
		for(int i=0;i<vCount;i++){
			String m = "{ "+v[i*3]+", "+v[i*3+1]+", "+v[i*3+2]+" }";

			Log.i(tag, m);
		}
	}
}
