import javax.swing.JApplet;

/**
 * Primary class file for web version of aMaze.
 */
public class AMazeWeb extends JApplet {

	WebUI ui;
	
	public void init() {
		// Built in the applet's init hook, with this applet passed as the UI's host.
		ui = new WebUI(this);
	}
	
}
