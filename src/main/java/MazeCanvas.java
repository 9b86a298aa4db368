import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * The surface the maze is drawn on: a background image that holds the maze, black lines on white, and a
 * transparent foreground image over it that holds the cursor and the path. Its size is fixed.
 */
public class MazeCanvas extends JComponent {
	
	/** the maze's drawing and its graphics */
	private BufferedImage background;
	private Graphics2D backgroundGraphics;
	
	/** the cursor's and path's drawing and its graphics */
	private BufferedImage foreground;
	private Graphics2D foregroundGraphics;
	
	/**
	 * Construct a MazeCanvas of the given size, white and empty.
	 */
	public MazeCanvas(int width, int height) {
		// The maze image is opaque RGB, while the foreground below is ARGB so that its untouched
		// pixels let the maze show through.
		background = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		backgroundGraphics = background.createGraphics();
		backgroundGraphics.setColor(Color.BLACK);
		backgroundGraphics.setBackground(Color.WHITE);
		backgroundGraphics.clearRect(0, 0, width, height);
		
		foreground = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		foregroundGraphics = foreground.createGraphics();
		// clearRect fills with the background colour, so a fully transparent one makes clearRect
		// erase the cursor and path rather than paint over the maze.
		foregroundGraphics.setBackground(new Color(0, 0, 0, 0));
		
		setPreferredSize(new Dimension(width, height));
	}
	
	public Graphics getBackgroundGraphics() {
		return backgroundGraphics;
	}
	
	public Graphics getForegroundGraphics() {
		return foregroundGraphics;
	}
	
	/**
	 * Clear a rectangle of the foreground to transparent.
	 */
	public void clearRect(int x, int y, int width, int height) {
		foregroundGraphics.clearRect(x, y, width, height);
	}
	
	/**
	 * The background is drawn first, so the cursor and path lie over the walls.
	 */
	protected void paintComponent(Graphics g) {
		g.drawImage(background, 0, 0, null);
		g.drawImage(foreground, 0, 0, null);
	}
}
