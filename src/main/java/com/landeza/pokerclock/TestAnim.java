package com.landeza.pokerclock;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only inflates the test_anim layout.
 */
public class TestAnim extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_anim);
	}
}
