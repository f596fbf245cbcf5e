package com.landeza.pokerclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Screen for creating or editing a tournament structure; an empty "xmlFileName" extra means a new
 * structure.
 */
public class EditTournament extends Activity {

	private boolean isNewGame = false;
	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	private WheelView myWheel;
	private TextView wheelTitle;
	private TextView valuePlayers;
	private TextView valueStack;
	private TextView valueBlind;
	private TextView valueType;
	private TextView valueLevelDuration;
	private TextView valueDuration;

	private String[] gameType;
	private String[] stack;
	private String[] levelDuration;
	private ArrayList<Structure> lstStructures;

	private ArrayList<String> lstLevels;

	private AlertDialog alertDialog;

	private Structure structure;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_tournament);

		valuePlayers = (TextView) findViewById(R.id.valuePlayers);
		valueStack = (TextView) findViewById(R.id.valueStack);
		valueBlind = (TextView) findViewById(R.id.valueBlind);
		valueLevelDuration = (TextView) findViewById(R.id.valueLevelDuration);
		valueDuration = (TextView) findViewById(R.id.valueDuration);
		valueType = (TextView) findViewById(R.id.valueType);

		// Retrieve external parameters if any
		Bundle mBundle = getIntent().getExtras();
		xmlFileName = mBundle.getString("xmlFileName");

		// If the parameter is empty, it is a new structure so initialize
		// default field and create a blank structure
		if ("".equals(xmlFileName)) {
			structure = new Structure();
			valuePlayers.setText("N/A");
			valueStack.setText("N/A");
			valueBlind.setText("N/A");
			valueLevelDuration.setText("N/A");
			valueDuration.setText("N/A");
			valueType.setText("N/A");
			lstLevels = new ArrayList<String>();

			isNewGame = true;
		}
		// Retrieve the structure to initialize the view
		else {
			lstStructures = ContainerData.getStructures(xmlFileName);
			if (lstStructures == null) {
				// The structure file is missing or unreadable
				Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			structure = lstStructures.get(0);

			valuePlayers.setText(structure.getNbPlayers());
			valueStack.setText(structure.getStack());
			if (structure.getLevels() != null && structure.getLevels().size() > 0) {

				// Only display the first blind level
				valueBlind.setText(structure.getLevels().get(0));
			} else {
				valueBlind.setText("N/A");
			}
			// The stored minutes are one less than the displayed value; saveGame subtracts 1
			// again, so a stored 19 shows as 20.
			valueLevelDuration.setText(String.valueOf(structure.getMinutesLevel()
					+ 1));
			valueDuration.setText(structure.getDuration());
			valueType.setText(structure.getType());
			lstLevels = structure.getLevels();
		}
	}

	public void editPlayers(View v) {
		// Wheel positions are 0-based, so the save handler adds 1 to turn position 0 into 1
		// player.
		NumericWheelAdapter adapter = new NumericWheelAdapter(this, 1, 100);
		prepareAlertDialog(getString(R.string.wheelTitlePlayers), adapter);
	}

	public void editGameType(View v) {
		// Type of game
		gameType = new String[] { "FreezeOut", "ShootOut", "ReBuy", "KnockOut" };
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				gameType);
		prepareAlertDialog(getString(R.string.wheelTitleType), adapter);
	}

	public void editLevelDuration(View v) {
		levelDuration = new String[] { "5", "10", "15", "20", "25", "30", "45",
				"50", "55", "60", "65", "70", "75", "80", "85", "90", "95",
				"100", "105", "110", "115", "120" };
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				levelDuration);
		prepareAlertDialog(getString(R.string.wheelTitleLevelDuration), adapter);
	}

	public void editLevels(View v) {
		Intent myIntent = new Intent(this, EditLevels.class);
		myIntent.putExtra("lstInitialLevels", lstLevels);
		startActivityForResult(myIntent, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent retourIntent) {
		super.onActivityResult(requestCode, resultCode, retourIntent);

		// A back press with no result returns a null Intent, and the current levels are kept.
		if (retourIntent != null) {
			lstLevels = retourIntent.getExtras()
					.getStringArrayList("lstLevels");
			// Only display the first value
			if (lstLevels != null && lstLevels.size() > 0) {
				valueBlind.setText(lstLevels.get(0));
			}
		}
	}

	public void editStack(View v) {
		stack = new String[] { "500", "600", "700", "800", "900", "1000",
				"1500", "2000", "2500", "3000", "4000", "5000", "6000", "7000",
				"8000", "9000", "10000", "12000", "15000", "20000", "25000",
				"30000", "35000", "40000", "45000", "50000", "60000", "70000",
				"80000", "90000", "100000" };
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,
				stack);
		prepareAlertDialog(getString(R.string.wheelTitleStack), adapter);
	}

	/**
	 * The save handler picks which field to update from this title, so each title string must be
	 * distinct.
	 */
	private void prepareAlertDialog(String title, AbstractWheelAdapter adapter) {

		Context cont = new ContextThemeWrapper(this, R.style.ThemeDialogCustom);
		View wheelDialogView = View.inflate(cont, R.layout.wheel, null);

		myWheel = (WheelView) wheelDialogView.findViewById(R.id.hour);
		myWheel.setViewAdapter(adapter);

		AlertDialog.Builder adb = new AlertDialog.Builder(cont);
		adb.setView(wheelDialogView);
		alertDialog = adb.create();

		ImageButton btnSave = (ImageButton) wheelDialogView.findViewById(R.id.bSave);
		ImageButton btnCancel = (ImageButton) wheelDialogView
				.findViewById(R.id.bCancel);

		btnSave.setOnClickListener(save_button_click_listener);
		btnCancel.setOnClickListener(cancel_button_click_listener);

		alertDialog.show();

		wheelTitle = (TextView) wheelDialogView.findViewById(R.id.wheelTitle);
		wheelTitle.setText(title);
	}

	private OnClickListener save_button_click_listener = new OnClickListener() {
		public void onClick(View v) {

			// Retrieve the string representation of the number of players
			if (getString(R.string.wheelTitlePlayers).equals(wheelTitle.getText())) {
				// Position + 1 relies on the player adapter starting at 1.
				valuePlayers.setText(String.valueOf(myWheel.getCurrentItem() + 1));
			}
			// Retrieve the string representation of the game type
			else if (getString(R.string.wheelTitleType).equals(
					wheelTitle.getText())) {
				// The arrays are rebuilt each time their dialog opens, so they are set whenever
				// their title is showing.
				valueType.setText(gameType[myWheel.getCurrentItem()]);
			}
			// Get the string representation of the duration of a level
			else if (getString(R.string.wheelTitleLevelDuration).equals(
					wheelTitle.getText())) {
				valueLevelDuration
						.setText(levelDuration[myWheel.getCurrentItem()]);
			}
			// Get the string representation of the stack initial value
			else if (getString(R.string.wheelTitleStack).equals(
					wheelTitle.getText())) {
				valueStack.setText(stack[myWheel.getCurrentItem()]);
			}

			alertDialog.dismiss();
		}
	};

	private OnClickListener cancel_button_click_listener = new OnClickListener() {
		public void onClick(View v) {
			alertDialog.dismiss();
		}
	};

	String xmlFileName;

	/**
	 * New games go to the name dialog and stay open; existing games are written to their file and
	 * the screen closes, even when writing fails.
	 */
	public void saveGame(View v) {

		try {
			// Get the number of players
			structure.setNbPlayers(String.valueOf(valuePlayers.getText()));

			// Get the type of the game
			structure.setType(String.valueOf(valueType.getText()));

			// Get the duration of a tier
			if (!"N/A".equals(valueLevelDuration.getText())) {
				// Stored as displayed minutes minus one, to mirror the +1 in onCreate; "N/A" keeps
				// the old value.
				structure.setMinutesLevel(Integer.valueOf(
						String.valueOf(valueLevelDuration.getText())).intValue() - 1);
			}

			// The seconds of a level are set to 60 by default
			structure.setSecondesLevel(60);

			// Get the stack initial value
			structure.setStack(String.valueOf(valueStack.getText()));

			// No duration defined so far, otherwise
			// we would have got it during the class onCreate
			if (structure.getDuration() == null) {
				structure.setDuration("0");
			}

			structure.setLevels(lstLevels);

			// If it is the first time that the game is being saved,
			// open the dialog to enter the name, otherwise just overwrite the
			// last one
			if (isNewGame) {
				// Generate a temporary name
				String myTmpName = Utils.getTmpTournamentName(".xml");
				// Let the user choose the name of the file
				SaveDialog sd = new SaveDialog(this, myTmpName, ".xml");
				sd.showSaverDialog(structure);
			} else {
				// If we are simply saving the current game, just override the
				// value of the source file
				StructureWriter.writeStructure(structure, xmlFileName);
			}
		} catch (Exception e) {
			// Errors are only printed; no message reaches the user.
			e.printStackTrace();
		} finally {
			// When overwriting the existing file, return to the previous
			// screen
			if (!isNewGame) {
				finish();
			}
		}
	}
}
