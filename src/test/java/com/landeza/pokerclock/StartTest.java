/*
 * Robolectric tests of the launcher and the small screens: folder and quick file creation, keeping
 * an existing quick file, the four menu entries, the auto-pause checkbox, About and TestAnim. Each
 * test starts with the app folder removed.
 */
package com.landeza.pokerclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final File quickStructures = new File(Constantes.FOLDER_APP + "quickStructures.xml");

	@Before
	public void removeFolders() {
		TestFiles.delete(new File(Constantes.FOLDER_APP));
	}

	@Test
	public void launcherMakesFoldersAndQuickStructures() {
		Robolectric.setupActivity(PokerClock.class);

		assertTrue(new File(Constantes.FOLDER_STRUCTURES_SD).isDirectory());
		// Quick shows level durations 10, 20 and 30, stored here as 9, 19 and 29 minutes; with 60
		// seconds, TournamentsTest's 19 reads as "20 min".
		ArrayList<Structure> structures = ContainerData.getStructures(null);
		assertEquals(3, structures.size());
		assertEquals(9, structures.get(0).getMinutesLevel());
		assertEquals(19, structures.get(1).getMinutesLevel());
		assertEquals(29, structures.get(2).getMinutesLevel());
	}

	@Test
	public void launcherKeepsAnExistingQuickStructuresFile() throws Exception {
		// The parent folders are made first, because the setup removed them.
		quickStructures.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(quickStructures);
		writer.write("<Structures/>");
		writer.close();

		Robolectric.setupActivity(PokerClock.class);

		// Exact content proves the launcher did not rewrite the file.
		assertEquals("<Structures/>", new String(Files.readAllBytes(quickStructures.toPath())));
	}

	@Test
	public void eachEntryStartsItsScreen() {
		PokerClock home = Robolectric.setupActivity(PokerClock.class);
		int[] entries = { R.id.tvQuickStart, R.id.tvTournaments, R.id.tvSettings, R.id.tvAbout };
		Class<?>[] screens = { Quick.class, Tournaments.class, Settings.class, About.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// screen its own click started.
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void tickingAutoPauseSetsThePreference() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		ListView list = settings.getListView();
		// Idling lets the list build its rows before position 0, the auto-pause checkbox, is
		// clicked.
		ShadowLooper.idleMainLooper();
		shadowOf(list).performItemClick(0);

		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getBoolean("autoPause", false));
	}

	@Test
	public void aboutAndTestAnimOpen() {
		About about = Robolectric.setupActivity(About.class);
		assertEquals(about.getString(R.string.app_name), TestFiles.content(about).getText().toString());

		TestAnim testAnim = Robolectric.setupActivity(TestAnim.class);
		assertEquals(testAnim.getString(R.string.hello_world), TestFiles.content(testAnim).getText().toString());
	}
}
