/*
 * A button that opens the app's own store page. Each constructor calls init, which sets the label
 * and makes the button its own click listener. onClick hands the view's context to the static
 * rate, which other code can also call directly.
 */
package com.MelveVel.Views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.MelveVel.Common.R;

public class RateButton extends Button implements View.OnClickListener{

	public RateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	public RateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public RateButton(Context context) {
		super(context);
		
		init();
	}
	
	protected void init(){
		setOnClickListener(this);
		setText(R.string.viewRateButton_label);
	}
	
	public static void rate(Context context){
		try {
			context.startActivity(
		    		new Intent(
		    				Intent.ACTION_VIEW, 
		    				Uri.parse("market://details?id=" + context.getPackageName())
		    		)
		    );
		} catch (ActivityNotFoundException e) {
			// no app on the device opens store links: there is nothing to open
		}
	}

	@Override
	public void onClick(View v) {
		rate(getContext());
	}


}
