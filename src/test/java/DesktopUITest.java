/*
 * Plays DesktopUI on the event thread as a user would: through its buttons, menu items, key
 * bindings and the Swing dialogs it opens. The tests check the coordinator's maze and state, the
 * painted canvas, printed pages and exported files. Each test calls start() to build a TestUI with
 * user.home pointed at a fresh temporary folder, so one test can start twice and see what its
 * first start left there. After each test, close() halts any maze and disposes the frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.net.URI;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The desktop program's jobs, played through DesktopUI.
 */
public class DesktopUITest extends AMazeTestSupport {
	
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	
	/** a DesktopUI that records the page it is asked to browse */
	static class TestUI extends DesktopUI {
		/**
		 * Set by openBrowser instead of opening a browser, so the Donate page can be checked.
		 */
		URI opened;
		
		protected void openBrowser(URI uri) {
			opened = uri;
		}
	}
	
	private TestUI ui;
	
	private void start() throws Exception {
		// Must be set before the UI is built; the folder belongs to each test, so no test reads
		// another's saved preferences.
		System.setProperty("user.home", home.getRoot().getPath());
		ui = edt(TestUI::new);
	}
	
	@After
	public void close() throws Exception {
		edt(() -> {
			// The maze stays null until the properties are continued, as after Cancel, so halt is
			// called only on one that exists.
			if (coordinator(ui).maze != null)
				coordinator(ui).maze.halt();
			ui.frame.dispose();
			return null;
		});
	}
	
	@Test
	public void firstStartShowsTheLicenseOverThePropertiesAndTheNextStartTheSavedProperties() throws Exception {
		start();
		assertEquals("aMaze", ui.frame.getTitle());
		assertEquals(0x204080, ((BufferedImage) ui.frame.getIconImages().get(0)).getRGB(0, 0) & 0xffffff);
		// The canvas is 4:3: 640 by 480 gives 640 * 3 = 1920 = 480 * 4.
		assertEquals(ui.canvas.getWidth() * 3, ui.canvas.getHeight() * 4);
		for (String command : new String[] {"file_export", "file_print", "file_quit", "help_about", "help_license"})
			assertNotNull(command, find(ui.getLayeredPane(), command));
		assertTrue(showing(ui, "prpt_continue"));
		AbstractButton license = find(ui.getLayeredPane(), "lcns_continue");
		// This is a point 5,5 inside the license button, in layered pane coordinates. Finding that
		// same button as the deepest component there shows that the license dialog, on the popup
		// layer, lies over the properties dialog on the modal layer.
		Point point = SwingUtilities.convertPoint(license, 5, 5, ui.getLayeredPane());
		assertSame(license, edt(() -> SwingUtilities.getDeepestComponentAt(ui.getLayeredPane(), point.x, point.y)));
		
		press(ui, "lcns_continue");
		assertFalse(showing(ui, "lcns_continue"));
		edt(() -> {
			// The radio button is found by its text, which an AbstractButton reports as its action
			// command when none is set.
			find(ui.getLayeredPane(), "4D").doClick(0);
			ui.gridWidthSpinner.setValue(24);
			return null;
		});
		// The height label follows the spinner through the coordinator's change listener: 24 * 3 /
		// 4 = 18.
		assertEquals("18", ui.gridHeightLabel.getText());
		press(ui, "prpt_continue");
		assertFalse(showing(ui, "prpt_continue"));
		StateCoordinator coordinator = coordinator(ui);
		// Continuing makes a maze at once; its cell count, walls.length divided by the dimension
		// count, must be 12 * 9 * 2 * 2 = 432.
		assertEquals(12 * 9 * 2 * 2, cellCount(coordinator.maze));
		// a closed grid: the wall between the first two cells is drawn
		Rectangle second = coordinator.layout.getCellBounds(new int[] {1, 0, 0, 0});
		assertEquals(0, screen(ui).getRGB(second.x, second.y + second.height / 2) & 0xffffff);
		
		edt(() -> { ui.frame.dispose(); return null; });
		// A second start over the same home folder shows no license, and the properties dialog
		// holds the saved 4D and 24.
		start();
		assertFalse(showing(ui, "lcns_continue"));
		assertTrue(showing(ui, "prpt_continue"));
		assertTrue(find(ui.getLayeredPane(), "4D").isSelected());
		assertEquals(24, ui.gridWidthSpinner.getValue());
		press(ui, "prpt_cancel");
		assertFalse(showing(ui, "prpt_continue"));
		assertNull(coordinator(ui).maze);
	}
	
	/** starts a new 2D maze with the animation set to step */
	private StateCoordinator startInStepMode() throws Exception {
		start();
		press(ui, "lcns_continue");
		press(ui, "prpt_continue");
		press(ui, "anmt_step");
		return coordinator(ui);
	}
	
	@Test
	public void goCarvesAWallEachPressInStepModeAndTheRestWhenTheAnimationIsOff() throws Exception {
		StateCoordinator coordinator = startInStepMode();
		for (int carved = 1; carved <= 3; carved++) {
			press(ui, "actn_go");
			int walls = carved;
			// Waits for the carved wall, then lets 300 ms pass and counts again, so a build that
			// went past one wall per Go would fail here.
			waitFor(() -> openWalls(coordinator.maze) == walls);
			Thread.sleep(300);
			assertEquals(walls, openWalls(coordinator.maze));
		}
		// the carved wall is drawn open as it goes
		int door = 0;
		// door is the index of the first open wall; calculateCoordinate and calculateDimension
		// turn it into its cell and the dimension that wall faces.
		while (coordinator.maze.walls[door])
			door++;
		Rectangle cell = coordinator.layout.getCellBounds(coordinator.maze.calculateCoordinate(door));
		BufferedImage screen = screen(ui);
		// A dimension 0 wall is read on the cell's left edge halfway down, any other on its top
		// edge halfway across; white means it was drawn open.
		int colour = coordinator.maze.calculateDimension(door) == 0
				? screen.getRGB(cell.x, cell.y + cell.height / 2) : screen.getRGB(cell.x + cell.width / 2, cell.y);
		assertEquals(0xffffff, colour & 0xffffff);
		
		press(ui, "anmt_off");
		// Turning the animation off mid-build finishes the build: state 2 is also what play waits
		// for after its first Go, and a full build leaves cells minus one walls open.
		waitFor(() -> coordinator.state == 2);
		assertEquals(cellCount(coordinator.maze) - 1, openWalls(coordinator.maze));
	}
	
	@Test
	public void goAgainSetsTheTerminalsAndMarksThem() throws Exception {
		start();
		press(ui, "lcns_continue");
		StateCoordinator coordinator = play(ui);
		BufferedImage screen = screen(ui);
		// Blue marks the cursor on the start and red marks the end, each read clear of walls by
		// colourAt.
		assertEquals(0x0000e0, colourAt(screen, coordinator.layout, coordinator.maze.getStartTerminal()));
		assertEquals(0xe00000, colourAt(screen, coordinator.layout, coordinator.maze.getEndTerminal()));
	}
	
	@Test
	public void arrowKeysWalkThroughOpenWallsAndShiftWarpsIn4D() throws Exception {
		start();
		press(ui, "lcns_continue");
		edt(() -> { find(ui.getLayeredPane(), "4D").doClick(0); return null; });
		StateCoordinator coordinator = play(ui);
		Maze maze = coordinator.maze;
		int[] start = maze.getStartTerminal();
		// the start is a dead end: a closed wall keeps the cursor there
		int closed = 0;
		// Uses the same move numbering as below and stops at the first closed wall; pressing into
		// it must leave the cursor on the start.
		while (!maze.getWall(start, closed / 2, closed % 2 * 2 - 1))
			closed++;
		key(ui, closed / 2, closed % 2 * 2 - 1);
		assertEquals(0x0000e0, colourAt(screen(ui), coordinator.layout, start));
		
		// walk to the same cell in the neighbouring grid: the way there warps
		int[] target = start.clone();
		// Flips the third coordinate between 0 and 1, so target is the start's cell in the other
		// grid.
		target[2] = 1 - target[2];
		int[] distance = distances(maze, target);
		int[] cell = start.clone();
		// Walks down the distances to target: each pass takes a move through an open wall into a
		// cell one step closer, so the walk ends at distance 0.
		while (distance[maze.calculateOffset(cell)] > 0) {
			int move = 0;
			// Moves 0 to 7 cover both directions in each of four dimensions; move 5, for example,
			// is dimension 2 forwards and is pressed with shift.
			for (; move < 8; move++) {
				int[] next = cell.clone();
				next[move / 2] += move % 2 * 2 - 1;
				if (!maze.getWall(cell, move / 2, move % 2 * 2 - 1)
						&& distance[maze.calculateOffset(next)] == distance[maze.calculateOffset(cell)] - 1)
					break;
			}
			key(ui, move / 2, move % 2 * 2 - 1);
			cell[move / 2] += move % 2 * 2 - 1;
		}
		BufferedImage screen = screen(ui);
		assertEquals(0x0000e0, colourAt(screen, coordinator.layout, target));
		// After the walk the cursor sits on the target, and some pixel of the canvas shows
		// 0xc000c0.
		assertTrue(contains(screen, 0xc000c0));
	}
	
	@Test
	public void resetShowsThePropertiesForANewMaze() throws Exception {
		start();
		press(ui, "lcns_continue");
		StateCoordinator coordinator = play(ui);
		Maze played = coordinator.maze;
		// Reset brings back the properties dialog; continuing it replaces the played maze with one
		// whose walls are all closed, and Go is enabled again.
		press(ui, "actn_reset");
		assertTrue(showing(ui, "prpt_continue"));
		press(ui, "prpt_continue");
		assertNotSame(played, coordinator.maze);
		assertEquals(0, openWalls(coordinator.maze));
		assertTrue(ui.goButton.isEnabled());
	}
	
	@Test
	public void printDrawsTheMazeWithItsMarksOnPageZeroOnly() throws Exception {
		start();
		press(ui, "lcns_continue");
		StateCoordinator coordinator = play(ui);
		PageFormat format = new PageFormat();
		BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Only page 0 prints: it holds black walls and the start and end marks; page 1 is
		// NO_SUCH_PAGE.
		assertEquals(Printable.PAGE_EXISTS, coordinator.print(paper(page), format, 0));
		assertTrue(contains(page, 0x000000) && contains(page, 0xa0a0a0) && contains(page, 0x404040));
		assertEquals(Printable.NO_SUCH_PAGE, coordinator.print(paper(page), format, 1));
	}
	
	@Test
	public void exportSavesTheMazeWithItsMarksAsAPngUnlessCancelled() throws Exception {
		start();
		press(ui, "lcns_continue");
		play(ui);
		File file = new File(home.getRoot(), "exported.png");
		// Cancels the save dialog first and then approves it: the file exists only after
		// approving.
		for (boolean approve : new boolean[] {false, true}) {
			export(file, approve);
			// One round trip through the event queue before the file is checked.
			edt(() -> null);
			assertEquals(approve, file.exists());
		}
		BufferedImage image = ImageIO.read(file);
		assertEquals(ui.canvas.getWidth(), image.getWidth());
		assertTrue(contains(image, 0x000000) && contains(image, 0xa0a0a0) && contains(image, 0x404040));
		
		// a file that can't be written is reported, not passed over
		export(new File(home.getRoot(), "missing/exported.png"), true);
		waitFor(() -> dialogOf(JOptionPane.class) != null);
		edt(() -> { dialogOf(JOptionPane.class).setValue(JOptionPane.OK_OPTION); return null; });
	}
	
	@Test
	public void theFileMenuDropsDownAtItsOwnSize() throws Exception {
		start();
		press(ui, "lcns_continue");
		JMenu file = ui.frame.getJMenuBar().getMenu(0);
		edt(() -> { file.doClick(0); return null; });
		JPopupMenu popup = file.getPopupMenu();
		waitFor(() -> popup.isShowing());
		edt(() -> null);
		// the popup keeps its own size, and does not fill the layered pane
		assertEquals(edt(popup::getPreferredSize), edt(popup::getSize));
	}
	
	/** presses File > Export and answers its save dialog with the file */
	private void export(File file, boolean approve) throws Exception {
		// Uses invokeLater instead of edt: the click does not return while the modal save dialog
		// is open, so edt would wait on it until its 60 second timeout.
		SwingUtilities.invokeLater(() -> find(ui.getLayeredPane(), "file_export").doClick(0));
		waitFor(() -> dialogOf(JFileChooser.class) != null);
		edt(() -> {
			JFileChooser chooser = dialogOf(JFileChooser.class);
			chooser.setSelectedFile(file);
			if (approve)
				chooser.approveSelection();
			else
				chooser.cancelSelection();
			return null;
		});
	}
	
	/**
	 * Looks for a direct child of the type in each showing JDialog's content pane, where the file
	 * chooser and option pane dialogs hold theirs. It returns null while none is up, which is what
	 * waitFor polls on.
	 */
	private static <T extends Component> T dialogOf(Class<T> type) {
		for (Window window : Window.getWindows())
			if (window.isShowing() && window instanceof JDialog)
				for (Component component : ((JDialog) window).getContentPane().getComponents())
					if (type.isInstance(component))
						return type.cast(component);
		return null;
	}
	
	@Test(timeout = 60000)
	public void quitStopsAStepByStepBuildAndClosesTheWindow() throws Exception {
		StateCoordinator coordinator = startInStepMode();
		press(ui, "actn_go");
		waitFor(() -> openWalls(coordinator.maze) == 1);
		// Quit comes while the build waits for its next step; the test's timeout fails it if
		// quitting hangs. Afterwards the frame is no longer displayable and the maze reports no
		// open walls.
		press(ui, "actn_quit");
		assertFalse(ui.frame.isDisplayable());
		assertEquals(0, openWalls(coordinator.maze));
	}
	
	@Test
	public void aboutAndLicenseOpenAndCloseAndDonateOpensTheDonatePage() throws Exception {
		start();
		press(ui, "lcns_continue");
		press(ui, "help_about");
		assertTrue(showing(ui, "abbt_continue"));
		// Donate passes UI.DONATE_PAGE to openBrowser, which TestUI records; Continue then closes
		// About, and License opens and closes the same way.
		press(ui, "abbt_donate");
		assertEquals(URI.create(UI.DONATE_PAGE), ui.opened);
		press(ui, "abbt_continue");
		assertFalse(showing(ui, "abbt_continue"));
		press(ui, "help_license");
		assertTrue(showing(ui, "lcns_continue"));
		press(ui, "lcns_continue");
		assertFalse(showing(ui, "lcns_continue"));
	}
}
