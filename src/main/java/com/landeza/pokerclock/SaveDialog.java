/*
 * Presents a dialog asking for a name under which a structure is saved or discarded. The
 * constructor inflates the layout and wires the two buttons; showSaverDialog must be called before
 * any click, because it supplies the structure and creates the AlertDialog both listeners dismiss.
 * Save writes the structure through StructureWriter, falling back to the temporary name when the
 * text box is empty; Cancel deletes the file stored under that temporary name. Both buttons then
 * close the dialog and finish the calling activity, so the caller's context must be an Activity.
 */
package com.landeza.pokerclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

/*
 * Class to manage the CustoDialog to save Structures
 */
public class SaveDialog extends Activity {

	private AlertDialog.Builder builder;
	private Structure structure;
	private View layout;
	private AlertDialog alertDialog;
	private Context callerContext;
	private String tmpTournamentName;
	/**
	 * Stored by the constructor but not read by either listener.
	 */
	private String extension;
	private EditText tbName;

	// Buttons
	private View.OnClickListener save_button_click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Any exception from writing is swallowed; the finally block still runs after the
			// return, so the dialog always closes and the caller always finishes.
			try {
				String structureName = tbName.getText().toString();

				//if empty -> assign a default value
				if ("".equals(structureName)) {
					structureName = tmpTournamentName;
				}
				StructureWriter.writeStructure(structure, structureName);

			} catch (Exception e) {
				return;
			} finally {
				alertDialog.dismiss();
				((Activity) callerContext).finish();
			}

		}

	};

	private View.OnClickListener cancel_button_click_listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Path is the structures folder string concatenated directly with the temporary name,
			// with no separator added.
			File file = new File(Constantes.FOLDER_STRUCTURES_SD+tmpTournamentName);

			if (file.exists()) { //DELETE IT
				file.delete();
			}

			alertDialog.dismiss();
			((Activity) callerContext).finish();

		}

	};

	public SaveDialog(Context context, String tmpName, String extension) {
		callerContext = context;
		tmpTournamentName = tmpName;
		this.extension = extension;
		// Build layout
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the view is attached later by builder.setView.
		layout = inflater.inflate(R.layout.custom_dialog, null);

		// Get button
		Button btnSave = (Button) layout.findViewById(R.id.bSave);
		Button btnCancel = (Button) layout.findViewById(R.id.bCancel);
		tbName = (EditText) layout.findViewById(R.id.tbName);

		// Set button's behaviour
		btnSave.setOnClickListener(save_button_click_listener);
		btnCancel.setOnClickListener(cancel_button_click_listener);
	}

	public void showSaverDialog(Structure pStructure) {
		// Set value for listener
		structure = pStructure;
		// instanciate Alertdialog with layout
		builder = new AlertDialog.Builder(callerContext);
		// A new builder and dialog are created on every call, reusing the same inflated layout.
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();
	}
}
