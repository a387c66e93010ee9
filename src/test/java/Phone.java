import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator (as the phone does) and reaches its classes, which
 * live in MicroEmulator's own class loader, by reflection.
 */
public class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, KEY5 = 53, KEY9 = 57;
	static Object midlet;
	static Object engine;

	static synchronized void start() throws Exception {
		if (midlet == null) {
			Headless.main(new String[] { "--device", "org/microemu/device/resizable/device.xml",
					"--resizableDevice", "240", "320", "MyMIDlet" });
			midlet = MIDletBridge.getCurrentMIDlet();
			engine = get("MyMIDlet", "engine");
		}
	}

	static Class cls(String name) throws Exception {
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	static Field field(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(String c, String name) throws Exception {
		return field(cls(c), name).get(null);
	}

	static int num(String c, String name) throws Exception {
		return ((Number) get(c, name)).intValue();
	}

	static Object mine(String name) throws Exception {
		return field(engine.getClass(), name).get(engine);
	}

	static int myNum(String name) throws Exception {
		return ((Number) mine(name)).intValue();
	}

	static void set(String c, String name, Object value) throws Exception {
		field(cls(c), name).set(null, value);
	}

	static void setMine(String name, Object value) throws Exception {
		field(engine.getClass(), name).set(engine, value);
	}

	static Object call(String c, String name, Class[] types, Object[] args) throws Exception {
		Method m = cls(c).getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(c.equals("MainCanvas") ? engine : null, args);
	}

	// Waits for n game-loop ticks.
	static void ticks(int n) throws Exception {
		int end = num("MainCanvas", "g_Timers") + n;
		long limit = System.currentTimeMillis() + 20000;
		while (num("MainCanvas", "g_Timers") < end && System.currentTimeMillis() < limit) {
			Thread.sleep(10);
		}
	}

	static void key(int code, String method) throws Exception {
		Method m = engine.getClass().getDeclaredMethod(method, new Class[] { int.class });
		m.setAccessible(true);
		m.invoke(engine, new Object[] { new Integer(code) });
	}

	// Presses a key for two ticks, as a finger does, then lets it go.
	static void press(int code) throws Exception {
		key(code, "keyPressed");
		ticks(2);
		key(code, "keyReleased");
		ticks(2);
	}

	// Holds a key for n ticks.
	static void hold(int code, int n) throws Exception {
		key(code, "keyPressed");
		ticks(n);
		key(code, "keyReleased");
		ticks(1);
	}

	// Waits until the screen is menu, for at most the given seconds.
	static boolean waitMenu(int menu, int seconds) throws Exception {
		long limit = System.currentTimeMillis() + seconds * 1000L;
		while (num("MainCanvas", "nowMenu") != menu) {
			if (System.currentTimeMillis() > limit) {
				return false;
			}
			Thread.sleep(20);
		}
		// The screen's change is set before its music starts: let that tick end.
		ticks(1);
		return true;
	}

	static short[] node(int i) throws Exception {
		return (short[]) ((Object[][]) get("GameData2", "nodes"))[i][0];
	}

	// A fresh play of that chapter for that lord, its nodes copied as the chapter choice does.
	static void newPlay(int chapter, int lord) throws Exception {
		short[][][] mapNodes = (short[][][]) get("GameData2", "mapNodes");
		Object[][] nodes = new Object[20][2];
		for (int i = 0; i < 20; i++) {
			nodes[i][0] = mapNodes[chapter][i].clone();
			nodes[i][1] = new java.util.Vector();
		}
		set("GameData2", "nodes", nodes);
		set("GameData", "chapter", new Integer(chapter));
		set("GameData", "storyIndex", new Integer(lord));
		call("GameData", "startStage", new Class[0], new Object[0]);
		set("MainCanvas", "nowMenu", new Integer(7));
		ticks(2);
	}

	// Gives every node 0..16 to owner, with these troops and stats.
	static void fill(int owner, int troops) throws Exception {
		for (int i = 0; i < 17; i++) {
			short[] n = node(i);
			n[3] = (short) owner;
			n[4] = (short) troops;
			n[5] = n[6] = 1;
		}
	}

	// Points the play cursor at node i and lets a paint find it.
	static void aim(int i) throws Exception {
		set("GameData", "cursorX", new Integer(node(i)[1]));
		set("GameData", "cursorY", new Integer(node(i)[2]));
		ticks(3);
	}

	// Opens the main menu as the game does and waits for its panel.
	static void mainMenu() throws Exception {
		call("MainCanvas", "prepareLevel", new Class[0], new Object[0]);
		set("MainCanvas", "nowMenu", new Integer(5));
		panel(63);
	}

	// Waits until the menu panel has folded and unfolded to its full height.
	static void panel(int height) throws Exception {
		ticks(1);
		long limit = System.currentTimeMillis() + 10000;
		while ((myNum("col") != height || myNum("flag") != 0) && System.currentTimeMillis() < limit) {
			Thread.sleep(20);
		}
	}
}
