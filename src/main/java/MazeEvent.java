import java.util.EventObject;

/**
 * MazeEvents are used to communicate various states of the maze to MazeListeners. Every Maze should add a 
 * variable of state, if need be, to this class
 */
public class MazeEvent extends EventObject {
	
	/**
	 * State before the build has been generated, thus no cells are guaranteed to have been modified
	 */
	public static final int BUILD_STARTED = 1;
	
	/**
	 * State when the build is in progress, before buildCompleted can be fired
	 */
	public static final int CELLS_MODIFIED = 2;
	
	/**
	 * State once the build has completed, which means the MazeListener should presume there are no more
	 * modifications made
	 */
	public static final int BUILD_COMPLETED = 3;
	
	/**
	 * The current state of the maze, that is current steps being taken or the completion of the build
	 */
	private int eventType;
	
	/**
	 * The cell or cells which were manipulated
	 */
	public int[][] cellCoordinates;
	
	private String description;
	
	@SuppressWarnings("unused")
	private MazeEvent(Object source) {
		// Private, so every event carries a Maze and a type.
		super(source);
	}
	
	/**
	 * Constructor
	 * @param source The maze that was manipulated
	 * @param cellCoordinates An int array of arrays of of coordinates of the maze that were manipulated. If
	 * it pertains to only one cell (that is, each array having the same values), nee only pass the coordinates 
	 * of that cell 
	 * @param eventType The current state of the maze
	 */
	public MazeEvent(Maze source,int[][] cellCoordinates,int eventType) {
		super(source);
		// Deep-copied so that later changes to the caller's arrays do not reach listeners. Row 0
		// sets the inner length, so the outer array must be non-empty and no row may be shorter
		// than row 0.
		if (cellCoordinates != null) {
			// allocate new memory for the cellCoordinates array and copy each element to the corresponding index
			// in the new array
			this.cellCoordinates = new int[cellCoordinates.length][cellCoordinates[0].length];
			for (int x = 0; x < cellCoordinates.length; x++) {
				for (int y = 0; y < cellCoordinates[0].length; y++) {
					this.cellCoordinates[x][y] = cellCoordinates[x][y];
				}
			}
		} else {
			this.cellCoordinates = null;
		}
		this.eventType = eventType;
	}
	
	/**
	 * Returns an array of arrays holding the coordinates which were manipulated
	 * @return An array of arrays holding the coordinates which were manipulated
	 */
	public int[][] getCoordinates() {
		int[][] out = null;
		if (cellCoordinates != null) {
			// Returns a fresh copy on each call; changing it does not alter the event.
			out = new int[cellCoordinates.length][cellCoordinates[0].length];
			for (int x = 0; x < cellCoordinates.length; x++) {
				for (int y = 0; y < cellCoordinates[0].length; y++) {
					out[x][y] = cellCoordinates[x][y];
				}
			}
		}
		return out;
	}
	
	public int getEventType() {
		return eventType;
	}
}
