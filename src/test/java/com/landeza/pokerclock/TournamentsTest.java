/*
 * Robolectric tests of the saved structures screen: listing rows, the row action dialog, starting
 * a clock, refusing incomplete structures, adding and editing through EditTournament and
 * EditLevels with wheel dialogs, the name dialog, deleting and a write then read round trip.
 * Helpers drive the real clicks and dialogs: rowAction picks a row's action, wheel turns and saves
 * a picker dialog, next checks and builds the screen a click started. Each test starts with the
 * app folder removed.
 */
package com.landeza.pokerclock;

import static com.landeza.pokerclock.TestFiles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TournamentsTest {

	/**
	 * Positions of the actions in the dialog a row tap opens.
	 */
	private static final int EDIT = 0, START_CLOCK = 1, DELETE = 2, DELETE_ALL = 3;

	@Before
	public void removeFolders() {
		TestFiles.delete(new File(Constantes.FOLDER_APP));
	}

	private static Tournaments openTournaments() {
		PokerClock home = Robolectric.setupActivity(PokerClock.class);
		home.findViewById(R.id.tvTournaments).performClick();
		return Robolectric.buildActivity(Tournaments.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Taps the row of the named file and picks one of its actions. */
	private static void rowAction(Tournaments tournaments, String name, int action) {
		// Finds the row by file name, extension included, not by position, and fails with an
		// AssertionError if no row has that name.
		ListAdapter adapter = tournaments.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(((Tournament) adapter.getItem(i)).getName())) {
				shadowOf(tournaments.getListView()).performItemClick(i);
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
				return;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	/** Opens a wheel with the given control, turns it to the position and saves. */
	private static void wheel(Activity screen, View control, int position) {
		// The control opens a dialog whose "hour" wheel sets the value and whose save button
		// applies it.
		control.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(position);
		dialog.findViewById(R.id.bSave).performClick();
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Checks the started intent targets the expected class, so a wrong screen fails on its
		// name before it is built.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void listShowsEachSavedStructureAndStartsItsClock() throws Exception {
		// 19 minutes and 60 seconds make the row read "Level duration : 20 min".
		TestFiles.write("friday.xml", 19, 60, "ReBuy", "10/20", "20/40");
		Tournaments tournaments = openTournaments();

		ListAdapter adapter = tournaments.getListView().getAdapter();
		assertEquals(1, adapter.getCount());
		View row = adapter.getView(0, null, tournaments.getListView());
		assertEquals("friday", ((TextView) row.findViewById(R.id.toptext)).getText().toString());
		assertEquals("Players : 8", ((TextView) row.findViewById(R.id.centerText)).getText().toString());
		assertEquals("Level duration : 20 min", ((TextView) row.findViewById(R.id.bottomtext)).getText().toString());
		assertEquals("Stack : 2000", ((TextView) row.findViewById(R.id.stackText)).getText().toString());
		assertEquals("Blind : 10/20", ((TextView) row.findViewById(R.id.blindText)).getText().toString());

		rowAction(tournaments, "friday.xml", START_CLOCK);
		Clock clock = next(tournaments, Clock.class);
		assertEquals("10/20", text(clock, R.id.txtCurrentLevel));
		assertEquals("20/40", text(clock, R.id.txtNextLevel));
	}

	@Test
	public void startClockRefusesIncompleteStructures() throws Exception {
		// Each file lacks one thing a clock needs: a second level, a type other than "N/A", or a
		// non-zero minutes count.
		TestFiles.write("one.xml", 19, 60, "ReBuy", "10/20");
		TestFiles.write("notype.xml", 19, 60, "N/A", "10/20", "20/40");
		TestFiles.write("zero.xml", 0, 60, "ReBuy", "10/20", "20/40");
		Tournaments tournaments = openTournaments();

		for (String name : new String[] { "one.xml", "notype.xml", "zero.xml" }) {
			ShadowToast.reset();
			rowAction(tournaments, name, START_CLOCK);
			// Each refusal shows the missing-information toast and starts no screen.
			assertEquals(tournaments.getString(R.string.msgInfoManquantes), ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(tournaments).getNextStartedActivity());
		}
	}

	@Test
	public void addTournamentOnTheWheelsAndTheLevelsScreenThenSaveItUnderAName() throws Exception {
		Tournaments tournaments = openTournaments();
		// The first menu item opens the editor for a new structure, whose fields start at "N/A".
		shadowOf(tournaments).clickMenuItem(Menu.FIRST);
		EditTournament editor = next(tournaments, EditTournament.class);
		assertEquals("N/A", text(editor, R.id.valuePlayers));
		assertEquals("N/A", text(editor, R.id.valueBlind));

		// Positions map to values: players 7 gives "8", type 2 "ReBuy", level duration 1 "10" and
		// stack 5 "1000".
		wheel(editor, editor.findViewById(R.id.valuePlayers), 7);
		wheel(editor, editor.findViewById(R.id.valueType), 2);
		wheel(editor, editor.findViewById(R.id.valueLevelDuration), 1);
		wheel(editor, editor.findViewById(R.id.valueStack), 5);
		assertEquals("8", text(editor, R.id.valuePlayers));
		assertEquals("ReBuy", text(editor, R.id.valueType));
		assertEquals("10", text(editor, R.id.valueLevelDuration));
		assertEquals("1000", text(editor, R.id.valueStack));

		// Level wheel positions 1 and 3 add "10/20" and "20/40".
		editor.findViewById(R.id.valueBlind).performClick();
		Intent levelsIntent = shadowOf(editor).getNextStartedActivity();
		EditLevels levels = Robolectric.buildActivity(EditLevels.class, levelsIntent).setup().get();
		wheel(levels, levels.findViewById(R.id.addLevel), 1);
		wheel(levels, levels.findViewById(R.id.addLevel), 3);
		levels.findViewById(R.id.saveLevel).performClick();
		// Robolectric does not link the two built activities, so the levels result is handed to
		// the editor by hand.
		shadowOf(editor).receiveResult(levelsIntent, Activity.RESULT_OK, shadowOf(levels).getResultIntent());
		assertEquals("10/20", text(editor, R.id.valueBlind));

		editor.findViewById(R.id.saveGame).performClick();
		AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) nameDialog.findViewById(R.id.tbName)).setText("sunday");
		nameDialog.findViewById(R.id.bSave).performClick();
		assertTrue(editor.isFinishing());

		// Level duration "10" is stored as 9 minutes and 60 seconds, and duration reads "0" as no
		// duration wheel was turned.
		Structure saved = (Structure) ContainerData.getStructures("sunday").get(0);
		assertEquals(Arrays.asList("8", "ReBuy", 9, 60, "1000", "0", Arrays.asList("10/20", "20/40")),
				Arrays.asList(saved.getNbPlayers(), saved.getType(), saved.getMinutesLevel(), saved.getSecondesLevel(),
						saved.getStack(), saved.getDuration(), saved.getLevels()));
		// The listed name is exactly the typed one.
		assertEquals("sunday", ((Tournament) openTournaments().getListView().getAdapter().getItem(0)).getName());
	}

	private static ViewGroup levelRow(EditLevels levels, int index) {
		// Each child of the levels container is one level row; in a row, child 1 opens the wheel
		// for that level and child 2 removes it.
		return (ViewGroup) ((ViewGroup) levels.findViewById(R.id.levelGlobal)).getChildAt(index);
	}

	@Test
	public void editAStructureAndItsLevelsThenSaveOverwritesItsFile() throws Exception {
		TestFiles.write("friday.xml", 19, 60, "ReBuy", "10/20", "20/40", "40/80");
		Tournaments tournaments = openTournaments();
		rowAction(tournaments, "friday.xml", EDIT);
		Intent editIntent = shadowOf(tournaments).getNextStartedActivity();
		assertEquals("friday.xml", editIntent.getStringExtra("xmlFileName"));
		EditTournament editor = Robolectric.buildActivity(EditTournament.class, editIntent).setup().get();
		// 19 minutes with 60 seconds show as "20".
		assertEquals("20", text(editor, R.id.valueLevelDuration));

		editor.findViewById(R.id.valueBlind).performClick();
		Intent levelsIntent = shadowOf(editor).getNextStartedActivity();
		EditLevels levels = Robolectric.buildActivity(EditLevels.class, levelsIntent).setup().get();
		assertEquals(3, ((ViewGroup) levels.findViewById(R.id.levelGlobal)).getChildCount());

		// The wheel opens at 1, the position of the current "10/20", and is turned to 4, "25/50".
		levelRow(levels, 0).getChildAt(1).performClick();
		WheelView wheel = (WheelView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.hour);
		assertEquals(1, wheel.getCurrentItem());
		wheel.setCurrentItem(4);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bSave).performClick();
		// Removing row 1 drops "20/40"; adding position 0 appends "5/10", giving 25/50, 40/80,
		// 5/10.
		levelRow(levels, 1).getChildAt(2).performClick();
		wheel(levels, levels.findViewById(R.id.addLevel), 0);
		levels.findViewById(R.id.saveLevel).performClick();
		assertEquals(Arrays.asList("25/50", "40/80", "5/10"),
				shadowOf(levels).getResultIntent().getStringArrayListExtra("lstLevels"));
		shadowOf(editor).receiveResult(levelsIntent, Activity.RESULT_OK, shadowOf(levels).getResultIntent());
		assertEquals("25/50", text(editor, R.id.valueBlind));

		// Stack position 0 gives "500"; saving an existing file overwrites it without the name
		// dialog, keeping the 19 minutes.
		wheel(editor, editor.findViewById(R.id.valueStack), 0);
		editor.findViewById(R.id.saveGame).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(Arrays.asList("friday.xml"), Arrays.asList(new File(Constantes.FOLDER_STRUCTURES_SD).list()));
		Structure saved = ContainerData.getMyStructures().get(0).getStructure();
		assertEquals("500", saved.getStack());
		assertEquals(19, saved.getMinutesLevel());
		assertEquals(Arrays.asList("25/50", "40/80", "5/10"), saved.getLevels());
	}

	@Test
	public void editingAStructureWhoseFileIsGoneClosesWithAMessage() throws Exception {
		TestFiles.write("friday.xml", 19, 60, "ReBuy", "10/20", "20/40");
		Tournaments tournaments = openTournaments();
		// The file disappears after the list was read, so the editor meets a missing file.
		new File(Constantes.FOLDER_STRUCTURES_SD + "friday.xml").delete();
		rowAction(tournaments, "friday.xml", EDIT);
		assertTrue(next(tournaments, EditTournament.class).isFinishing());
		assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nameDialogTakesTheGeneratedNameWhenEmptyAndCancelSavesNothing() {
		new File(Constantes.FOLDER_STRUCTURES_SD).mkdirs();
		// An empty file name makes the editor start a new structure.
		Intent intent = new Intent().putExtra("xmlFileName", "");
		EditTournament editor = Robolectric.buildActivity(EditTournament.class, intent).setup().get();
		editor.findViewById(R.id.saveGame).performClick();
		// Cancel in the name dialog closes the editor and writes nothing.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bCancel).performClick();
		assertTrue(editor.isFinishing());
		assertEquals(0, new File(Constantes.FOLDER_STRUCTURES_SD).list().length);

		editor = Robolectric.buildActivity(EditTournament.class, intent).setup().get();
		editor.findViewById(R.id.saveGame).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bSave).performClick();
		String[] saved = new File(Constantes.FOLDER_STRUCTURES_SD).list();
		assertEquals(1, saved.length);
		// With the name left empty, the saved file is named by seventeen digits plus ".xml"; the
		// file name is the failure message.
		assertTrue(saved[0], saved[0].matches("\\d{17}\\.xml"));
	}

	@Test
	public void deleteAsksFirstAndDeleteAllEmptiesTheFolder() throws Exception {
		TestFiles.write("a.xml", 19, 60, "ReBuy", "10/20");
		TestFiles.write("b.xml", 19, 60, "ReBuy", "10/20");
		Tournaments tournaments = openTournaments();
		File folder = new File(Constantes.FOLDER_STRUCTURES_SD);

		// Delete first asks, showing the name in brackets; No keeps both files.
		rowAction(tournaments, "a.xml", DELETE);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("(a.xml)", ((TextView) confirm.findViewById(R.id.txtName)).getText().toString());
		confirm.findViewById(R.id.btnNo).performClick();
		assertEquals(2, folder.list().length);

		rowAction(tournaments, "a.xml", DELETE);
		// Yes removes the file and its row.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnYes).performClick();
		assertEquals(Arrays.asList("b.xml"), Arrays.asList(folder.list()));
		assertEquals(1, tournaments.getListView().getAdapter().getCount());

		// Delete all, picked from any row, asks with its own text, then empties the folder.
		rowAction(tournaments, "b.xml", DELETE_ALL);
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tournaments.getString(R.string.deleteStructureAll),
				((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
		confirm.findViewById(R.id.btnYes).performClick();
		assertEquals(0, folder.list().length);
	}

	@Test
	public void writtenStructureIsReadBackWithEveryFieldAndAFailedWriteKeepsIt() throws Exception {
		// The second write to the same name replaces the first; writing an empty Structure, all
		// fields null, afterwards leaves the second write's content to be read below.
		TestFiles.write("w.xml", 4, 30, "KnockOut", "10/20", "20/40");
		Structure written = TestFiles.write("w.xml", 14, 60, "ShootOut", "15/30", "25/50", "50/100");
		StructureWriter.writeStructure(new Structure(), "w.xml");

		ArrayList<Tournament> tournaments = ContainerData.getMyStructures();
		assertEquals(1, tournaments.size());
		assertEquals("w.xml", tournaments.get(0).getName());
		// The name without extension drops ".xml" from "w.xml".
		assertEquals("w", tournaments.get(0).getNameWithoutExtension());
		Structure read = tournaments.get(0).getStructure();
		assertEquals(Arrays.asList(written.getStack(), written.getMinutesLevel(), written.getSecondesLevel(),
				written.getType(), written.getDuration(), written.getNbPlayers(), written.getLevels()),
				Arrays.asList(read.getStack(), read.getMinutesLevel(), read.getSecondesLevel(), read.getType(),
						read.getDuration(), read.getNbPlayers(), read.getLevels()));
	}
}
