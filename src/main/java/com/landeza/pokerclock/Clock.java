/*
 * Runs a poker tournament clock: onCreate loads a structure list through ContainerData, chosen by
 * file name or by tab index, takes the level duration from it, shows level 1 and starts the
 * chronometer. Each chronometer tick, about once a second, adds to the elapsed-time display and
 * counts the level down. When the countdown passes 00:00 it plays a long beep, restores the full
 * duration, moves to the next level's blinds and may auto-pause. Pausing stores the gap between
 * the chronometer base and now so resuming can shift the base. A wake lock keeps the screen on
 * while the activity is in front.
 */
package com.landeza.pokerclock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Clock extends Activity {

	/**
	 * Its tick listener drives both displays; nothing else advances the clock.
	 */
	private Chronometer mChrono;
	private TextView txtChrono;
	private TextView txtCptGlobal;
	/**
	 * Time left in the current level, counted down by setDecompte and restored by
	 * resetChronoLevel.
	 */
	private int secondesDepart;
	private int minutesDepart;
	/**
	 * Elapsed time built from ticks, not from the chronometer base.
	 */
	private int secondesGlobales = 0;
	private int minutesGlobales = 0;
	private int heuresGlobales = 0;
	private TextView level;
	private TextView currentBlind;
	private TextView nextBlind;
	private Structure structure;
	/**
	 * Current level, 1-based; its blinds are at index cptLevel-1 in the structure's levels.
	 */
	private int cptLevel = 1;
	private ImageView btnPlayPause;
	private long countUp;
	private SharedPreferences pref;
	private ArrayList<Structure> lstStructures;
	private MediaPlayer mp;
	/**
	 * Base minus elapsed realtime at the moment of pausing, so zero or negative.
	 */
	long timeWhenStopped = 0;
	private boolean isChronoRunning = true;
	private String structureFileName;
	/**
	 * Read only here, so the setting only affects clocks started after it changes.
	 */
	private boolean prefAutoPause;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clock1);
		mChrono = (Chronometer) findViewById(R.id.chronoTime);
		txtChrono = (TextView) findViewById(R.id.txtChronoTime);
		txtCptGlobal = (TextView) findViewById(R.id.txtChronoGlobal);
		
		Bundle extras = getIntent().getExtras();
		
		structureFileName = extras.getString("structureFileName");
		
		try {
			if (structureFileName != null && ! "".equals(structureFileName)) {
				lstStructures = ContainerData.getStructures(structureFileName);
				structure = lstStructures.get(0);
			} else {
				int selectedTab = extras.getInt("selectedTab");
				lstStructures = ContainerData.getStructures(null);
				// A null list, returned when the file cannot be read, fails here and falls into
				// the catch below.
				structure = lstStructures.get(selectedTab);
			}
		} catch (Exception e) {
			// The structures file is missing or unreadable
			Toast.makeText(this, "Error occured. Please try again later.", Toast.LENGTH_SHORT).show();
			finish();
			// Returning stops onCreate before any view uses the missing structure.
			return;
		}

		level = (TextView) findViewById(R.id.txtLevel);
		currentBlind = (TextView) findViewById(R.id.txtCurrentLevel);
		nextBlind = (TextView) findViewById(R.id.txtNextLevel);
		btnPlayPause = (ImageView)findViewById(R.id.btnPlayPause);
		minutesDepart = structure.getMinutesLevel();
		secondesDepart = structure.getSecondesLevel();
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		prefAutoPause = pref.getBoolean("autoPause", false);

		// Level 1 is shown without the auto-pause, which displayNextLevel applies only from level
		// 2 on.
		displayNextLevel();
		
		mChrono.setOnChronometerTickListener(new OnChronometerTickListener() {

			public void onChronometerTick(Chronometer chronometer) {
				incrementCompteurGlobal();
				// On the last level the countdown is no longer run; the display is fixed at 00:00
				// with the last-level label.
				if (isLastLevel()) {
					txtChrono.setText("00:00");
					level.setText(getString(R.string.txtLevel) + " " + cptLevel + " " + getString(R.string.txtLastLevel));
				} else
					setDecompte();
			}
		});

		startChrono();
	}

	public void playPause(View v) {
		if (isChronoRunning) {
			btnPlayPause.setImageResource(R.drawable.play);
			txtCptGlobal.setText("ON PAUSE");
			isChronoRunning = false;
			// Example: base 1000 and pause at 61000 give -60000; resuming at 100000 sets base
			// 40000, so the chronometer again reads 60 s.
			timeWhenStopped = mChrono.getBase() - SystemClock.elapsedRealtime();
			mChrono.stop();
		} else {
			btnPlayPause.setImageResource(R.drawable.pause);
			mChrono.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
			mChrono.start();
			isChronoRunning = true;
		}
	}

	/**
	 * The lock is not reference counted, so one release undoes any number of acquires, which lets
	 * onResume acquire again.
	 */
	public void startChrono() {
		timeWhenStopped = 0;
		mChrono.setBase(SystemClock.elapsedRealtime());
		mChrono.start();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ForceScreenON");
		wl.setReferenceCounted(false);
		wl.acquire();
	}

	/**
	 * Example: at 01:00 a tick borrows a minute and shows 00:59; at 00:04 to 00:01 each tick plays
	 * a short beep and shows 00:03 down to 00:00; the next tick plays the long beep, resets to the
	 * full duration and advances the level.
	 */
	private void setDecompte() {
		if (secondesDepart < 5) {
			if (secondesDepart == 0) {
				if (minutesDepart == 0) {
					playSound(Constantes.BIP_LONG);
					resetChronoLevel();
					cptLevel++;
					displayNextLevel();
				} else {
					minutesDepart--;
					secondesDepart = 59;
				}
			} else {
				if (minutesDepart == 0) {
					playSound(Constantes.BIP_SHORT);
					secondesDepart--;
				} else {
					secondesDepart--;
				}
			}
		} else {
			secondesDepart--;
		}

		String minutes = String.valueOf(minutesDepart);
		String secondes = String.valueOf(secondesDepart);

		
			// Pads to two digits; a minute count above 99 prints with three.
			if (minutes.length() == 1) {
				minutes = "0" + minutes;
			}
		

		if (secondes.length() == 1) {
			secondes = "0" + secondes;
		}

		String asText = minutes + ":" + secondes;

		txtChrono.setText(asText);
	}

	/**
	 * Derives whole seconds since the chronometer base, then gives hours, the total count of whole
	 * minutes and seconds within the minute.
	 */
	private void setCompteurGlobal() {
		countUp = (SystemClock.elapsedRealtime() - mChrono.getBase()) / 1000;
		String hour = String.valueOf(countUp / 3600);
		String minutes = String.valueOf(countUp / 60);
		String secondes = String.valueOf(countUp % 60);
		
		if (hour.length() == 1) {
			hour = "0" + hour;
		}

		if (minutes.length() == 1) {
			minutes = "0" + minutes;
		}

		if (secondes.length() == 1) {
			secondes = "0" + secondes;
		}

		String asText = hour + ":" + minutes + ":" + secondes;

		txtCptGlobal.setText(asText);
	}

	/**
	 * One tick counts as one second, so 59:59 becomes 01:00:00 after two carries.
	 */
	private void incrementCompteurGlobal() {
		secondesGlobales++;
		
		if (secondesGlobales == 60) {
			minutesGlobales++;
			secondesGlobales = 0;
		}
		
		if (minutesGlobales == 60) {
			heuresGlobales++;
			minutesGlobales = 0;
		}

		String minutes = String.valueOf(minutesGlobales);
		String secondes = String.valueOf(secondesGlobales);
		String heures = String.valueOf(heuresGlobales);
		
		if (minutes.length() == 1) {
			minutes = "0" + minutes;
		}

		if (secondes.length() == 1) {
			secondes = "0" + secondes;
		}
		
		if (heures.length() == 1) {
			heures = "0" + heures;
		}

		String asText = heures + ":" + minutes + ":" + secondes;

		txtCptGlobal.setText(asText);
	}
	
	private void resetChronoLevel() {
		minutesDepart = structure.getMinutesLevel();
		secondesDepart = structure.getSecondesLevel();
	}
	
	/**
	 * Each player releases itself when its sound completes, so a new one is created per beep.
	 */
	private void playSound(int type) {
		if (type == Constantes.BIP_SHORT)
			mp = MediaPlayer.create(this, R.raw.bip2);
		else if (type == Constantes.BIP_LONG)
			mp = MediaPlayer.create(this, R.raw.biplong);	
		
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		    public void onCompletion(MediaPlayer mp) {
		    	mp.release();
		    }
		});
		mp.start();
	}
	
	private void displayNextLevel() {
		// Guards against cptLevel past the end of the level list.
		if (cptLevel<=structure.getLevels().size()) {
			level.setText(getString(R.string.txtLevel) + " " + cptLevel);
			currentBlind.setText(structure.getLevels().get(cptLevel-1));
			if (isLastLevel()) {
				nextBlind.setText("N/A");
			} else {
				// Index cptLevel is the level after the current one, since indexes are 0-based.
				nextBlind.setText(structure.getLevels().get(cptLevel));
			}
			if (cptLevel != 1) {
				pauseAtLevel();
			}
		}
	}

	/**
	 * Same steps as the pause branch of playPause, so the next playPause call resumes from here.
	 */
	private void pauseAtLevel() {
		if (prefAutoPause) {
			btnPlayPause.setImageResource(R.drawable.play);
			txtCptGlobal.setText("ON PAUSE");
			isChronoRunning = false;
			timeWhenStopped = mChrono.getBase() - SystemClock.elapsedRealtime();
			mChrono.stop();
		}		
	}

	private boolean isLastLevel() {
		boolean rval = false;
		if (cptLevel == structure.getLevels().size())
			rval = true;
		
		return rval;
	}

	/**
	 * Created in startChrono; the catch in onDestroy covers a lock left null when onCreate
	 * finished early.
	 */
	PowerManager.WakeLock wl;

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here lets the screen turn off while the clock is hidden.
		wl.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			wl.release();
		}
		catch (Exception e) {
			Log.e("Clock.OnDestroy",e.getMessage());
		}
	}
	 
	 
}
