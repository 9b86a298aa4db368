import java.awt.Rectangle;

/**
 * A basic mazelayout that is suitable for simple maze dimensionalities (2D or 4D).
 */
public class BasicMazeLayout extends MazeLayout {
	
	/** the Maze's dimension count */
	int dimensionCount;
	
	/** shortcut to the Maze's dimension sizes */
	int[] dimensionSizes;
	
	/**
	 * Construct the BasicMazeLayout.
	 */
	public BasicMazeLayout(Maze maze, int x, int y, int width, int height) {
		super(maze, x, y, width, height);
		dimensionCount = maze.getDimensionCount();
		// Only 2D and 4D mazes can be laid out; any other count fails here at construction.
		if (dimensionCount != 2 && dimensionCount != 4)
			throw new IndexOutOfBoundsException("illegal dimension count: " + dimensionCount + ".  Expected 2 or 4.");
		dimensionSizes = maze.getDimensionSizes();
	}
	
	/**
	 * For a cell, determine a rectangle corresponding to its bounds on the screen 
	 * within the region defined by the MazeLayout's parameters.
	 */
	public Rectangle getCellBounds(int[] indices) {
		int x = this.left;
		int y = this.top;
		int width = this.width;
		int height = this.height;
		
		if (maze.getDimensionCount() == 4) {
			// In 4D, dimensions 2 and 3 choose a block of the area. A block's size is taken as the
			// next block's start minus its own start, so integer division leaves no gaps. Example:
			// width 100, size 3, index 1 gives x 33 and width 66-33 = 33.
			x += this.width * indices[2] / dimensionSizes[2];
			width = this.width * (indices[2]+1) / dimensionSizes[2] - (x - this.left);
			y += this.height * indices[3] / dimensionSizes[3];
			height = this.height * (indices[3]+1) / dimensionSizes[3] - (y - this.top);
		}
		
		x += margin;
		width -= margin * 2;
		y += margin;
		height -= margin * 2;
		
		// Cell edges come from cumulative integer division, so neighbours share edges exactly.
		// Example: width 10 over 3 cells gives 0-3, 3-6 and 6-10.
		return new Rectangle(x + (width * indices[0] / dimensionSizes[0]),
							 y + (height * indices[1] / dimensionSizes[1]),
							 width * (indices[0]+1) / dimensionSizes[0] - width * indices[0] / dimensionSizes[0],
							 height * (indices[1]+1) / dimensionSizes[1] - height * indices[1] / dimensionSizes[1]);
	}
	
	/**
	 * Return a Rectangle representing a shrunken representational area for a subcell.
	 * @param indices the indices of the cell in the maze
	 * @return the Rectangle in which a maze cell's contents should be rendered
	 */
	public Rectangle getCellInnerBounds(int[] indices) {
		Rectangle bounds = getCellBounds(indices);
		// Each axis is shrunk only if the margin is less than half its size, so a small cell keeps
		// its full size rather than going to zero or negative.
		if (cellInnerMargin < bounds.width/2) {
			bounds.x += cellInnerMargin;
			bounds.width -= cellInnerMargin * 2;
		}
		if (cellInnerMargin < bounds.height/2) {
			bounds.y += cellInnerMargin;
			bounds.height -= cellInnerMargin * 2;
		}
		return bounds;
	}
}
