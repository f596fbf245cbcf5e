package com.landeza.pokerclock;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the application folders and, when absent, the quick structures file from the asset of the
 * same name.
 */
public class CreateQuickStructures {

	public static final String QUICK_STRUCTURES = "quickStructures.xml";

	public static void create(Context context) throws IOException {
		// Also creates FOLDER_APP, which contains the structures folder, before the file is
		// written there.
		new File(Constantes.FOLDER_STRUCTURES_SD).mkdirs();
		File quickStructures = new File(Constantes.FOLDER_APP + QUICK_STRUCTURES);
		// An existing file is kept, so the asset is copied only when the file is absent and later
		// edits survive.
		if (quickStructures.exists()) {
			return;
		}
		InputStream in = context.getAssets().open(QUICK_STRUCTURES);
		OutputStream out = new FileOutputStream(quickStructures);
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
