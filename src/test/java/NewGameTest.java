/*
 * Walks a new game with sound on: the chapter choice (menu 14), the lord map (15), the story (16)
 * and the start of play (7). The methods run in name order and each goes on from the screen the
 * previous one left, so none runs alone. After a, chapter 1 is chosen, and later tests read that
 * chapter's node rows.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** New game: the chapter choice, the lord map and the story. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		Phone.set("MainCanvas", "soundOn", new Byte((byte) 1));
	}

	static int chapter() throws Exception {
		return Phone.num("GameData", "chapter");
	}

	// Slides the chapter title with key and waits for it to rest again.
	static void slide(int key) throws Exception {
		// Returns once the title rests or after 5 seconds without failing, so a stuck slide shows
		// up in the next assertions.
		Phone.press(key);
		long limit = System.currentTimeMillis() + 5000;
		while ((Phone.myNum("titleX") != 120 || Phone.myNum("slideDir") != 0) && System.currentTimeMillis() < limit) {
			Thread.sleep(20);
		}
	}

	static void cursorAt(int x, int y) throws Exception {
		Phone.set("MainCanvas", "mapCursorX", new Integer(x));
		Phone.set("MainCanvas", "mapCursorY", new Integer(y));
		// Five ticks let a paint find the node under the cursor and let the panel move.
		Phone.ticks(5);
	}

	@Test
	public void a_newGameOpensTheChapterChoiceAndLeftRightWrap() throws Exception {
		Phone.mainMenu();
		Phone.setMine("isOut", new Integer(0));
		Phone.press(Phone.KEY5);
		assertEquals(14, Phone.num("MainCanvas", "nowMenu"));
		assertEquals(0, chapter());
		assertEquals(0, Phone.myNum("keyTouched"));
		// From chapter 0 LEFT wraps to 2 and RIGHT from 2 wraps to 0; keyTouched goes from 0 to 1
		// on the first key.
		slide(Phone.LEFT);
		assertEquals(2, chapter());
		assertEquals(1, Phone.myNum("keyTouched"));
		slide(Phone.RIGHT);
		assertEquals(0, chapter());
		slide(Phone.RIGHT);
		assertEquals(1, chapter());
	}

	@Test
	public void b_noAndBackCloseTheQuestionAndYesOpensThatChaptersLordMap() throws Exception {
		Phone.press(Phone.KEY5);
		assertEquals(1, Phone.myNum("isConfirm"));
		Phone.press(Phone.RIGHT);
		assertEquals(1, Phone.myNum("confirmSel"));
		Phone.press(Phone.KEY5);
		assertEquals(0, Phone.myNum("isConfirm"));
		Phone.press(Phone.KEY5);
		Phone.press(Phone.KEY9);
		assertEquals(0, Phone.myNum("isConfirm"));
		assertEquals(14, Phone.num("MainCanvas", "nowMenu"));
		// The reopened question must start on yes again, since these two presses open it and
		// confirm.
		Phone.press(Phone.KEY5);
		Phone.press(Phone.KEY5);
		assertEquals(15, Phone.num("MainCanvas", "nowMenu"));
		short[][] table = ((short[][][]) Phone.get("GameData2", "mapNodes"))[1];
		for (int i = 0; i < 20; i++) {
			// The live rows equal chapter 1's table but are separate arrays, so play changing them
			// leaves the table as it was.
			assertArrayEquals(table[i], Phone.node(i));
			assertNotSame(table[i], Phone.node(i));
		}
	}

	@Test
	public void c_cursorMovesWhileHeldAndThePanelSlidesOverANode() throws Exception {
		int x = Phone.num("MainCanvas", "mapCursorX");
		Phone.hold(Phone.RIGHT, 3);
		int moved = Phone.num("MainCanvas", "mapCursorX") - x;
		// At 6 px a tick, three held ticks give at least 18; extra ticks before the release still
		// give a multiple of 6.
		assertTrue(moved >= 18 && moved % 6 == 0);
		short[] lord = Phone.node(0);
		// Node 0 of chapter 1 belongs to lord 1; 5 px off still picks it, 20 px right picks
		// nothing and the panel hides at -38.
		cursorAt(lord[1] + 5, lord[2] - 5);
		assertEquals(0, Phone.myNum("cursorNode"));
		assertEquals(0, Phone.myNum("panelY"));
		cursorAt(lord[1] + 20, lord[2]);
		assertEquals(-1, Phone.myNum("cursorNode"));
		assertEquals(-38, Phone.myNum("panelY"));
	}

	@Test
	public void d_unclaimedNodesCannotBeChosen() throws Exception {
		short[] free = Phone.node(5);
		assertEquals(7, free[3]);
		cursorAt(free[1], free[2]);
		assertEquals(-1, Phone.myNum("cursorNode"));
		Phone.press(Phone.KEY5);
		Phone.press(Phone.KEY9);
		assertEquals(0, Phone.myNum("state"));
	}

	@Test
	public void e_backShowsTheDetailsAndYesMakesThatLordThePlayers() throws Exception {
		short[] lord = Phone.node(4);
		assertEquals(2, lord[3]);
		cursorAt(lord[1], lord[2]);
		// KEY9 over a claimed node shows its details (state 2), KEY5 there asks (state 1), and no
		// returns to state 0.
		Phone.press(Phone.KEY9);
		assertEquals(2, Phone.myNum("state"));
		Phone.press(Phone.KEY5);
		assertEquals(1, Phone.myNum("state"));
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.KEY5);
		assertEquals(0, Phone.myNum("state"));
		Phone.press(Phone.KEY5);
		Phone.press(Phone.KEY5);
		assertEquals(16, Phone.num("MainCanvas", "nowMenu"));
		assertEquals(2, Phone.num("GameData", "storyIndex"));
	}

	@Test
	public void f_theStoryJoinsTheChaptersSoFarAndFiveStartsPlayWithItsMusic() throws Exception {
		String[][][] story = (String[][][]) Phone.get("GameData2", "storyTexts");
		String[] shown = (String[]) Phone.mine("scrollStr");
		// For lord 2 in chapter 1 the story is chapter 0's two lines followed by chapter 1's
		// three.
		assertEquals(story[0][2].length + story[1][2].length, shown.length);
		assertEquals(story[0][2][0], shown[0]);
		assertEquals(story[1][2][0], shown[story[0][2].length]);
		// Stopping the music first makes a non-null player show that starting play turned it on.
		Phone.call("MusicPlayer", "stopMusic", new Class[0], new Object[0]);
		Phone.press(Phone.KEY5);
		assertTrue(Phone.waitMenu(7, 5));
		assertNotNull(Phone.get("MusicPlayer", "player"));
		assertEquals(Phone.num("MainCanvas", "mapCursorX"), Phone.num("GameData", "cursorX"));
	}
}
