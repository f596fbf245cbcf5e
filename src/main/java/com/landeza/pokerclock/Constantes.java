/*
 * Holds shared constants: storage paths for the app folder and its structures subfolder, tab
 * indexes for structure sets, and the sound codes Clock passes to playSound.
 */
package com.landeza.pokerclock;

import android.os.Environment;

public class Constantes {
	
	public static final String FOLDER_APP = Environment.getExternalStorageDirectory().getPath() + "/KastorPokerClock/";
	/**
	 * Unlike the _SD paths, this one has no storage root before it.
	 */
	public static final String FOLDER_STRUCTURES = "/KastorPokerClock/structures/";
	public static final String FOLDER_STRUCTURES_SD = Environment.getExternalStorageDirectory().getPath() + "/KastorPokerClock/structures/";
	
	public static final int TAB_QUICK = 0;
	public static final int TAB_MEDIUM = 1;
	public static final int TAB_SLOW = 2;
	
	public static final int BIP_SHORT = 1;
	public static final int BIP_LONG = 2;
}
