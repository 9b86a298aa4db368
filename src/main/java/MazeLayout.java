import java.awt.Rectangle;

/**
 * <p>A MazeLayout class provides information about each cell in a maze, grouping together information about
 * the visual size and position of each cell in the maze (instead of actually calculating offsets from the 
 * size of each visual pixel elsewhere in the program). The abstract class provides some methods.</p>
 * 
 * <p>A MazeLayout knows which Maze it is to query for information about cells in the maze and applies all 
 * necessary offsets, such as for visual dimensions exceeded by the maze's actual dimensions. MazeRenderers 
 * query it for the range of pixels that should be drawn and modified to represent a cell</p>
 */
public abstract class MazeLayout {
	
	/**
	 * A pixel gap in each cell that represents the door in the wall that should not be drawn when the maze is
	 * built
	 */
	protected int margin = 4;
	
	/**
	 * A pixel margin on the inside of each cell that represents the boundary of each cell for left turn 
	 * location calculation. Depending on how a game of where when the user moved is implements, these values
	 * may be set to zero if it is acceptable for the user to turn when within one pixel or theses values may
	 * be higher if not
	 */
	protected int cellInnerMargin = 2;
	
	/**
	 * A maze from which to query the maze generation information from
	 */
	protected Maze maze;
	
	/**
	 * The top left x value to begin drawing and laying out the messages that are to be drawn
	 */
	protected int left;
	
	/**
	 * The top left y value to begin drawing and laying out the messages that are to be drawn
	 */
	protected int top;
	
	/**
	 * the total number of visual pixel in the horizontal dimension to use in the layout
	 */
	protected int width;
	
	/**
	 * the total number of visual pixels available in the vertical dimension to use in the layout
	 */
	protected int height;
	
	/**
	 * Constructor
	 * @param maze A Maze to query for information about the maze, such as the number of cells in each 
	 * dimension
	 * @param left The top left x value to begin drawing and laying out the messages that are to be drawn
	 * @param top The top left y value to begin drawing and laying out the messages that are to be drawn
	 * @param width The total number of horizontal pixels to use in the layout
	 * @param height The total number of vertical pixels to use in the layout
	 */
	public MazeLayout(Maze maze, int left, int top, int width, int height) {
		// Keeps the maze reference itself, so cell queries always read this maze's sizes and
		// walls.
		this.maze = maze;
		// left and top are the pixel origin of the area this layout covers. All four values are
		// stored as given; nothing here checks that they are positive or that they fit any
		// component.
		this.left = left;
		this.top = top;
		// width and height are the pixels available to the whole maze, which every cell's bounds
		// must share.
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Return a Rectangle representing the area in pixels that representing the given cell. How much of the 
	 * Rectangle is actually drawn and specific offsets depend on the MazeRenderer implementation
	 * @param cell The coordinates to query for information about
	 * @return A rectangle representing the area in pixels that representing the given cell
	 */
	public abstract Rectangle getCellBounds(int[] cell);
	
	/**
	 * Return a Rectangle representing the area in pixels that is "inside" a cell's walls. This can be used 
	 * for left turning details where a range of pixels small than that returned by getCellBounds() is used 
	 * to allow very smooth turning or turning where a user movement will represent less than a single cell's
	 * total space
	 * @param cell The coordinates to query for information about
	 * @return A rectangle representing the area in pixels that is "inside" a cell's walls
	 */
	public abstract Rectangle getCellInnerBounds(int[] cell);
}
