/*
 * A button that shares the app's name with its store web link. init sets the label and the
 * listener, and onClick calls the static share. share builds an ACTION_SEND text intent and shows
 * it through a chooser whose title is the share string followed by the app name.
 */
package com.MelveVel.Views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.MelveVel.Common.R;

public class ShareButton extends Button implements View.OnClickListener{

	public ShareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public ShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public ShareButton(Context context) {
		super(context);
		
		init();
	}
	
	protected void init(){
		setOnClickListener(this);
		setText(R.string.viewShareButton_label);
	}
	
	static protected String getApplicationName(Context context) {
		int stringId = context.getApplicationInfo().labelRes;
		
		String res = "";
		
		// A label resource id of 0 means there is no label resource, so the name stays "" and the
		// shared text then starts with a space.
		if(stringId > 0){
			res = context.getString(stringId);
		}
		
	    return res;
	}
	
	public static void share(Context context){
		String appName = getApplicationName(context);
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(
				Intent.EXTRA_TEXT, 
				appName + " "+ 
				"https://play.google.com/store/apps/details?id=" + context.getPackageName()
		);

		context.startActivity(
				Intent.createChooser(
						intent, 
						context.getResources().getString(R.string.viewShareButton_share) + " " + appName
				)
		);
	}

	@Override
	public void onClick(View v) {
		share(getContext());
	}
}
