import java.util.EventObject;

/**
 * MazeSolverEvents are used to communicate various states of the maze solver to MazeSolverListeners
 */
public class MazeSolverEvent extends EventObject {
	
	/**
	 * Indicates the solver moved to a new cell
	 */
	public static final int CELL_ENTERED = 1;
	
	/**
	 * Indicates the solver is leaving a cell for another 
	 */
	public static final int CELL_EXITED = 2;
	
	/**
	 * Indicates a search has started from the given cell
	 */
	public static final int SEARCH_STARTED = 3;
	
	/**
	 * Indicates the search path is moving deeper by one node
	 */
	public static final int SEARCH_ADVANCED = 4;
	
	/**
	 * Indicates the search path is moving back to a node with an branch
	 */
	public static final int SEARCH_RECEDED = 5;
	
	/**
	 * Indicates the furthest point of a search path has been reached
	 */
	public static final int SEARCH_COMPLETED = 6;
	
	/**
	 * Indicates a start terminal has been found
	 */
	public static final int START_TERMINAL_MOVED = 7;
	
	/**
	 * Indicates an end terminal has been found
	 */
	public static final int END_TERMINAL_MOVED = 8;
	
	/**
	 * The current state of the maze solver
	 */
	private int eventType;
	
	/**
	 * The cell which was manipulated
	 */
	public int[] coordinate;
	
	private String description;
	
	@SuppressWarnings("unused")
	private MazeSolverEvent(Object source) {
		// Private, so every event carries a MazeSolver and a type.
		super(source);
	}
	
	/**
	 * Constructor
	 * @param source The maze solver that was manipulated
	 * @param coordinate An int array of coordinates that were manipulated
	 * @param eventType The current state of the maze solver
	 */
	public MazeSolverEvent(MazeSolver source,int[] coordinate,int eventType) {
		super(source);
		// Copied so listeners are unaffected by later changes to the caller's array; null stays
		// null.
		if (coordinate != null) {
			// allocate new memory for the coordinate array and copy each element to the corresponding index
			// in the new array
			this.coordinate = new int[coordinate.length];
			for (int x = 0; x < coordinate.length; x++) {
				this.coordinate[x] = coordinate[x];
			}
		} else {
			this.coordinate = null;
		}
		this.eventType = eventType;
	}
	
	/**
	 * Returns an array of the coordinate which were manipulated
	 * @return An array of the coordinate which were manipulated
	 */
	public int[] getCoordinate() {
		int[] out = null;
		if (coordinate != null) {
			// Returns a fresh copy on each call, or null when the event has no coordinate.
			out = new int[coordinate.length];
			for (int x = 0; x < coordinate.length; x++) {
				out[x] = coordinate[x];
			}
		}
		return out;
	}
	
	public int getEventType() {
		return eventType;
	}
}
