/*
 * Checks the game's save and load against the record store named "game", driving the game through
 * the Phone harness. The tests run in name order and depend on that order: the first deletes the
 * store so the main menu creates it fresh, the second saves a play by backing out and loads it
 * from the main menu, and the third removes one record so the next save breaks midway.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Save from play, load from the main menu, a save that fails midway, and a new record store. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveLoadTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	/**
	 * Calls a static RecordStore method by reflection with the store name "game" and one more
	 * argument of the given type.
	 */
	static Object store(String method, Class type, Object arg) throws Exception {
		return Phone.cls("javax.microedition.rms.RecordStore").getMethod(method, new Class[] { String.class, type })
				.invoke(null, new Object[] { "game", arg });
	}

	@Test
	public void a_aNewStoreGreysLoadAndGetsAllItsRecords() throws Exception {
		try {
			// Deleting a store that does not exist throws, and reflection wraps that in
			// InvocationTargetException, which is ignored here.
			Phone.cls("javax.microedition.rms.RecordStore").getMethod("deleteRecordStore", new Class[] { String.class })
					.invoke(null, new Object[] { "game" });
		} catch (java.lang.reflect.InvocationTargetException none) {
		}
		Phone.mainMenu();
		assertEquals(0, Phone.num("MainCanvas", "hasSave"));
		assertEquals(0, Phone.myNum("isOut"));
		Object records = store("openRecordStore", boolean.class, Boolean.FALSE);
		// A fresh store must already hold all 134 records.
		assertEquals(new Integer(134), records.getClass().getMethod("getNumRecords", new Class[0]).invoke(records, new Object[0]));
		records.getClass().getMethod("closeRecordStore", new Class[0]).invoke(records, new Object[0]);
	}

	@Test
	public void b_backSavesThePlayAndLoadContinuesIt() throws Exception {
		Phone.newPlay(1, 2);
		Phone.node(3)[3] = 2;
		// Unusual values, an owner of 2 and 30000 troops, make sure the load restores exactly
		// these values rather than table defaults.
		Phone.node(3)[4] = 30000;
		Phone.set("GameData", "dayCount", new Integer(1000));
		short[][] saved = new short[20][];
		for (int i = 0; i < 20; i++) {
			saved[i] = (short[]) Phone.node(i).clone();
		}
		Phone.press(Phone.KEY9);
		assertTrue(Phone.waitMenu(5, 5));
		Phone.panel(63);
		assertEquals(1, Phone.num("MainCanvas", "hasSave"));
		assertEquals(1, Phone.myNum("isOut"));

		// A new play overwrites the live state, so the checks below can only pass if the load
		// really restores the saved one.
		Phone.newPlay(0, 0);
		Phone.mainMenu();
		Phone.press(Phone.KEY5);
		assertEquals(7, Phone.num("MainCanvas", "nowMenu"));
		assertEquals(1, Phone.num("GameData", "chapter"));
		assertEquals(2, Phone.num("GameData", "storyIndex"));
		assertEquals(1000, Phone.num("GameData", "dayCount"));
		for (int i = 0; i < 20; i++) {
			assertArrayEquals(saved[i], Phone.node(i));
		}
	}

	@Test
	public void c_aSaveThatFailsMidwayLeavesNoSaveToLoad() throws Exception {
		Object records = store("openRecordStore", boolean.class, Boolean.FALSE);
		// With record 60 gone, the next save cannot write all of its records.
		records.getClass().getMethod("deleteRecord", new Class[] { int.class }).invoke(records, new Object[] { new Integer(60) });
		records.getClass().getMethod("closeRecordStore", new Class[0]).invoke(records, new Object[0]);
		Phone.newPlay(1, 2);
		Phone.press(Phone.KEY9);
		assertTrue(Phone.waitMenu(5, 5));
		// After that broken save, the main menu must offer no save to load.
		assertEquals(0, Phone.num("MainCanvas", "hasSave"));
	}
}
