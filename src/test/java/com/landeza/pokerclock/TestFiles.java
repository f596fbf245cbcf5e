package com.landeza.pokerclock;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

/**
 * Test helpers: removes the app's folders, and finds a screen's text.
 */
class TestFiles {

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static TextView content(Activity activity) {
		return (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
