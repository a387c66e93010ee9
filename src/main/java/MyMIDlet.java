/*
 * Records the running MIDlet and a new MainCanvas in static fields when the platform constructs
 * it; startApp, pauseApp and destroyApp do nothing.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MyMIDlet extends MIDlet{
    public static MyMIDlet instance = null;
	
	public static MainCanvas engine = null;

	public MyMIDlet(){
		instance = this;
		engine = new MainCanvas();
	}
	
	protected void startApp() throws MIDletStateChangeException {	
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}
}
