import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * aMaze's user interface, shared by DesktopUI and WebUI: it builds the maze canvas, the controls, the menus
 * and the dialogs, and joins them to a StateCoordinator. Subclasses supply the window it lives in.
 */
public abstract class UI {
	
	/** the page that About's Donate button opens; a placeholder for the project's donate page */
	static final String DONATE_PAGE = "https://www.example.org/amaze/donate.html";
	
	static final String LICENSE_TEXT = "aMaze comes as it is, without warranty of any kind. Its authors are not "
			+ "liable for any damage that comes of its use. Press Continue to accept these terms.";
	
	static final String ABOUT_TEXT = "aMaze carves mazes of 2 or 4 dimensions with Kruskal's algorithm, finds "
			+ "the two cells furthest apart as the start and the end, and lets you walk the maze with the "
			+ "arrow keys. If you enjoy it, a donation helps it grow.";
	
	/** the user's preferences: dimensionCount and gridWidth */
	protected Properties preferences = new Properties();
	
	// the properties dialog's controls
	JRadioButton twodButton;
	JSpinner gridWidthSpinner;
	JLabel gridHeightLabel;
	
	MazeCanvas canvas;
	
	JButton goButton;
	JButton resetButton;
	JToggleButton animateStepButton;
	JToggleButton animateSlowButton;
	JToggleButton animateMidButton;
	JToggleButton animateFastButton;
	JToggleButton animateOffButton;
	
	JLabel helpLabel1;
	JLabel helpLabel2;
	
	/** the help lines' texts, shown by update(4) */
	String helpText1;
	String helpText2;
	
	/** the part of the canvas that update(3) repaints */
	Rectangle updateRectangle;
	
	Image pathStartImage;
	Image pathEndImage;
	Image cursorImage;
	Image warpImage;
	Image printPathStartImage;
	Image printPathEndImage;
	
	private JPanel propertiesDialog;
	private JPanel licenseDialog;
	private JPanel aboutDialog;
	
	/** the coordinator every control reports to */
	private StateCoordinator coordinator;
	
	/**
	 * Build the UI, join it to a StateCoordinator and start it.
	 */
	protected void init() {
		// buildUI runs first because it loads the preferences that the properties dialog reads
		// below.
		buildUI();
		// The coordinator must exist before any control is made, since control() registers it as
		// each button's listener.
		coordinator = new StateCoordinator(this);
		
		// 640 by 480 keeps the canvas at 4:3, the same ratio as a grid's height to its width.
		canvas = new MazeCanvas(640, 480);
		// WHEN_IN_FOCUSED_WINDOW lets the arrows reach the canvas even while a button holds the
		// focus.
		InputMap keys = canvas.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		for (String direction : new String[] {"up", "down", "left", "right"}) {
			keys.put(KeyStroke.getKeyStroke(direction.toUpperCase()), direction);
			// A shifted arrow is bound to the same action name as the plain one.
			keys.put(KeyStroke.getKeyStroke("shift " + direction.toUpperCase()), direction);
			canvas.getActionMap().put(direction, new KeyStrokeAction("move_" + direction, coordinator));
		}
		
		JPanel controls = new JPanel();
		goButton = control(new JButton("Go"), "actn_go", controls);
		resetButton = control(new JButton("Reset"), "actn_reset", controls);
		control(new JButton("Quit"), "actn_quit", controls);
		controls.add(new JLabel("   Animation:"));
		animateStepButton = control(new JToggleButton("Step"), "anmt_step", controls);
		animateSlowButton = control(new JToggleButton("Slow"), "anmt_100", controls);
		animateMidButton = control(new JToggleButton("Mid"), "anmt_50", controls);
		animateFastButton = control(new JToggleButton("Fast"), "anmt_25", controls);
		animateOffButton = control(new JToggleButton("Off"), "anmt_off", controls);
		// there is nothing to build until the properties are set
		for (AbstractButton button : new AbstractButton[] {goButton, animateStepButton, animateSlowButton,
				animateMidButton, animateFastButton, animateOffButton})
			button.setEnabled(false);
		
		helpLabel1 = new JLabel(" ", SwingConstants.CENTER);
		helpLabel2 = new JLabel(" ", SwingConstants.CENTER);
		JPanel helpLines = new JPanel(new GridLayout(2, 1));
		helpLines.add(helpLabel1);
		helpLines.add(helpLabel2);
		helpLines.setPreferredSize(helpLines.getPreferredSize());	// keeps its height when the lines are empty
		JPanel south = new JPanel(new BorderLayout());
		south.add(controls, BorderLayout.NORTH);
		south.add(helpLines, BorderLayout.CENTER);
		JPanel canvasPanel = new JPanel();	// keeps the canvas at its own size in a wider window
		canvasPanel.add(canvas);
		Container content = getContentPane();
		content.add(canvasPanel, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		
		JMenuBar menuBar = new JMenuBar();
		JMenu file = new JMenu("File");
		control(new JMenuItem("Export"), "file_export", file);
		control(new JMenuItem("Print"), "file_print", file);
		control(new JMenuItem("Quit"), "file_quit", file);
		JMenu help = new JMenu("Help");
		control(new JMenuItem("About"), "help_about", help);
		control(new JMenuItem("License"), "help_license", help);
		menuBar.add(file);
		menuBar.add(help);
		setJMenuBar(menuBar);
		
		// the properties dialog starts from the saved preferences
		twodButton = new JRadioButton("2D");
		JRadioButton fourdButton = new JRadioButton("4D");
		ButtonGroup dimensionGroup = new ButtonGroup();
		dimensionGroup.add(twodButton);
		dimensionGroup.add(fourdButton);
		("4".equals(getPreference("dimensionCount")) ? fourdButton : twodButton).setSelected(true);
		String savedWidth = getPreference("gridWidth");
		// Without a saved width the grid is 20 wide. A saved value that isn't a number makes init
		// throw NumberFormatException.
		int gridWidth = savedWidth == null ? 20 : Integer.parseInt(savedWidth);
		// The width runs from 4 to 80 in steps of 4. SpinnerNumberModel throws
		// IllegalArgumentException if the saved width lies outside that range.
		gridWidthSpinner = new JSpinner(new SpinnerNumberModel(gridWidth, 4, 80, 4));
		gridWidthSpinner.addChangeListener(coordinator);
		// The height is three quarters of the width, for example 20 gives 15 and 24 gives 18. For
		// multiples of 4 the integer division is exact.
		gridHeightLabel = new JLabel(String.valueOf(gridWidth * 3 / 4));
		JPanel dimensions = new JPanel();
		dimensions.add(twodButton);
		dimensions.add(fourdButton);
		JPanel properties = new JPanel(new GridLayout(3, 2, 5, 5));
		properties.add(new JLabel("Dimensions:"));
		properties.add(dimensions);
		properties.add(new JLabel("Grid width:"));
		properties.add(gridWidthSpinner);
		properties.add(new JLabel("Grid height:"));
		properties.add(gridHeightLabel);
		
		// The filler is set before the dialogs are added, because adding with a String constraint
		// hands each dialog to it.
		getLayeredPane().setLayout(new LayeredPaneFiller());
		// The properties dialog sits on MODAL_LAYER, and License and About on POPUP_LAYER above
		// it, so the license covers the properties dialog when both show.
		propertiesDialog = dialog("Maze properties", JLayeredPane.MODAL_LAYER, properties,
				"Continue", "prpt_continue", "Cancel", "prpt_cancel");
		licenseDialog = dialog("License", JLayeredPane.POPUP_LAYER, text(LICENSE_TEXT),
				"Continue", "lcns_continue");
		aboutDialog = dialog("About aMaze", JLayeredPane.POPUP_LAYER, text(ABOUT_TEXT),
				"Continue", "abbt_continue", "Donate", "abbt_donate");
		
		pathStartImage = loadImage("images/pathstart.png", 32, 32);
		pathEndImage = loadImage("images/pathend.png", 32, 32);
		cursorImage = loadImage("images/cursor.png", 32, 32);
		warpImage = loadImage("images/warp.png", 32, 32);
		printPathStartImage = loadImage("images/printpathstart.png", 64, 64);
		printPathEndImage = loadImage("images/printpathend.png", 64, 64);
		
		// This runs last, once every control, dialog and image the coordinator may touch exists.
		coordinator.startUI();
	}
	
	/**
	 * Give a button its action command, report it to the coordinator and add it to its parent.
	 */
	private <T extends AbstractButton> T control(T button, String command, Container parent) {
		button.setActionCommand(command);
		button.addActionListener(coordinator);
		parent.add(button);
		return button;
	}
	
	/**
	 * Build a hidden dialog: a panel in the layered pane, filling it, with the body and a button for each
	 * label and command pair in a titled box in its middle.
	 */
	private JPanel dialog(String title, Integer layer, Component body, String... buttons) {
		JPanel buttonRow = new JPanel();
		// Buttons come as label and command pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < buttons.length; i += 2)
			control(new JButton(buttons[i]), buttons[i + 1], buttonRow);
		JPanel box = new JPanel(new BorderLayout());
		box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		box.add(body, BorderLayout.CENTER);
		box.add(buttonRow, BorderLayout.SOUTH);
		
		// GridBagLayout keeps the box at its preferred size in the middle of a panel that fills
		// the whole pane.
		JPanel dialog = new JPanel(new GridBagLayout());
		// Left transparent, the window beneath shows around the box.
		dialog.setOpaque(false);
		dialog.addMouseListener(new MouseAdapter() { });	// keeps clicks from the controls beneath
		dialog.add(box);
		dialog.setVisible(false);
		getLayeredPane().setLayer(dialog, layer);
		getLayeredPane().add(dialog, title);	// a String constraint hands it to the LayeredPaneFiller
		return dialog;
	}
	
	private static JLabel text(String text) {
		// The HTML body width makes the label wrap its text at 300 pixels.
		return new JLabel("<html><body style='width: 300px'>" + text);
	}
	
	/**
	 * Load an image, or make a blank one of the given size where it can't be loaded.
	 */
	protected BufferedImage loadImage(String filename, int width, int height) {
		return BatchPrinter.loadImage(filename, width, height);
	}
	
	/**
	 * Show what the coordinator has drawn or set: 2, the whole canvas; 3, the canvas's updateRectangle;
	 * 4, the help texts. Called from the build and solve thread as well.
	 */
	void update(int part) {
		// Only the labels' text is handed to the event thread, because this may be called from the
		// build thread. repaint may be called from any thread.
		if (part == 4) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					helpLabel1.setText(helpText1);
					helpLabel2.setText(helpText2);
				}
			});
		}
		else if (part == 3)
			canvas.repaint(updateRectangle);
		else
			canvas.repaint();
	}
	
	void showPropertiesDialog() {
		propertiesDialog.setVisible(true);
	}
	
	void hidePropertiesDialog() {
		propertiesDialog.setVisible(false);
	}
	
	void showLicenseDialog() {
		licenseDialog.setVisible(true);
	}
	
	void hideLicenseDialog() {
		licenseDialog.setVisible(false);
	}
	
	void showAboutDialog() {
		aboutDialog.setVisible(true);
	}
	
	void hideAboutDialog() {
		aboutDialog.setVisible(false);
	}
	
	void showDonatePage() {
		openBrowser(URI.create(DONATE_PAGE));
	}
	
	protected void setPreference(String name, String value) {
		preferences.setProperty(name, value);
	}
	
	protected String getPreference(String name) {
		return preferences.getProperty(name);
	}
	
	/** @return whether this is the first time aMaze runs here, when the license is shown */
	protected abstract boolean isFirstRun();
	
	/** Prepare the window and load the preferences, before any component is built. */
	protected abstract void buildUI();
	
	protected abstract void setJMenuBar(JMenuBar menuBar);
	
	/** Show the built UI. */
	protected abstract void displayUI();
	
	/** Close the UI. */
	protected abstract void cleanUp();
	
	protected abstract void savePreferences();
	
	protected abstract Container getContentPane();
	
	protected abstract JLayeredPane getLayeredPane();
	
	protected abstract void openBrowser(URI uri);
}
