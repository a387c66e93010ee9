/*
 * Drives the play screen through the Phone harness and checks the game's static state after each
 * step. Each test starts a fresh play with newPlay, then alters nodes or fields and steers the
 * game with aimed presses or direct calls to game methods. Node rows are short arrays: troops
 * writes troops, attack and defence at indices 4 to 6, and the tests read index 3 after captures
 * to see which side holds a node. Tests run in name order over one shared session started once.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The play screen: picks, attacks, the rivals' turn, the end of a chapter, the ending and game over. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
		// Sound is switched on here so that the pause test can expect the music player to return
		// after resume.
		Phone.set("MainCanvas", "soundOn", new Byte((byte) 1));
	}

	/**
	 * One full player move: select the own node with the fire key, then select the target node
	 * with the fire key again.
	 */
	static void turn(int from, int to) throws Exception {
		Phone.aim(from);
		Phone.press(Phone.KEY5);
		Phone.aim(to);
		Phone.press(Phone.KEY5);
	}

	/**
	 * Calls the game's attack directly, skipping input, and returns whether the attacker took the
	 * target.
	 */
	static boolean attack(int from, int to) throws Exception {
		return ((Boolean) Phone.call("GameData", "attack", new Class[] { int.class, int.class },
				new Object[] { new Integer(from), new Integer(to) })).booleanValue();
	}

	/**
	 * The row from Phone.node is written in place, so the new values go straight into the game's
	 * node table.
	 */
	static void troops(int node, int troops, int attack, int defence) throws Exception {
		short[] n = Phone.node(node);
		n[4] = (short) troops;
		n[5] = (short) attack;
		n[6] = (short) defence;
	}

	@Test
	public void a_theMapFindsTheNodeUnderTheCursorAndSlidesItsPanelIn() throws Exception {
		Phone.newPlay(0, 0);
		Phone.aim(5);
		Phone.ticks(3);
		assertEquals(5, Phone.num("GameData", "cursorNode"));
		assertEquals(0, ((int[]) Phone.get("GameData", "cameraOffset"))[2]);
		Phone.aim(3);
		// Position 3 has no node under it, so the cursor node falls back to -1.
		assertEquals(-1, Phone.num("GameData", "cursorNode"));
		assertEquals(1, Phone.num("GameData", "dayCount"));
	}

	@Test
	public void b_aTurnPicksOwnNodeAttacksAnotherLordsAndEndsTheDay() throws Exception {
		Phone.newPlay(0, 0);
		Phone.aim(5);
		Phone.press(Phone.KEY5);
		// The first fire press only picks the own node, so no target is set yet.
		assertEquals(-1, Phone.num("GameData", "targetIndex"));
		Phone.aim(0);
		Phone.press(Phone.KEY5);
		assertEquals(0, Phone.num("GameData", "targetIndex"));
		assertEquals(1, Phone.num("GameData", "cursorMode"));
		// The back key clears the chosen target while the play menu (7) stays open.
		Phone.press(Phone.KEY9);
		assertEquals(-1, Phone.num("GameData", "targetIndex"));
		assertEquals(7, Phone.num("MainCanvas", "nowMenu"));
		turn(0, 5);
		assertEquals(2, Phone.num("GameData", "dayCount"));
		assertEquals(-1, Phone.num("GameData", "targetIndex"));
		assertEquals(0, Phone.num("GameData", "cursorMode"));
		assertEquals(5, ((int[]) Phone.get("GameData", "messageArgs"))[1]);
		assertTrue(Phone.num("GameData", "messageIndex") > 0);
	}

	@Test
	public void b_atTheDaysEndThePlayersNodesGainATenthOfTheirTreasury() throws Exception {
		Phone.newPlay(0, 0);
		// Node 1 is the rivals' weakest target; nodes 14 (the player's) and 6 take no part.
		troops(1, 0, 0, 0);
		// Node 1 is emptied so the rivals aim there and leave node 14 alone during their turn.
		troops(14, 1000, 10, 30);
		turn(0, 5);
		assertEquals(2, Phone.num("GameData", "dayCount"));
		// The expected 1004 is the 1000 troops set above plus a tenth of 40, that is 4.
		assertEquals(1000 + 40 / 10, Phone.node(14)[4]);
		assertEquals(120, Phone.node(6)[4]);
	}

	@Test
	public void c_theStrongerSideWinsAndBothSidesLoseTroops() throws Exception {
		Phone.newPlay(0, 0);
		troops(0, 400, 20, 1);
		troops(5, 20, 1, 10);
		assertTrue(attack(0, 5));
		assertEquals(0, Phone.node(5)[3]);
		int left = Phone.node(0)[4] + Phone.node(5)[4];
		// The win must cost troops: the sum of both nodes lands between 390 and 399.
		assertTrue(left < 400 && left >= 390);
		// The captured node gets half of the sum under integer division, for example 197 when 395
		// are left.
		assertEquals(left / 2, Phone.node(5)[4]);

		troops(1, 20, 1, 1);
		troops(6, 400, 1, 20);
		assertFalse(attack(1, 6));
		assertEquals(1, Phone.node(6)[3]);
		// A failed attack wipes out the attacker's troops, while the defender keeps its node with
		// fewer troops.
		assertEquals(0, Phone.node(1)[4]);
		assertTrue(Phone.node(6)[4] < 400);

		// A tie holds the node.
		troops(7, 0, 0, 0);
		troops(2, 0, 0, 0);
		assertFalse(attack(2, 7));
		assertEquals(1, Phone.node(7)[3]);
	}

	@Test
	public void c_theAttackRollStaysWithinItsBoundsForEveryDraw() throws Exception {
		java.lang.reflect.Field field = Phone.field(Phone.cls("GraphicsUtil"), "random");
		Object random = field.get(null);
		// The stub always draws the most negative int, the extreme draw whose negation overflows,
		// so the roll is tested at its worst case.
		field.set(null, new java.util.Random() {
			public int nextInt() {
				return Integer.MIN_VALUE;
			}
		});
		try {
			Object roll = Phone.call("GraphicsUtil", "randomInt", new Class[] { int.class, int.class },
					new Object[] { new Integer(3), new Integer(7) });
			assertTrue(((Integer) roll).intValue() >= 3 && ((Integer) roll).intValue() <= 7);
		} finally {
			// The real generator is put back even when the assertion fails, so later tests still
			// get random rolls.
			field.set(null, random);
		}
	}

	@Test
	public void d_eachRivalWithANodeAttacksTheWeakestOtherNodeOnce() throws Exception {
		Phone.newPlay(0, 0);
		// Every node gets 100 troops, so a later change shows that its node was attacked.
		Phone.fill(0, 100);
		Phone.node(5)[3] = 1;
		troops(5, 400, 40, 1);
		troops(9, 1, 1, 0);
		Phone.call("GameData", "rivalTurn", new Class[0], new Object[0]);
		assertEquals(1, Phone.node(9)[3]);
		for (int i = 0; i < 17; i++) {
			// Apart from the one rival's node and its target, all 17 checked nodes must still hold
			// 100 troops, which proves a single attack.
			assertTrue(i == 5 || i == 9 || Phone.node(i)[4] == 100);
		}
	}

	@Test
	public void e_takingTheLastRivalNodeLeadsToTheNextChapter() throws Exception {
		Phone.newPlay(0, 0);
		Phone.fill(0, 100);
		troops(0, 400, 1, 1);
		Phone.node(5)[3] = 1;
		troops(5, 0, 0, 0);
		turn(0, 5);
		// Menu 17 is the chapter screen, and the chapter counter has already moved on to 1.
		assertEquals(17, Phone.num("MainCanvas", "nowMenu"));
		assertEquals(1, Phone.num("GameData", "chapter"));
		Phone.press(Phone.KEY5);
		assertTrue(Phone.waitMenu(7, 5));
		assertEquals(1, Phone.num("GameData", "dayCount"));
		short[][] table = ((short[][][]) Phone.get("GameData2", "mapNodes"))[1];
		// After the next chapter begins, all 20 nodes must equal chapter 1's table, so no troops
		// are carried over.
		for (int i = 0; i < 20; i++) {
			assertArrayEquals(table[i], Phone.node(i));
		}
	}

	@Test
	public void f_winningTheLastChapterShowsTheLordsEndingThenTheMainMenu() throws Exception {
		Phone.newPlay(2, 1);
		Phone.fill(1, 100);
		troops(0, 400, 1, 1);
		Phone.node(3)[3] = 0;
		troops(3, 0, 0, 0);
		turn(0, 3);
		assertEquals(9, Phone.num("MainCanvas", "nowMenu"));
		// The ending text must be the very entry for the lord chosen in newPlay, not a copy of it.
		assertSame(((Object[]) Phone.get("GameData2", "endTexts"))[1], Phone.mine("endStr"));
		Phone.press(Phone.KEY9);
		assertTrue(Phone.waitMenu(5, 5));
	}

	@Test
	public void g_losingTheLastNodeIsGameOverAndBackLeadsToTheMainMenu() throws Exception {
		Phone.newPlay(0, 0);
		// Filling with 400 lets the rivals take the player's only node on their turn.
		Phone.fill(1, 400);
		Phone.node(0)[3] = 0;
		troops(0, 0, 0, 0);
		turn(0, 1);
		assertEquals(10, Phone.num("MainCanvas", "nowMenu"));
		Phone.press(Phone.KEY9);
		assertTrue(Phone.waitMenu(5, 5));
	}

	@Test
	public void h_pauseInPlayResumesWithThePlayMusic() throws Exception {
		Phone.newPlay(0, 0);
		Phone.call("MainCanvas", "hideNotify", new Class[0], new Object[0]);
		assertNull(Phone.get("MusicPlayer", "player"));
		// Hidden for a second, as on a call: the loop must see showNotify and run again.
		Thread.sleep(1000);
		Phone.call("MainCanvas", "showNotify", new Class[0], new Object[0]);
		int timers = Phone.num("MainCanvas", "g_Timers");
		Phone.ticks(2);
		// At least two timer ticks must pass after showNotify, which shows that the loop
		// restarted.
		assertTrue(Phone.num("MainCanvas", "g_Timers") >= timers + 2);
		Phone.press(Phone.KEY5);
		assertEquals(0, Phone.num("MainCanvas", "isMIDPause"));
		assertEquals(7, Phone.num("MainCanvas", "nowMenu"));
		assertNotNull(Phone.get("MusicPlayer", "player"));
	}
}
