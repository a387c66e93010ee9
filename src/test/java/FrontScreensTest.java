/*
 * Drives the front screens through Phone on the one running MIDlet: the splash and sound question,
 * the intro, the main menu rows, the load and more submenus, the sound rows and the pause screen.
 * The methods run in name order and share that MIDlet, so b relies on a leaving the sound question
 * (menu 3) up. The later tests mostly reset with Phone.mainMenu first. Screens are told apart by
 * nowMenu: 0 start, 3 sound question, 16 intro, 5 main menu, 12 help, 13 about.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, the sound question, the main menu, its submenus and the pause screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrontScreensTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void a_startShowsBothSplashImagesThenTheSoundQuestion() throws Exception {
		// The screen is 0 here only because AllTests runs this class first, before any other test
		// has moved the MIDlet on.
		assertEquals(0, Phone.num("MainCanvas", "nowMenu"));
		Object[] splash = (Object[]) Phone.mine("img_al");
		assertNotNull(splash[0]);
		assertNotNull(splash[1]);
		assertTrue(Phone.waitMenu(3, 10));
	}

	@Test
	public void b_yesTurnsMusicOnAndFiveCutsTheIntroToTheMainMenu() throws Exception {
		// Five answers yes to the sound question; assertSame checks that the intro scrolls the
		// introTexts array itself.
		Phone.press(Phone.KEY5);
		assertEquals(16, Phone.num("MainCanvas", "nowMenu"));
		assertEquals(1, Phone.num("MainCanvas", "soundOn"));
		assertNotNull(Phone.get("MusicPlayer", "player"));
		assertSame(Phone.get("GameData2", "introTexts"), Phone.mine("scrollStr"));
		Phone.press(Phone.KEY5);
		assertTrue(Phone.waitMenu(5, 5));
	}

	@Test
	public void c_noLeavesMusicOff() throws Exception {
		// The main menu is up after b, so this stops the music and forces the sound question back
		// before answering no with KEY9.
		Phone.call("MusicPlayer", "stopMusic", new Class[0], new Object[0]);
		Phone.set("MainCanvas", "nowMenu", new Integer(3));
		Phone.press(Phone.KEY9);
		assertEquals(16, Phone.num("MainCanvas", "nowMenu"));
		assertEquals(0, Phone.num("MainCanvas", "soundOn"));
		assertNull(Phone.get("MusicPlayer", "player"));
	}

	@Test
	public void d_mainMenuRowsMoveAndWrapOnceThePanelIsOpen() throws Exception {
		Phone.mainMenu();
		Phone.setMine("isOut", new Integer(0));
		// isOut is the selected row; UP from row 0 wraps to 3, and two DOWNs go 3, 0, 1.
		Phone.press(Phone.UP);
		assertEquals(3, Phone.myNum("isOut"));
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.myNum("isOut"));
		// While the panel is still unfolding the rows do not move.
		Phone.setMine("col", new Integer(0));
		Phone.setMine("yyy", new Integer(0));
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.myNum("isOut"));
	}

	@Test
	public void e_loadDoesNothingWithoutASave() throws Exception {
		Phone.mainMenu();
		// With hasSave 0 the load row (1) leaves the screen at 5 and opens no submenu, so isSelect
		// stays 0.
		Phone.set("MainCanvas", "hasSave", new Byte((byte) 0));
		Phone.setMine("isOut", new Integer(1));
		Phone.press(Phone.KEY5);
		assertEquals(5, Phone.num("MainCanvas", "nowMenu"));
		assertEquals(0, Phone.myNum("isSelect"));
	}

	@Test
	public void f_helpAndAboutOpenFromMoreAndBackReturnsToTheMainMenu() throws Exception {
		Phone.mainMenu();
		Phone.setMine("isOut", new Integer(2));
		Phone.press(Phone.KEY5);
		assertEquals(1, Phone.myNum("isSelect"));
		// Row 2 opens the more submenu (isSelect 1); its panel must reach height 63 before its
		// rows take keys.
		Phone.panel(63);
		Phone.press(Phone.KEY5);
		assertEquals(12, Phone.num("MainCanvas", "nowMenu"));
		Phone.press(Phone.KEY9);
		assertEquals(5, Phone.num("MainCanvas", "nowMenu"));

		Phone.mainMenu();
		Phone.setMine("isOut", new Integer(2));
		Phone.press(Phone.KEY5);
		Phone.panel(63);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.KEY5);
		assertEquals(13, Phone.num("MainCanvas", "nowMenu"));
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.myNum("aboutY"));
		// aboutY stops at 0, so the second UP leaves it there.
		Phone.press(Phone.UP);
		Phone.press(Phone.UP);
		assertEquals(0, Phone.myNum("aboutY"));
		Phone.press(Phone.KEY9);
		assertEquals(5, Phone.num("MainCanvas", "nowMenu"));
	}

	@Test
	public void g_soundRowsStartOnTheCurrentSettingAndSwitchTheMusic() throws Exception {
		Phone.set("MainCanvas", "soundOn", new Byte((byte) 1));
		Phone.mainMenu();
		Phone.setMine("isOut", new Integer(2));
		Phone.press(Phone.KEY5);
		Phone.panel(63);
		// starty1 3 picks the sound row; the sound rows open on the current setting (starty2 1 for
		// on, 2 for off) in a panel of height 42.
		Phone.setMine("starty1", new Integer(3));
		Phone.press(Phone.KEY5);
		assertEquals(2, Phone.myNum("isSelect"));
		assertEquals(1, Phone.myNum("starty2"));
		Phone.panel(42);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.KEY5);
		assertEquals(0, Phone.num("MainCanvas", "soundOn"));
		assertNull(Phone.get("MusicPlayer", "player"));
		assertEquals(1, Phone.myNum("isSelect"));
		Phone.panel(63);
		Phone.setMine("starty1", new Integer(3));
		Phone.press(Phone.KEY5);
		assertEquals(2, Phone.myNum("starty2"));
		Phone.panel(42);
		Phone.press(Phone.UP);
		Phone.press(Phone.KEY5);
		assertEquals(1, Phone.num("MainCanvas", "soundOn"));
		assertNotNull(Phone.get("MusicPlayer", "player"));
		Phone.panel(63);
		Phone.press(Phone.KEY9);
		assertEquals(0, Phone.myNum("isSelect"));
	}

	@Test
	public void h_pauseHoldsUntilFiveAndBringsTheMenuMusicBack() throws Exception {
		Phone.set("MainCanvas", "soundOn", new Byte((byte) 1));
		Phone.mainMenu();
		// hideNotify pauses and stops the music; showNotify and DOWN keep the pause, and only KEY5
		// lifts it and restarts the menu music.
		Phone.call("MainCanvas", "hideNotify", new Class[0], new Object[0]);
		assertEquals(1, Phone.num("MainCanvas", "isMIDPause"));
		assertNull(Phone.get("MusicPlayer", "player"));
		Phone.call("MainCanvas", "showNotify", new Class[0], new Object[0]);
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.num("MainCanvas", "isMIDPause"));
		Phone.press(Phone.KEY5);
		assertEquals(0, Phone.num("MainCanvas", "isMIDPause"));
		assertEquals(5, Phone.num("MainCanvas", "nowMenu"));
		assertNotNull(Phone.get("MusicPlayer", "player"));
	}
}
