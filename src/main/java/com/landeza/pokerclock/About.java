/*
 * Shows the about screen from the about_dialog layout; the title bar is removed, and that request
 * must come before setContentView.
 */
package com.landeza.pokerclock;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class About extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_dialog);
	 }

}
