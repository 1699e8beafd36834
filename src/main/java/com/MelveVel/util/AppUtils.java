/*
 * Reads the app's label and icon from its ApplicationInfo. The label is null when no label
 * resource id is set.
 */
package com.MelveVel.util;

import android.content.Context;

public class AppUtils {

	public static String getAppLabel(Context context){
		String res = null;
		
		int labelRes = context.getApplicationInfo().labelRes;
		if (labelRes > 0){
			res = context.getString(labelRes);
		}
		
		return res;
	}

	public static int getAppIcon(Context context){
		return context.getApplicationInfo().icon;
	}
}
