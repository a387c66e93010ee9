import static org.junit.Assert.*;

import org.junit.Test;

/** Exit in the main menu ends the MIDlet, so this runs last. */
public class ExitTest {
	@Test
	public void exitEndsTheGameLoop() throws Exception {
		Phone.start();
		Phone.mainMenu();
		Phone.setMine("isOut", new Integer(3));
		Phone.key(Phone.KEY5, "keyPressed");
		Thread.sleep(500);
		assertEquals(Boolean.TRUE, Phone.get("MainCanvas", "isStop"));
		int tick = Phone.num("MainCanvas", "g_Timers");
		Thread.sleep(500);
		assertEquals(tick, Phone.num("MainCanvas", "g_Timers"));
	}
}
