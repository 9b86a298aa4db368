import java.awt.Graphics;
import java.awt.Image;

/**
 * A MazeRenderer will have a very customizable drawMaze() routine which will draw a maze. It must have an 
 * association with the Maze it is drawing and it should leverage the MazeLayout class (which associates with the 
 * maze it uses for information) to find the positions and sizes it will draw the maze at, how much it will deviate 
 * from the actual representation of the maze, etc. It will also be associated with the program, or whatever it 
 * maybe, such that contexts will be defined for various components necessary for a drawing program, such as a 
 * Graphics object
 */
public abstract class MazeRenderer {
	
	/**
	 * The maze which will be drawn
	 */
	protected Maze maze;
	
	/**
	 * The maze layout which contains spatial information about the maze
	 */
	protected MazeLayout layout;
	
	/**
	 * Constructor
	 * @param maze The maze to renderer
	 * @param layout The MazeLayout implementation to query for spatial information
	 */
	public MazeRenderer(Maze maze,MazeLayout layout) {
		// Stored as given. Nothing here checks that layout was built for this same maze, so
		// callers must pass a matching pair.
		this.maze = maze;
		// The draw methods take real maze coordinates and, per the class contract, ask layout for
		// pixel positions rather than computing offsets themselves.
		this.layout = layout;
	}
	
	/**
	 * Draws the maze by calling, at least, every cells clearCell and drawCell/drawCellInner methods. Maze 
	 * renderers are free to use what other or less components they wish to help, such as images for the fog or 
	 * to connect walls, but clearing cell and drawing cells is absolutely necessary
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 */
	public abstract void drawMaze(Graphics g);
	
	/**
	 * Clears a cell to enable redraws, this might be a call to Graphics.clearRect() or another clearing 
	 * method, such as an application background draw on the cell's visual bounds
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 * @param cell The cell to be re-cleared
	 */
	public abstract void clearCell(Graphics g, int[] cell);
	
	/**
	 * Draws the walls which surround a cell
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 * @param coord The cell to be drawn
	 */
	public abstract void drawCell(Graphics g, int[] coord);
	
	/**
	 * Draws the inner walls of a cell
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 * @param coord The cell to be drawn
	 */
	public abstract void drawCellInner(Graphics g, int[] coord);
	
	/**
	 * Marks the start of the maze, using the given image if so desired
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 * @param start The style or paint to use to mark the start the cell and path
	 */
	public abstract void markStart(Graphics g, Image start);
	
	/**
	 * Marks the end of the maze, using the given image if so desired
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 * @param end The style or paint to use to mark the end cell and path
	 */
	public abstract void markEnd(Graphics g, Image end);
	
	/**
	 * Draws a piece of the path leaving the given cell
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 * @param pathColor The style or paint to use to fill the path
	 * @param coord1 a coordinate for any cell with the maze
	 * @param dim The dimension in which the path leaves the cell
	 * @param dir The direction in which the path leaves the cell
	 */
	public abstract void drawPath(Graphics g, Image pathColor, int[] coord1, int dim, int dir);
	
	/**
	 * Draws the image in the middle of the given cell
	 * @param g a Graphics2D object to draw the maze on, which has been cast to a Graphics object for 
	 * convenience
	 * @param image The image to be drawn
	 * @param coord The coordinates of the cell to be drawn on
	 */
	public abstract void drawImage(Graphics g, Image image, int[] coord);

}
