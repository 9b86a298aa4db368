import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A basic MazeRenderer that is suitable for simple (2D or 4D) mazes,
 * with basic layouts that dictate the Rectangular bounds of each cell.
 */
 public class BasicMazeRenderer extends MazeRenderer {
	
	// the count of the dimensions of the maze being rendered
	private int dimensionCount;
	
	/** The sizes of the maze's dimensions as determined by the maze */
	private int[] dimensionSizes;
	
	/**
	 * Construct the MazeRenderer for Maze.
	 */
	public BasicMazeRenderer(Maze maze, MazeLayout layout) {
		super(maze, layout);
		dimensionCount = maze.getDimensionCount();
		// Only 2 or 4 dimensions are supported, matching BasicMazeLayout.
		if (dimensionCount != 2 && dimensionCount != 4)
			throw new IndexOutOfBoundsException("Dimension count of " + dimensionCount + " encountered.  Expected 2 or 4.");
		dimensionSizes = maze.getDimensionSizes();
	}
	
	/**
	 * Render the entire maze to a Graphics instance.
	 * @param g the Graphics instance against which to render the maze
	 */
	public void drawMaze(Graphics g) {
		int[] indices = new int[maze.getDimensionCount()];
		// Recursion starts at the highest dimension, which is 1 for 2D and 3 for 4D.
		drawMaze(g, maze.getDimensionCount()-1, indices); 
	}
	
	/**
	 * Recursively draw the maze, one two-dimensional layer at a time.
	 */
	private void drawMaze(Graphics g, int dim, int[] indices) {
		// Dimensions are handled in pairs (dim-1, dim). With dim 3 the loops write indices[2] and
		// indices[3], then recurse with dim 1 to draw one 2D layer.
		int dim0 = dimensionSizes[dim-1];
		int dim1 = dimensionSizes[dim];
		
		if (dim > 1) {
			for (int n1 = 0; n1 < dim1; n1++) {
				indices[3] = n1;
				for (int n0 = 0; n0 < dim0; n0++) {
					indices[2] = n0;
					drawMaze(g, dim-2, indices);
				}
			}
		}
		else {
			// The first and last cells of a layer span the whole layer, so a single rectangle
			// frames it. That rectangle also supplies the right and bottom outer edges, which the
			// loop below never draws.
			indices[0] = 0;
			indices[1] = 0;
			Rectangle bounds1 = layout.getCellBounds(indices);
			int y1 = bounds1.y;
			int x1 = bounds1.x;
			indices[0] = dimensionSizes[0]-1;
			indices[1] = dimensionSizes[1]-1;
			Rectangle bounds2 = layout.getCellBounds(indices);
			int height = bounds2.y - y1 + bounds2.height;
			int width = bounds2.x - x1 + bounds2.width;
			
			g.drawRect(x1, y1, width, height);

			for (int n1 = 0; n1 < dim1; n1++) {
				indices[1] = n1;
				for (int n0 = 0; n0 < dim0; n0++) {
					// determine the cell's bounds
					indices[0] = n0;
					Rectangle bounds = layout.getCellBounds(indices);
					Rectangle neighborBounds;
					
					maze.calculateOffset(indices);

					// Only left and top walls are drawn per cell. A right or bottom wall is either
					// a neighbour's left or top wall or part of the outline.
					if (maze.getWall(indices, 0, -1))
						g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
					if (maze.getWall(indices, 1, -1))
						g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
						
					if (dimensionCount > 2) {
						// draw walls for dimensions beyond 2
						
						// draw side lines for dimension 2
						if (!maze.getWall(indices, 2, -1)) {
							drawLeftArrow(g, bounds);
							indices[2]--;
							neighborBounds = layout.getCellBounds(indices);
							indices[2]++;
							drawRightArrow(g, neighborBounds);
						}
						if (!maze.getWall(indices, 3, -1)) {
							drawUpArrow(g, bounds);
							indices[3]--;
							neighborBounds = layout.getCellBounds(indices);
							indices[3]++;
							drawDownArrow(g, neighborBounds);
						}
					}
				}
			}
		}
	}
		
	/**
	 * Draw an arrow indicative of a subcell on the left side of a cell, pointing towards the cell and to an 
	 * adjacent cell on the left side.
	 * @param bounds the cell's drawn bounds
	 */
	private void drawLeftArrow(Graphics g, Rectangle bounds) {
		// The shaft spans the middle half of the cell, and the barbs at 3/8 and 5/8 meet at the
		// tip. Example: width 80 gives a shaft from 20 to 60, with the tip at 20 and the barbs at
		// 30.
		int x1 = bounds.x + bounds.width / 4;
		int x2 = bounds.x + (bounds.width * 3 / 4);
		int barby1 = bounds.y + (bounds.height * 3/8);	
		int barby2 = bounds.y + (bounds.height * 5/8);
		int y = bounds.y + bounds.height / 2;
		int barbx = bounds.x + (bounds.width * 3/8);
		
		g.drawLine(x1, y, x2, y);
		g.drawLine(barbx, barby1, x1, y);
		g.drawLine(barbx, barby2, x1, y);
	}
	
	/**
	 * Draw an arrow indicative of a subcell on the right side of a cell, pointing towards the cell and to an 
	 * adjacent cell on the right side.
	 * @param bounds the cell's drawn bounds
	 */
	private void drawRightArrow(Graphics g, Rectangle bounds) {
		// This is the mirror of drawLeftArrow, with the tip at the 3/4 point and the barbs at 5/8.
		int x1 = bounds.x + bounds.width / 4;
		int x2 = bounds.x + (bounds.width * 3 / 4);
		int barby1 = bounds.y + (bounds.height * 3/8);	
		int barby2 = bounds.y + (bounds.height * 5/8);
		int y = bounds.y + bounds.height / 2;
		int barbx = bounds.x + (bounds.width * 5/8);
		
		g.drawLine(x1, y, x2, y);
		g.drawLine(barbx, barby1, x2, y);
		g.drawLine(barbx, barby2, x2, y);
	}
	
	/**
	 * Draw an arrow indicative of a subcell above a cell, pointing towards the cell and to an 
	 * adjacent cell on the above side.
	 * @param bounds the cell's drawn bounds
	 */
	private void drawUpArrow(Graphics g, Rectangle bounds) {
		int x1 = bounds.x + (bounds.width * 3/8);
		int x2 = bounds.x + (bounds.width * 5/8);
		int x = bounds.x + (bounds.width / 2);
		int y1 = bounds.y + (bounds.height / 4);
		int y2 = bounds.y + (bounds.height * 3/4);
		int barby = bounds.y + (bounds.height * 3/8);
		
		g.drawLine(x, y1, x, y2);
		g.drawLine(x1, barby, x, y1);
		g.drawLine(x2, barby, x, y1);		
	}
	
	/**
	 * Draw an arrow indicative of a subcell below a cell, pointing towards the cell and to an 
	 * adjacent cell on the below side.
	 * @param bounds the cell's drawn bounds
	 */
	private void drawDownArrow(Graphics g, Rectangle bounds) {
		int x1 = bounds.x + (bounds.width * 3/8);
		int x2 = bounds.x + (bounds.width * 5/8);
		int x = bounds.x + (bounds.width / 2);
		int y1 = bounds.y + (bounds.height / 4);
		int y2 = bounds.y + (bounds.height * 3/4);
		int barby = bounds.y + (bounds.height * 5/8);
		
		g.drawLine(x, y1, x, y2);
		g.drawLine(x1, barby, x, y2);
		g.drawLine(x2, barby, x, y2);		
	}
	
	/**
	 * Mark the start terminal of a solved maze.
	 * @param g the Graphics instance to draw the marker
	 * @param image an image representing the marker
	 */
	public void markStart(Graphics g, Image image) {
		Rectangle bounds = layout.getCellInnerBounds(maze.getStartTerminal());
		// No ImageObserver is passed, so an image that is not yet fully loaded may draw
		// incompletely.
		g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
	}
		
	/**
	 * Mark the end terminal of a solved maze.
	 * @param g the Graphics instance to draw the marker
	 * @param image an image representing the marker
	 */
	public void markEnd(Graphics g, Image image) {
		Rectangle bounds = layout.getCellInnerBounds(maze.getEndTerminal());
		g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
	}
	
	/**
	 * Draw an image for a cell.
	 */
	public void drawImage(Graphics g, Image image, int[] indices) {
		Rectangle bounds = layout.getCellInnerBounds(indices);
		g.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, null);
	}
	
	/**
	 * Show the cell's connectivity to other cells (using symbolic indicators, 
	 * and not actual graphics representing walls).  This is used primarily for 
	 * distinguishing different dimensional movement (visually rather than by 
	 * another transition animation) and to aid in the print-sheet.
	 * @param g	the Graphics context for the drawing
	 * @param indices the index of the cell in the maze
	 */
	public void drawCellInner(Graphics g, int[] indices) {
		Rectangle bounds = layout.getCellBounds(indices);
		
		if (maze.getDimensionCount() > 2) {
			
			// do this to see each cell's connectivity in higher dimensions
			// draw side lines for dimension 2
			if (!maze.getWall(indices, 2, -1))
				drawLeftArrow(g, bounds);
			// The wall to the next cell is read as that neighbour's -1 wall. The guard keeps the
			// index inside the maze, and the decrement restores the caller's array.
			if (indices[2] < dimensionSizes[2]-1) {
				indices[2]++;
				if (!maze.getWall(indices, 2, -1))
					drawRightArrow(g, bounds);
				indices[2]--;
			}
			// draw side lines for dimension 3
			if (!maze.getWall(indices, 3, -1))
				drawUpArrow(g, bounds);
			if (indices[3] < dimensionSizes[3]-1) {
				indices[3]++;
				if (!maze.getWall(indices, 3, -1))
					drawDownArrow(g, bounds);
				indices[3]--;
			}
		}
	}
	
	/**
	 * Remove whatever is currently rendered at the cell.
	 * This is used to clear a previous path segment rendering, so that a new one can be rendered.
	 * @param g	the Graphics context for the drawing
	 * @param indices the index of the cell in the maze
	 */
	public void clearCell (Graphics g, int[] indices) {
		Rectangle bounds = layout.getCellBounds(indices);
		
		// Clears the full cell bounds, not the inner bounds, so wall lines lying on this cell's
		// top and left edges are erased with the contents.
		g.clearRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}
		
	/**
	 * Draw a cell and its right and bottom walls.
	 * This is used in conjunction with the BasicMazeLayout to draw the cells onto
	 * the display in a logical order, so that the borders can be drawn and maintained.
	 * @param g	the Graphics context for the drawing
	 * @param indices the index of the cell in the maze
	 */
	public void drawCell(Graphics g, int[] indices) {
		Rectangle bounds = layout.getCellBounds(indices);
		
		// left and top walls
		if (maze.getWall(indices, 0, -1))
			g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
		if (maze.getWall(indices, 1, -1))
			g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
		if (maze.getDimensionCount() == 4) {
			// do this to see each cell's connectivity in higher dimensions
			// draw side lines for dimension 2
			if (!maze.getWall(indices, 2, -1))
				drawLeftArrow(g, bounds);
			if (indices[2] < dimensionSizes[2]-1) {
				indices[2]++;
				if (!maze.getWall(indices, 2, -1))
					drawRightArrow(g, bounds);
				indices[2]--;
			}
			// draw side lines for dimension 3
			if (!maze.getWall(indices, 3, -1))
				drawUpArrow(g, bounds);
			if (indices[3] < dimensionSizes[3]-1) {
				indices[3]++;
				if (!maze.getWall(indices, 3, -1))
					drawDownArrow(g, bounds);
				indices[3]--;
			}
		}

		// right side
		if (indices[0] < dimensionSizes[0]-1) {
			indices[0]++;
			Rectangle rightBounds = layout.getCellBounds(indices);	// bounds of the cell to the right
			if (maze.getWall(indices, 0, -1))
				g.drawLine(rightBounds.x, rightBounds.y, rightBounds.x, rightBounds.y + rightBounds.height);
			indices[0]--;
		}
		else {
			g.drawLine(bounds.x + bounds.width, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
		}
		
		// bottom
		if (indices[1] < dimensionSizes[1]-1) {
			indices[1]++;
			// bounds now holds the cell below; the else branch still sees this cell's bounds.
			bounds = layout.getCellBounds(indices);	// bounds of the cell below
			if (maze.getWall(indices, 1, -1))
				g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
			indices[1]--;
		}
		else {
			g.drawLine(bounds.x, bounds.height + bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
		}
	}
	
	/**
	 * Draw a line between a cell and a cell relative to it.
	 * @param g the Graphics context for the drawing
	 * @param image the image drawn on both cells when moving in dimensions beyond 2
	 * @param coord the index of the source cell in the maze
	 * @param dimension the dimension of the movement
	 * @param direction the direction of the movement (-1 or 1)
	 */
	public void drawPath(Graphics g, Image image, int[] coord, int dimension, int direction) {
		assert dimension >= 0 && dimension < maze.getDimensionCount() : "illegal dimension value: " + dimension;
		assert direction == -1 || direction == 1 : "illegal direction value: " + direction + ". expected -1 or 1";
		
		// Works on a copy so the caller's coord is left unchanged by the step below.
		int[] newCoord = new int[coord.length];
		for (int i = 0; i < coord.length; i++)
			newCoord[i] = coord[i];
		
		// get the source cell's bounds, and determine its relative center
		Rectangle bounds = layout.getCellBounds(newCoord);
		int x1 = bounds.width / 2 + bounds.x;
		int y1 = bounds.height / 2 + bounds.y;
		
		// get destination cell's bounds, and determine its relative center
		newCoord[dimension] += direction;
		Rectangle destBounds = layout.getCellBounds(newCoord);
		int x2 = destBounds.width / 2 + destBounds.x;
		int y2 = destBounds.height / 2 + destBounds.y;
		
		// if dimension is less than 2, then draw a line between the cell origins
		if (dimension < 2) {
			g.drawLine(x1, y1, x2, y2);
		}
		// otherwise, the source and destination should get "tp" icons drawn on them
		else if (image != null){
			drawImage(g, image, coord);
			drawImage(g, image, newCoord);
		}
	}
}
