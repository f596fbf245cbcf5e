/*
 * Shows three preset tournament structures, one per tab, and launches the clock for the one
 * chosen. onCreate loads the structures from ContainerData, closes the screen if none are
 * returned, builds three tabs, and registers a listener that recolours the tabs and refills the
 * visible tab on each change. setTabContent also records the current tab index in selectedTab, and
 * startQuickGame later passes that index to Clock. The tab index is used directly as an index into
 * the structure list, so the list order must match the tab order Quick, Medium, Slow.
 */
package com.landeza.pokerclock;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Encapsulated all actions & methods to browser into the different structures of Quick tournament
 */
public class Quick extends TabActivity {

	// Textview
	private TextView valuePlayers;
	/**
	 * Fields ending in 2 and 3 belong to the second and third tabs; each set is looked up only
	 * when its tab is shown.
	 */
	private TextView valuePlayers2;
	private TextView valuePlayers3;
	private TextView valueStack;
	private TextView valueStack2;
	private TextView valueStack3;
	private TextView valueBlind;
	private TextView valueBlind2;
	private TextView valueBlind3;
	private TextView valueLevelDuration;
	private TextView valueLevelDuration2;
	private TextView valueLevelDuration3;
	private TextView valueDuration;
	private TextView valueDuration2;
	private TextView valueDuration3;
	private TextView valueType;
	private TextView valueType2;
	private TextView valueType3;

	// Tabulations
	private TabHost tabs;
	/**
	 * Index of the tab last displayed; kept current by setTabContent and read by startQuickGame.
	 */
	private int selectedTab;

	// Contener for structures
	private ArrayList<Structure> lstStructures;
	private ArrayList<Structure> myStructures;

	/* (non-Javadoc)
	 * @see android.app.TabActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quick);

		// GET DATA FROM COLLECTOR
		// Begin with default location. lsructures==null
		lstStructures = ContainerData.getStructures(null);
		if (lstStructures == null) {
			// The structures file is missing or unreadable
			Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
			// return is needed after finish so the tab setup below does not run on the null list.
			finish();
			return;
		}

		// Begin TABS configuration
		tabs = (TabHost) findViewById(android.R.id.tabhost);

		// setup must be called before addTab when the TabHost is obtained through findViewById
		// rather than provided by TabActivity.
		tabs.setup();

		TabHost.TabSpec spec = tabs.newTabSpec("Quick");
		spec.setContent(R.id.tab1);
		spec.setIndicator(getString(R.string.strQuick));

		tabs.addTab(spec);

		spec = tabs.newTabSpec("Medium");
		spec.setContent(R.id.tab2);
		spec.setIndicator(getString(R.string.strMedium));

		tabs.addTab(spec);

		spec = tabs.newTabSpec("Slow");
		spec.setContent(R.id.tab3);
		spec.setIndicator(getString(R.string.strSlow));

		tabs.addTab(spec);

		// Colours the first tab before any change event, since the listener fires only on later
		// switches.
		setTabColor(tabs);
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Colour first, then content, so the highlighted tab and shown values match the
				// new selection.
				setTabColor(tabs);
				setTabContent(tabs);
			}
		});
		// Fills the initially shown tab, which also sets selectedTab before the user can press
		// start.
		setTabContent(tabs);
	}

	/**
	 * Method to starting the clock
	 * 
	 * @param view
	 */
	public void startQuickGame(View view) {

		// Clock receives only the tab index under the key "selectedTab", not the Structure itself.
		Intent myIntent = new Intent(this, Clock.class);
		Bundle myBundle = new Bundle();

		myBundle.putInt("selectedTab", selectedTab);
		myIntent.putExtras(myBundle);

		// Request code 0; any result returned is not handled here.
		startActivityForResult(myIntent, 0);
	}

	/**
	 * Method to set a different background-color depending of the selected tab
	 * 
	 * @param tabhost
	 *            The tabhost to manage
	 */
	public void setTabColor(TabHost tabhost) {
		// Resets every tab to grey before the current one is marked red, so only one tab stays
		// highlighted.
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.texturegrey);
		}
		tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab())
				.setBackgroundResource(R.drawable.texturered);
	}

	/**
	 * Method to set all the values
	 * 
	 * @param tabhost
	 */
	private void setTabContent(TabHost tabhost) {
		// DIsplay content of tabs for quick selection of start game or save game.
		selectedTab = tabhost.getCurrentTab();
		Structure structure;

		// Each branch looks up its tab's views and the structure at the same index; an index
		// outside the three constants leaves the screen unchanged.
		if (tabhost.getCurrentTab() == Constantes.TAB_QUICK) {
			valuePlayers = (TextView) findViewById(R.id.valuePlayers);
			valueStack = (TextView) findViewById(R.id.valueStack);
			valueBlind = (TextView) findViewById(R.id.valueBlind);
			valueLevelDuration = (TextView) findViewById(R.id.valueLevelDuration);
			valueDuration = (TextView) findViewById(R.id.valueDuration);
			valueType = (TextView) findViewById(R.id.valueType);
			structure = lstStructures.get(Constantes.TAB_QUICK);

			valuePlayers.setText(structure.getNbPlayers());
			valueStack.setText(structure.getStack());
			// Shows only the first blind level; a structure with an empty level list throws
			// IndexOutOfBoundsException here.
			valueBlind.setText(structure.getLevels().get(0));
			// Displayed duration is the stored minutes plus one, e.g. a stored value of 14 shows
			// as 15.
			valueLevelDuration.setText(String.valueOf(structure.getMinutesLevel() + 1));
			valueDuration.setText(structure.getDuration());
			valueType.setText(structure.getType());

		} else if (tabhost.getCurrentTab() == Constantes.TAB_MEDIUM) {
			valuePlayers2 = (TextView) findViewById(R.id.valuePlayers2);
			valueStack2 = (TextView) findViewById(R.id.valueStack2);
			valueBlind2 = (TextView) findViewById(R.id.valueBlind2);
			valueLevelDuration2 = (TextView) findViewById(R.id.valueLevelDuration2);
			valueDuration2 = (TextView) findViewById(R.id.valueDuration2);
			valueType2 = (TextView) findViewById(R.id.valueType2);
			structure = lstStructures.get(Constantes.TAB_MEDIUM);

			valuePlayers2.setText(structure.getNbPlayers());
			valueStack2.setText(structure.getStack());
			valueBlind2.setText(structure.getLevels().get(0));
			valueLevelDuration2.setText(String.valueOf(structure.getMinutesLevel() + 1));
			valueDuration2.setText(structure.getDuration());
			valueType2.setText(structure.getType());

		} else if (tabhost.getCurrentTab() == Constantes.TAB_SLOW) {
			valuePlayers3 = (TextView) findViewById(R.id.valuePlayers3);
			valueStack3 = (TextView) findViewById(R.id.valueStack3);
			valueBlind3 = (TextView) findViewById(R.id.valueBlind3);
			valueLevelDuration3 = (TextView) findViewById(R.id.valueLevelDuration3);
			valueDuration3 = (TextView) findViewById(R.id.valueDuration3);
			valueType3 = (TextView) findViewById(R.id.valueType3);
			structure = lstStructures.get(Constantes.TAB_SLOW);

			valuePlayers3.setText(structure.getNbPlayers());
			valueStack3.setText(structure.getStack());
			valueBlind3.setText(structure.getLevels().get(0));
			valueLevelDuration3.setText(String.valueOf(structure.getMinutesLevel() + 1));
			valueDuration3.setText(structure.getDuration());
			valueType3.setText(structure.getType());
		}
	}

}
