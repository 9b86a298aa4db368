import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Drives aMaze as a player would, on the event thread, and reads mazes for the tests.
 */
class AMazeTestSupport {
	
	/**
	 * This runs the task on the event thread and waits up to 60 seconds for it. A task's exception
	 * comes back wrapped in ExecutionException. Calling it from the event thread itself would
	 * block until the timeout.
	 */
	static <T> T edt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeLater(future);
		return future.get(60, TimeUnit.SECONDS);
	}
	
	/**
	 * The condition is polled every 20 ms, and the test fails after 60 seconds.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!edt(condition)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
	
	/** the button or menu item under the container that sends the command */
	static AbstractButton find(Container container, String command) {
		// A JMenu keeps its items in its popup, not among its components. The search is depth
		// first and returns the first match.
		for (Component child : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents()) {
			if (child instanceof AbstractButton && command.equals(((AbstractButton) child).getActionCommand()))
				return (AbstractButton) child;
			AbstractButton button = child instanceof Container ? find((Container) child, command) : null;
			if (button != null)
				return button;
		}
		return null;
	}
	
	static void press(UI ui, String command) throws Exception {
		edt(() -> { find(ui.getLayeredPane(), command).doClick(0); return null; });
	}
	
	static boolean showing(UI ui, String command) throws Exception {
		return edt(() -> find(ui.getLayeredPane(), command).isShowing());
	}
	
	static StateCoordinator coordinator(UI ui) {
		// The coordinator is the first listener that control() gives Go.
		return (StateCoordinator) ui.goButton.getActionListeners()[0];
	}
	
	/** continues the properties dialog, builds with the animation off and sets the terminals */
	static StateCoordinator play(UI ui) throws Exception {
		StateCoordinator coordinator = coordinator(ui);
		press(ui, "prpt_continue");
		press(ui, "anmt_off");
		press(ui, "actn_go");
		waitFor(() -> coordinator.state == 2);
		// The second Go sets the terminals.
		press(ui, "actn_go");
		waitFor(() -> coordinator.state == 6);
		return coordinator;
	}
	
	/** presses the arrow key for the move, with shift beyond two dimensions, through the UI's key bindings */
	static void key(UI ui, int dimension, int direction) throws Exception {
		// Even dimensions move left and right, odd ones up and down. Dimensions 2 and 3 add shift,
		// so dimension 3 with direction -1 is shift UP.
		String arrow = dimension % 2 == 0 ? (direction < 0 ? "LEFT" : "RIGHT") : (direction < 0 ? "UP" : "DOWN");
		KeyStroke stroke = KeyStroke.getKeyStroke((dimension > 1 ? "shift " : "") + arrow);
		edt(() -> {
			Action action = ui.canvas.getActionMap().get(ui.canvas.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(stroke));
			KeyEvent event = new KeyEvent(ui.canvas, KeyEvent.KEY_PRESSED, 0, stroke.getModifiers(), stroke.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
			// notifyAction goes through the canvas's key bindings as a real key press would,
			// without needing the focus.
			return SwingUtilities.notifyAction(action, stroke, event, ui.canvas, event.getModifiers());
		});
	}
	
	/** the canvas as the player sees it */
	static BufferedImage screen(UI ui) throws Exception {
		return edt(() -> {
			BufferedImage image = new BufferedImage(ui.canvas.getWidth(), ui.canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
			// Painting into an image draws the maze and then the cursor layer, as on screen.
			ui.canvas.paint(image.getGraphics());
			return image;
		});
	}
	
	/** the colour inside the cell, a quarter of its size from its corner, clear of walls and path lines */
	static int colourAt(BufferedImage image, MazeLayout layout, int[] cell) {
		Rectangle bounds = layout.getCellBounds(cell);
		// The mask drops the alpha byte, so the result compares with 0xRRGGBB constants.
		return image.getRGB(bounds.x + bounds.width / 4, bounds.y + bounds.height / 4) & 0xffffff;
	}
	
	/** whitens the page and gives it a black pen, as a printer's */
	static Graphics2D paper(BufferedImage page) {
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		g.setColor(Color.BLACK);
		return g;
	}
	
	static boolean contains(BufferedImage image, int colour) {
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xffffff) == colour)
					return true;
		return false;
	}
	
	static int cellCount(Maze maze) {
		// walls holds one entry per cell and dimension, so the cell count is its length divided by
		// the dimension count.
		return maze.walls.length / maze.getDimensionCount();
	}
	
	static int openWalls(Maze maze) {
		int open = 0;
		for (boolean wall : maze.walls)
			open += wall ? 0 : 1;
		return open;
	}
	
	/** each cell's distance from the given cell through open walls, by the cell's offset; -1 where unreachable */
	static int[] distances(Maze maze, int[] from) {
		int[] distance = new int[cellCount(maze)];
		Arrays.fill(distance, -1);
		distance[maze.calculateOffset(from)] = 0;
		ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
		queue.add(from);
		while (!queue.isEmpty()) {
			int[] cell = queue.poll();
			for (int dimension = 0; dimension < cell.length; dimension++)
				for (int direction = -1; direction <= 1; direction += 2)
					if (!maze.getWall(cell, dimension, direction)) {
						int[] next = cell.clone();
						next[dimension] += direction;
						// Only unvisited cells (-1) are filled in, so each cell is queued at most
						// once.
						if (distance[maze.calculateOffset(next)] < 0) {
							distance[maze.calculateOffset(next)] = distance[maze.calculateOffset(cell)] + 1;
							queue.add(next);
						}
					}
		}
		return distance;
	}
}
