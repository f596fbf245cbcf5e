/*
 * Helpers shared by the tests: write a structure file, remove a folder tree and read a screen's
 * texts.
 */
package com.landeza.pokerclock;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Test helpers: removes the app's folders, writes a structure file, and finds a screen's text.
 */
class TestFiles {

	/**
	 * Fixed players "8", stack "2000" and duration "3h"; the structures folder is made first,
	 * because tests remove it, and the structure is returned for comparison with what is read
	 * back.
	 */
	static Structure write(String name, int minutesLevel, int secondesLevel, String type, String... levels)
			throws Exception {
		Structure structure = new Structure();
		structure.setNbPlayers("8");
		structure.setStack("2000");
		structure.setType(type);
		structure.setDuration("3h");
		structure.setMinutesLevel(minutesLevel);
		structure.setSecondesLevel(secondesLevel);
		structure.setLevels(new ArrayList<String>(Arrays.asList(levels)));
		new File(Constantes.FOLDER_STRUCTURES_SD).mkdirs();
		StructureWriter.writeStructure(structure, name);
		return structure;
	}

	/**
	 * Depth first, because File.delete does not remove a folder that still has files; listFiles
	 * gives null for a plain or missing file, which ends the recursion.
	 */
	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static TextView content(Activity activity) {
		// First child of the platform's content frame, the root of the layout the activity set.
		return (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
}
