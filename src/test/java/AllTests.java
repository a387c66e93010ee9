import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** One MIDlet runs all the tests, so they run in this order; exit comes last. */
@RunWith(Suite.class)
@Suite.SuiteClasses({ FrontScreensTest.class, NewGameTest.class, PlayTest.class, SaveLoadTest.class, ExitTest.class })
public class AllTests {
}
