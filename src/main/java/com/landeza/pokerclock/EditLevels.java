/*
 * Shows a list of level strings as editable rows and returns the edited list to the activity that
 * started it. onCreate reads the incoming list from the intent extra lstInitialLevels and builds
 * one row per entry. The add action and each row's edit icon open the same wheel dialog over
 * blindLevels; its save listener either appends a new row or rewrites one row's text, choosing by
 * the dialog title. Each row's ids sit at the same index in four parallel lists, which the icon
 * listeners use to find the row or text view they belong to. saveLevels reads the row texts in
 * screen order, returns them under lstLevels with RESULT_OK and finishes.
 */
package com.landeza.pokerclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class EditLevels extends Activity {

	ArrayWheelAdapter<String> wheelAdapter;
	// Start id for custom view
	private int startId;
	/**
	 * Last id given to a row layout. Each new row increments it before using it, so the first row
	 * gets startId + 2 (88880002) and later rows count up from there.
	 */
	private int currentId;
	private LinearLayout levelRoot;
	private String valueLevel;

	private WheelView myWheel;
	private TextView wheelTitle;

	AlertDialog alertDialog;

	/**
	 * Id of the text view whose edit icon was tapped last; the save listener rewrites that view
	 * when the dialog is not in add mode.
	 */
	int idValueToEdit;
	/**
	 * Text view ids, one per row ever created, at the same index as that row's entries in
	 * lstIdLine, lstIdDelete and lstIdEdit.
	 */
	ArrayList lstIdTxtView;

	// Contains the ids of the lines. Later used to remove views
	ArrayList lstIdLine;

	// Contains ids of deletion icons
	ArrayList lstIdDelete;
	int idLineToDelete;

	// Contains ids of edit icons
	ArrayList lstIdEdit;

	/**
	 * Levels passed in by the caller; only read to build the first rows.
	 */
	ArrayList<String> lstInitialLevels;
	/**
	 * Filled with the row texts in saveLevels and sent back as the result.
	 */
	ArrayList<String> lstLevels;
	
	private String[] blindLevels;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();

		setContentView(R.layout.edit_levels);
		levelRoot = (LinearLayout) findViewById(R.id.levelGlobal);

		startId = 88880000;
		currentId = startId + 1;

		lstIdDelete = new ArrayList();
		lstIdEdit = new ArrayList();
		lstIdLine = new ArrayList();
		lstIdTxtView = new ArrayList();
		lstLevels = new ArrayList();

		// The launching intent must carry this extra. With no extras, or with no such key, the
		// list is null and populateExistingLevels fails when it calls size().
		lstInitialLevels = extras.getStringArrayList("lstInitialLevels");

		populateExistingLevels();

		
		// Wheel positions index straight into this array: the adapter shows these strings in
		// order, the save listener reads blindLevels at the wheel's current item, and
		// getItemPositionInWheel searches it.
		blindLevels = new String[]{"5/10","10/20","15/30","20/40","25/50","30/60","35/70","40/80",
                "50/100","60/120","75/150","80/160","100/200","125/250","150/300","200/400",
                "250/500","300/600","350/700","400/800","500/1000","600/1200","700/1400","800/1600",
                "900/1800","1000/2000","1100/2200","1200/2400","1250/2500","1400/2800","1500/3000","1600/3200",
                "1700/3400","1800/3600","1900/3800","2000/4000","2500/5000","3000/6000","3500/7000","4000/8000",
                "5000/10000","6000/12000","7000/14000","8000/16000","9000/18000","10000/20000","15000/30000","20000/40000",
                "25000/50000","30000/60000","35000/70000","40000/80000","50000/100000","80000/160000","100000/200000"};
		
		// Built after populateExistingLevels, which only reads blindLevels from click listeners,
		// so the array is set by the time a user can tap.
		wheelAdapter = new ArrayWheelAdapter<String>(this, blindLevels);
	}

	public void displayWheelAddLevel(View v) {
		// Passing -1 leaves the wheel at its default position; the add-level title is what later
		// tells the save listener to append a row.
		prepareAlertDialog(getString(R.string.wheelTitleAddLevel), wheelAdapter,
				-1);
	}

	// Get the position of an ID in a list of IDs
	private int getIdPosition(int id, ArrayList theList) {
		// Linear search that returns -1 when the id is absent; entries are unboxed from the raw
		// list, so it must hold only Integers.
		int position = -1;
		for (int i = 0; i < theList.size(); i++) {
			int idInList = (Integer) theList.get(i);
			if (idInList == id) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Builds and shows the wheel dialog and stores the wheel, the dialog and the title view in
	 * fields, where the shared save and cancel listeners read them. Each call replaces the
	 * previous ones. A currentItem of -1 skips setCurrentItem.
	 */
	private void prepareAlertDialog(String title, AbstractWheelAdapter adapter,
			int currentItem) {

		Context cont = new ContextThemeWrapper(this, R.style.ThemeDialogCustom);
		View wheelDialogView = View.inflate(cont, R.layout.wheel, null);

		myWheel = (WheelView) wheelDialogView.findViewById(R.id.hour);
		myWheel.setViewAdapter(adapter);
		if (currentItem != -1) {
			myWheel.setCurrentItem(currentItem);
		}

		AlertDialog.Builder adb = new AlertDialog.Builder(cont);
		adb.setView(wheelDialogView);
		alertDialog = adb.create();

		ImageButton btnSave = (ImageButton) wheelDialogView.findViewById(R.id.bSave);
		ImageButton btnCancel = (ImageButton) wheelDialogView
				.findViewById(R.id.bCancel);

		btnSave.setOnClickListener(save_button_click_listener);
		btnCancel.setOnClickListener(cancel_button_click_listener);

		alertDialog.show();

		// The title is set after show(). The save listener compares this text with the add-level
		// string to pick its branch, so any other title is treated as edit mode.
		wheelTitle = (TextView) wheelDialogView.findViewById(R.id.wheelTitle);
		wheelTitle.setText(title);
	}

	private void populateExistingLevels() {

		// Builds one row per level in list order. Each row appends exactly one id to each of the
		// four id lists, which keeps their indexes aligned.
		for (int i = 0; i < lstInitialLevels.size(); i++) {

			// Get the current value. It will be used and assigned to the
			// textview
			String valueLevel = lstInitialLevels.get(i);

			RelativeLayout relRoot = new RelativeLayout(this);
			LayoutParams rlp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.bottomMargin = 50;
			relRoot.setLayoutParams(rlp);

			currentId = currentId + 1;
			relRoot.setId(currentId);
			lstIdLine.add(currentId);

			TextView txtView = new TextView(this);
			// Child ids are later passed to findViewById on the whole activity, so each must
			// differ from every other id on screen.
			int itemTxtViewId = ViewId.getInstance().getUniqueId();
			lstIdTxtView.add(itemTxtViewId);
			txtView.setId(itemTxtViewId);
			txtView.setText(valueLevel);
			txtView.setTextColor(Color.parseColor("#ffffff"));
			txtView.setTextSize(20);

			ImageView imgViewDelete = new ImageView(this);
			int itemId = ViewId.getInstance().getUniqueId();
			lstIdDelete.add(itemId);
			imgViewDelete.setId(itemId);
			imgViewDelete.setImageResource(getResources().getIdentifier(
					"cancel", "drawable", getPackageName()));
			RelativeLayout.LayoutParams lparamsDelete = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lparamsDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgViewDelete.setLayoutParams(lparamsDelete);

			// Finds this icon's index in lstIdDelete and removes the row stored at the same index
			// in lstIdLine. The id lists are never shrunk, so the indexes of the other rows stay
			// valid after a delete.
			imgViewDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int positionDelete = getIdPosition(v.getId(),
							lstIdDelete);
					idLineToDelete = (Integer) lstIdLine.get(positionDelete);
					levelRoot.removeView(findViewById(idLineToDelete));
				}
			});

			ImageView imgViewEdit = new ImageView(this);
			int itemIdEdit = ViewId.getInstance().getUniqueId();
			lstIdEdit.add(itemIdEdit);
			imgViewEdit.setId(itemIdEdit);
			imgViewEdit.setImageResource(getResources().getIdentifier("edit",
					"drawable", getPackageName()));

			RelativeLayout.LayoutParams lparamsEdit = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lparamsEdit.setMargins(0, 0, 30, 0);
			// Places the edit icon just left of the delete icon, which is pinned to the right
			// edge, with a 30 pixel gap. This rule needs the delete icon's id, which is set above.
			lparamsEdit.addRule(RelativeLayout.LEFT_OF, imgViewDelete.getId());
			imgViewEdit.setLayoutParams(lparamsEdit);
			imgViewEdit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Get position of current image view
					int positionEdit = getIdPosition(v.getId(),
							lstIdEdit);
					// get the textview id linked to the image view
					idValueToEdit = (Integer) lstIdTxtView.get(positionEdit);

					// Opens the wheel on the current value; values not in blindLevels fall back
					// to position 0.
					TextView currentTextView = (TextView) findViewById(idValueToEdit);
					prepareAlertDialog(
							getString(R.string.wheelTitleEditLevel),
							wheelAdapter,
							getItemPositionInWheel((String) currentTextView
									.getText()));
				}
			});

			// Add textview, edit and delete images to a relative layout
			relRoot.addView(txtView, new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			relRoot.addView(imgViewEdit);
			relRoot.addView(imgViewDelete);

			// Add the relative layout underneath the last view
			levelRoot.addView(relRoot);
		}

	}

	/**
	 * Walks the children of levelGlobal in screen order, so deleted rows are absent and the order
	 * matches the display. Each child is cast to RelativeLayout, and only its TextView children
	 * are read, so the icons are skipped. For example, rows 10/20 and 25/50 give lstLevels [10/20,
	 * 25/50].
	 */
	public void saveLevels(View v) {

		View currentLineForSave;

		LinearLayout lv = (LinearLayout) findViewById(R.id.levelGlobal);

		for (int i = 0; i < lv.getChildCount(); i++) {
			currentLineForSave = lv.getChildAt(i);
			int nbChilds = ((RelativeLayout) currentLineForSave)
					.getChildCount();
			for (int y = 0; y < nbChilds; y++) {

				View currentLineChild = ((ViewGroup) currentLineForSave)
						.getChildAt(y);
				if (currentLineChild instanceof TextView) {
					String currentLevel = (String) ((TextView) currentLineChild)
							.getText();
					lstLevels.add(currentLevel);
				}

			}
		}

		Intent mIntent = new Intent();
		mIntent.putExtra("lstLevels", lstLevels);
		// The list goes back under the key lstLevels with RESULT_OK; EditTournament reads that key
		// in onActivityResult.
		setResult(RESULT_OK, mIntent);
		finish();
	}

	private OnClickListener save_button_click_listener = new OnClickListener() {
		// Maps the wheel position to its string; for example, position 4 gives 25/50. Add and edit
		// mode are told apart only by comparing the dialog title with the add-level string.
		public void onClick(View v) {
			// Get the value that has been chosen in the wheel
			valueLevel = blindLevels[myWheel.getCurrentItem()];

			// If it is adding a new level.
			if (getString(R.string.wheelTitleAddLevel).equals(
					wheelTitle.getText())) {

				// Build the new line to be added.
				RelativeLayout relRoot = new RelativeLayout(EditLevels.this);
				LayoutParams rlp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rlp.bottomMargin = 50;
				relRoot.setLayoutParams(rlp);
				

				// Builds the same row structure as populateExistingLevels and appends one id to
				// each of the four lists, so the new row's listeners resolve by index like the
				// others.
				currentId = currentId + 1;
				relRoot.setId(currentId);
				lstIdLine.add(currentId);

				// Build the textview that will contain the value of the level
				TextView txtView = new TextView(EditLevels.this);
				int itemTxtViewId = ViewId.getInstance().getUniqueId();
				lstIdTxtView.add(itemTxtViewId);
				txtView.setId(itemTxtViewId);
				txtView.setText(valueLevel);
				txtView.setTextColor(Color.parseColor("#ffffff"));
				txtView.setTextSize(20);

				// Build the image view for cancel
				ImageView imgViewDelete = new ImageView(EditLevels.this);
				int itemId = ViewId.getInstance().getUniqueId();
				lstIdDelete.add(itemId);
				imgViewDelete.setId(itemId);
				imgViewDelete.setImageResource(getResources().getIdentifier(
						"cancel", "drawable", getPackageName()));
				RelativeLayout.LayoutParams lparamsDelete = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lparamsDelete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imgViewDelete.setLayoutParams(lparamsDelete);
				imgViewDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int positionDelete = getIdPosition(v.getId(),
								lstIdDelete);
						idLineToDelete = (Integer) lstIdLine
								.get(positionDelete);
						levelRoot.removeView(findViewById(idLineToDelete));
					}
				});

				// Build the image view for edit
				ImageView imgViewEdit = new ImageView(EditLevels.this);
				int itemIdEdit = ViewId.getInstance().getUniqueId();
				lstIdEdit.add(itemIdEdit);
				imgViewEdit.setId(itemIdEdit);
				imgViewEdit.setImageResource(getResources().getIdentifier(
						"edit", "drawable", getPackageName()));
				RelativeLayout.LayoutParams lparamsEdit = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lparamsEdit.setMargins(0, 0, 30, 0);
				lparamsEdit.addRule(RelativeLayout.LEFT_OF,
						imgViewDelete.getId());
				imgViewEdit.setLayoutParams(lparamsEdit);
				imgViewEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Get position of current image view
						int positionEdit = getIdPosition(v.getId(),
								lstIdEdit);
						// get the textview id linked to the image view
						idValueToEdit = (Integer) lstIdTxtView
								.get(positionEdit);

						TextView currentTextView = (TextView) findViewById(idValueToEdit);
						prepareAlertDialog(
								getString(R.string.wheelTitleEditLevel),
								wheelAdapter,
								getItemPositionInWheel((String) currentTextView
										.getText()));
					}
				});

				// Add textview, edit and delete images to a relative layout
				relRoot.addView(txtView, new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				relRoot.addView(imgViewEdit);
				relRoot.addView(imgViewDelete);

				// Add the relative layout underneath the last view
				levelRoot.addView(relRoot);

				alertDialog.dismiss();
			}
			// We are editing an existing level
			else {
				// We need to get the control from its id
				TextView view = (TextView) findViewById(idValueToEdit);
				// Only the text changes. The row keeps its ids and list positions, so its edit and
				// delete icons still work.
				view.setText(valueLevel);
				alertDialog.dismiss();
			}
		}
	};

	/**
	 * Closes the dialog without changing any row.
	 */
	private OnClickListener cancel_button_click_listener = new OnClickListener() {
		public void onClick(View v) {
			alertDialog.dismiss();
		}
	};

	/**
	 * Returns the index of valueToFind in blindLevels, or 0 when it is absent. For example, 25/50
	 * gives 4, while a value not in the array, such as 12/24, opens the wheel at 5/10.
	 */
	private int getItemPositionInWheel(String valueToFind) {
		int result = 0;
		for (int i = 0; i < blindLevels.length; i++) {
			if (valueToFind.equals(blindLevels[i])) {
				result = i;
				break;
			}
		}
		return result;

	}
}
