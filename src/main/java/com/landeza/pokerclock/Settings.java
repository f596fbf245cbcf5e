package com.landeza.pokerclock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; Clock reads its "autoPause" preference.
 */
public class Settings extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first item of this list is the autoPause checkbox that Clock reads.
		addPreferencesFromResource(R.xml.preferences);
	}
}
