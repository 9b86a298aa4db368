/*
 * Runs aMaze as a desktop application, hosting the UI in a fixed-size JFrame and keeping
 * preferences in an XML properties file under the user's home directory. buildUI sets up the
 * preferences file and the frame, so it must run before displayUI, savePreferences and the pane
 * getters. It also records whether the preferences file already existed, which isFirstRun reports.
 */
import java.awt.Container;
import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;

/**
 * aMaze's primary UI class for desktop applications.
 */
public class DesktopUI extends UI {
		
	protected JFrame frame;
	
	private File prefsFile;
	private String userHome;
	private String userName;
	
	private boolean firstRun;
	
	/**
	 * Main method - start a UI.
	 * @param args commandline arguments
	 */
	public static void main(String args[]) {
		new DesktopUI();
	}
	
	public DesktopUI() {
		super.init();
	}
		
	protected boolean isFirstRun() {
		return firstRun;
	}
	
	protected void buildUI() {
		// build components for the UI
		userHome = System.getProperty("user.home");
		userName = System.getProperty("user.name");
		
		// Resolves to preferences.xml inside a hidden .aMaze folder in the user's home directory.
		prefsFile = new File(userHome + java.io.File.separator + ".aMaze" + java.io.File.separator + "preferences.xml");
		if (!prefsFile.exists()) {
			firstRun = true;
			File parentDir = prefsFile.getParentFile();
			// The folder is created now so that savePreferences can later open the file for
			// writing. A failed mkdirs is not checked.
			if (parentDir != null)
				parentDir.mkdirs();
		}
		else {
			firstRun = false;
			InputStream in = null;
			
			try {
				in = new FileInputStream(prefsFile);
				preferences.loadFromXML(in);
			} 
			catch (Exception e) {
				// A failed load is only logged, and startup continues with whatever preferences
				// already holds.
				e.printStackTrace();
			}
			
			try {
				// in stays null if the FileInputStream constructor threw, so close is skipped.
				if (in != null)
					in.close();
			}
			catch (Exception e) { }	
		}
		
		frame = new JFrame("aMaze");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.setIconImage(loadImage("images/logo.gif", 64, 64));
	}
	
	protected void setJMenuBar(JMenuBar menuBar) {
		frame.setJMenuBar(menuBar);
	}
	
	public void displayUI() {
		//show the UI
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	protected void cleanUp() {
		frame.dispose();
	}
	
	protected void setPreference(String name, String value) {
		preferences.setProperty(name, value);	
	}
	
	protected String getPreference(String name) {
		return preferences.getProperty(name);
	}
	
	protected void savePreferences() {
		// write the preferences file to disk
		OutputStream out = null;
		
		try {
			out = new FileOutputStream(prefsFile);
			// Rewrites the whole file, with the user's name as the XML comment.
			preferences.storeToXML(out, userName + " preferences");
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (out != null)
				out.close();
		}
		catch (Exception e) { }
	}
	
	protected Container getContentPane() {
		return frame.getContentPane();
	}
	
	protected JLayeredPane getLayeredPane() {
		return frame.getLayeredPane();
	}
	
	protected void openBrowser(URI uri) {
		try {
			// browse can throw if the platform cannot open a browser. The error is only printed.
			Desktop.getDesktop().browse(uri);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
