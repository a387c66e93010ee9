import java.util.Vector;

/**
 * The tables that SaveManager keeps in the "game" record store beside the map nodes. Rows of
 * items, skills and specialItems hold their own index in element 0, which is what a save
 * stores to find the row again.
 */
public class GameTables {
	public static short[][] items = new short[85][24];
	public static short[][] skills = { { 0 }, { 1 }, { 2 }, { 3 } };
	public static short[][] specialItems = { { 0 }, { 1 }, { 2 }, { 3 } };
	// Each job row is int[3], byte[15] and byte[19], the three parts of its record.
	public static Object[][] jobs = new Object[8][3];
	public static Vector questLog = new Vector();
	public static Vector tasks = new Vector();
	public static Vector storageEntries = new Vector();
	public static byte[][] flags = new byte[20][1];
	public static byte[][] npcStates = new byte[20][2];

	static {
		for (int i = 0; i < jobs.length; i++) {
			jobs[i][0] = new int[3];
			jobs[i][1] = new byte[15];
			jobs[i][2] = new byte[19];
		}
	}
}
