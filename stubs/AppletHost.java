import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Stand-in for a browser's applet host, which no browser here has: it creates AMazeWeb, hands it an
 * AppletStub whose code base is the folder it runs from and an AppletContext that prints each document it
 * is asked to show, puts it in a window and calls its init() and start().
 * Run from the repo root after the build: java -cp target/classes stubs/AppletHost.java
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
	
	private final URL codeBase;
	
	AppletHost() throws Exception {
		codeBase = new File("").getAbsoluteFile().toURI().toURL();
	}
	
	public static void main(String[] args) throws Exception {
		AppletHost host = new AppletHost();
		SwingUtilities.invokeAndWait(() -> {
			AMazeWeb applet = new AMazeWeb();
			applet.setStub(host);
			JFrame frame = new JFrame("aMaze (applet)");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(applet);
			applet.init();
			frame.pack();
			frame.setVisible(true);
			applet.start();
		});
	}
	
	public void showDocument(URL url) {
		System.out.println("showDocument " + url);
	}
	
	public void showDocument(URL url, String target) {
		System.out.println("showDocument " + url + " " + target);
	}
	
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return codeBase; }
	public URL getCodeBase() { return codeBase; }
	/**
	 * Every parameter gives null in this stub, unlike a browser host, which returns the value set
	 * in the applet's HTML tag.
	 */
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
