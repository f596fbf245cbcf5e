/*
 * Robolectric tests of the quick-start path from the home screen to Quick to Clock: each tab's
 * values and colours, the level countdown and global clock, beeps, pause, wake lock, the last
 * level, auto-pause and a missing quick structures file. Each test starts from an empty app
 * folder, and the media player shadow records every sound source asked for into one list, so a
 * test can check which beeps played and in what order. Two tests start Clock straight on a written
 * file to get short levels.
 */
package com.landeza.pokerclock;

import static com.landeza.pokerclock.TestFiles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TabHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuickClockTest {

	/**
	 * Resource URIs the clock is expected to play: the short beep in a level's last seconds and
	 * the long one when a new level starts.
	 */
	private static final DataSource SHORT_BEEP = DataSource.toDataSource("android.resource://com.landeza.pokerclock/" + R.raw.bip2);
	private static final DataSource LONG_BEEP = DataSource.toDataSource("android.resource://com.landeza.pokerclock/" + R.raw.biplong);

	/**
	 * JUnit makes a new instance per test, so this list starts empty in each.
	 */
	private final List<DataSource> sounds = new ArrayList<DataSource>();

	@Before
	public void setUp() {
		// With no folders left, the launcher writes the quick structures again in each test.
		TestFiles.delete(new File(Constantes.FOLDER_APP));
		// Answering for any source records it and gives it a 200 ms clip with no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
	}

	/**
	 * Goes through the real home click, so the launcher has written the quick structures file and
	 * Quick gets the intent PokerClock sends.
	 */
	private Quick startQuick() {
		PokerClock home = Robolectric.setupActivity(PokerClock.class);
		home.findViewById(R.id.tvQuickStart).performClick();
		return Robolectric.buildActivity(Quick.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Lets the clock tick second by second. */
	private static void seconds(int seconds) {
		// Each step advances the main looper's clock by one second and runs what became due, so
		// tasks posted in one step run in later steps.
		for (int i = 0; i < seconds; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	@Test
	public void quickShowsEachStructureOnItsTabAndStartsItsClock() {
		Quick quick = startQuick();
		TabHost tabs = (TabHost) quick.findViewById(android.R.id.tabhost);
		int[][] ids = {
				{ R.id.valuePlayers, R.id.valueStack, R.id.valueBlind, R.id.valueLevelDuration, R.id.valueDuration, R.id.valueType },
				{ R.id.valuePlayers2, R.id.valueStack2, R.id.valueBlind2, R.id.valueLevelDuration2, R.id.valueDuration2, R.id.valueType2 },
				{ R.id.valuePlayers3, R.id.valueStack3, R.id.valueBlind3, R.id.valueLevelDuration3, R.id.valueDuration3, R.id.valueType3 } };
		// Third column is the first blind level, which Clock must show as its current level.
		String[][] values = {
				{ "6", "1500", "25/50", "10", "2h", "KnockOut" },
				{ "9", "3000", "15/30", "20", "4h", "FreezeOut" },
				{ "10", "5000", "10/20", "30", "6h", "ReBuy" } };
		int[] startButtons = { R.id.startgame, R.id.startgame2, R.id.startgame3 };

		for (int tab = 0; tab < 3; tab++) {
			tabs.setCurrentTab(tab);
			for (int i = 0; i < ids[tab].length; i++) {
				assertEquals(values[tab][i], text(quick, ids[tab][i]));
			}
			for (int i = 0; i < 3; i++) {
				// Only the selected tab's indicator is built from the red texture; the others use
				// the grey one.
				int background = i == tab ? R.drawable.texturered : R.drawable.texturegrey;
				assertEquals(background, shadowOf(tabs.getTabWidget().getChildAt(i).getBackground()).getCreatedFromResId());
			}

			quick.findViewById(startButtons[tab]).performClick();
			Intent clockIntent = shadowOf(quick).getNextStartedActivity();
			Clock clock = Robolectric.buildActivity(Clock.class, clockIntent).setup().get();
			assertEquals(values[tab][2], text(clock, R.id.txtCurrentLevel));
		}
	}

	@Test
	public void parserGivesEachStructureItsOwnLevels() {
		Robolectric.setupActivity(PokerClock.class);
		// Called with null after the launcher ran, this yields the three quick structures.
		ArrayList<Structure> structures = ContainerData.getStructures(null);

		// Different sizes, 8, 9 and 11, show each structure gets its own list rather than one
		// shared list growing.
		assertEquals(Arrays.asList(8, 9, 11), Arrays.asList(structures.get(0).getLevels().size(),
				structures.get(1).getLevels().size(), structures.get(2).getLevels().size()));
		assertEquals("400/800", structures.get(0).getLevels().get(7));
	}

	@Test
	public void clockCountsTheLevelDownAndTheGameUpThenMovesToTheNextLevel() {
		Quick quick = startQuick();
		quick.findViewById(R.id.startgame).performClick();
		ActivityController<Clock> controller = Robolectric.buildActivity(Clock.class,
				shadowOf(quick).getNextStartedActivity()).setup();
		Clock clock = controller.get();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The first structure has 10-minute levels and two seconds have already run, so the
		// countdown shows 600 - 2 = 598 s, "09:58", and the game clock 2 s.
		assertEquals("09:58", text(clock, R.id.txtChronoTime));
		assertEquals("00:00:02", text(clock, R.id.txtChronoGlobal));
		assertEquals("Level 1", text(clock, R.id.txtLevel));
		assertEquals("50/100", text(clock, R.id.txtNextLevel));

		// After 594 more seconds: level 600 - 596 = 4 s left, "00:04"; game 596 s, "00:09:56"; no
		// beep yet.
		seconds(594);
		assertEquals("00:04", text(clock, R.id.txtChronoTime));
		assertEquals("00:09:56", text(clock, R.id.txtChronoGlobal));
		assertTrue(sounds.isEmpty());

		// The last four seconds each play a short beep, four in all, ending at "00:00".
		seconds(4);
		assertEquals("00:00", text(clock, R.id.txtChronoTime));
		assertEquals(Arrays.asList(SHORT_BEEP, SHORT_BEEP, SHORT_BEEP, SHORT_BEEP), sounds);

		// One more second plays the long beep and moves the current and next blinds one level up.
		seconds(1);
		assertEquals(LONG_BEEP, sounds.get(4));
		assertEquals("Level 2", text(clock, R.id.txtLevel));
		assertEquals("50/100", text(clock, R.id.txtCurrentLevel));
		assertEquals("75/150", text(clock, R.id.txtNextLevel));
		// The second level is also 10 minutes, so one second later it shows "09:59".
		seconds(1);
		assertEquals("09:59", text(clock, R.id.txtChronoTime));

		ImageView playPause = (ImageView) clock.findViewById(R.id.btnPlayPause);
		// While paused the countdown stays frozen, the game clock reads "ON PAUSE" and the button
		// shows the play icon.
		playPause.performClick();
		seconds(5);
		assertEquals("09:59", text(clock, R.id.txtChronoTime));
		assertEquals("ON PAUSE", text(clock, R.id.txtChronoGlobal));
		assertEquals(R.drawable.play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

		playPause.performClick();
		seconds(1);
		assertNotEquals("09:59", text(clock, R.id.txtChronoTime));
		assertEquals(R.drawable.pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

		// The wake lock follows the activity: released on pause, held again on resume, released on
		// destroy.
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void missingQuickStructuresFileClosesQuickAndClockWithAMessage() {
		Quick quick = startQuick();
		new File(Constantes.FOLDER_APP + "quickStructures.xml").delete();
		quick.findViewById(R.id.startgame).performClick();
		// A device goes on from onCreate straight to onDestroy when the activity finishes there.
		Clock clock = Robolectric.buildActivity(Clock.class, shadowOf(quick).getNextStartedActivity()).create().get();
		assertTrue(clock.isFinishing());
		assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Built without an intent and with the file gone, Quick also finishes with the same toast.
		assertTrue(Robolectric.buildActivity(Quick.class).setup().get().isFinishing());
		assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Writes three 6-second levels, 0 minutes and 6 seconds, and starts Clock with the file name
	 * extra, bypassing the Tournaments check that rejects zero minutes.
	 */
	private Clock startClockOnFile() throws Exception {
		TestFiles.write("three.xml", 0, 6, "ReBuy", "10/20", "20/40", "40/80");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Clock.class);
		intent.putExtra("structureFileName", "three.xml");
		return Robolectric.buildActivity(Clock.class, intent).setup().get();
	}

	@Test
	public void lastLevelStaysAtZeroWithItsText() throws Exception {
		Clock clock = startClockOnFile();
		// Twelve seconds of 6-second levels reach the third and last level, whose next blind reads
		// "N/A".
		seconds(12);
		assertEquals("Level 3", text(clock, R.id.txtLevel));
		assertEquals("N/A", text(clock, R.id.txtNextLevel));
		// Counted here so the check below proves the finished last level plays no more beeps.
		int played = sounds.size();

		seconds(30);
		assertEquals("Level 3 (last level)", text(clock, R.id.txtLevel));
		assertEquals("40/80", text(clock, R.id.txtCurrentLevel));
		assertEquals("00:00", text(clock, R.id.txtChronoTime));
		assertEquals(played, sounds.size());
	}

	@Test
	public void autoPauseStopsTheClockAtEachNewLevel() throws Exception {
		// commit writes the preference synchronously, before Clock reads it on start.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("autoPause", true).commit();
		Clock clock = startClockOnFile();
		// After five seconds the clock has moved to level 2 and paused itself.
		seconds(5);
		assertEquals("Level 2", text(clock, R.id.txtLevel));
		assertEquals("ON PAUSE", text(clock, R.id.txtChronoGlobal));
		String stopped = text(clock, R.id.txtChronoTime);

		// The countdown stays put while paused and moves again within one second of pressing play.
		seconds(10);
		assertEquals(stopped, text(clock, R.id.txtChronoTime));
		clock.findViewById(R.id.btnPlayPause).performClick();
		seconds(1);
		assertNotEquals(stopped, text(clock, R.id.txtChronoTime));
	}
}
