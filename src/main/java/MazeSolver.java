import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * <p>MazeSolver supports finding the two furthest points from each other and any point in between using a
 * recursive depth-first search to find the maximum distance</p>
 */
public class MazeSolver {
	
	private Maze maze;
	
	private int dimensionCount;
	
	private int[] dimensionSizes;
	
	/**
	 * Set before each findFurthestPoint pass, so each new farthest cell is reported as either a
	 * start or an end terminal move.
	 */
	private int terminalEventType;
	
	/**
	 * The furthest most cell found from the findFurthestPoint()
	 */
	private int[] searchResult;
	
	/**
	 * The distance to a terminal from a cell
	 */
	private int searchDistance;
	
	/**
	 * Unseeded and separate from the maze's generator, so the maze seed does not repeat the choice
	 * of terminals.
	 */
	Random generator;
	
	/**
	 * The list of listeners to alert when an discrete event occurs
	 */
	private ArrayList<MazeSolverListener> listeners;
	
	/**
	 * The current location of the maze solver used to create an event when the position changes
	 */
	private int[] position;
	
	/**
	 * The current path from the start to the end
	 */
	private ArrayDeque<int[]> path;

	public MazeSolver(Maze maze) {
		this.maze = maze;
		dimensionCount = maze.getDimensionCount();
		dimensionSizes = maze.getDimensionSizes();
		generator = new Random();
		// reset() runs before listeners and path exist, so it must not call passEvent or touch
		// path.
		reset();
		listeners = new ArrayList<MazeSolverListener>();
		path = new ArrayDeque<int[]>();
	}
	
	public synchronized void addListener(MazeSolverListener listener) {
		listeners.add(listener);
	}
	
	public synchronized void removeListener(MazeSolverListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Resets the terminal coordinates of the maze to -1 in every dimension, marking that no terminals exist
	 */
	public void reset() {
		// create a coordinate and initialize each dimension to -1
		int[] noTerminal = new int[dimensionCount];
		for (int x = 0; x < dimensionCount; x++) {
			// -1 lies outside every dimension, which marks that no terminal is set.
			noTerminal[x] = -1;
		}
		// use coordinate to mark no terminal exists
		maze.setStartTerminal(noTerminal);
		maze.setEndTerminal(noTerminal);
	}
	
	/**
	 * <p>Sets new terminals for the solver within the maze based on an algorithm which works as follows:
	 * 
	 * <ol>
	 * <li>Generates a random coordinate</li>
	 * <li>Returns the coordinate farthest in branch distance length from the first random coordinate to 
	 * become the first end point</li>
	 * <li>Again finds the coordinate farthest in branch distance length from the first end point</li>
	 * </ol>
	 * 
	 * <p>If the maze contains dead end cells which are equidistant to cells in near locations to a start and 
	 * another cell in a different region to a start and end, a random dead end may be chosen each time</p>
	 * 
	 */
	public void setTerminals() {
		// sync on maze to avoid resets
		synchronized(maze) {
			// allocate memory for first coordinate
			int[] fPoint = new int[dimensionCount];
			// calculate a random coordinate to start the search with
			for (int x = 0; x < dimensionCount; x++) {
				// The search runs under the maze's lock, the one that build and halt() take, so
				// the maze cannot be regenerated or reset partway through. The first point is
				// uniform in each dimension.
				fPoint[x] = generator.nextInt(dimensionSizes[x]);
			}
			// indicate the first coordinate that was randomly chosen
			passEvent(fPoint,MazeSolverEvent.SEARCH_STARTED);
			// each new furthest cell found is reported as a moved start terminal
			terminalEventType = MazeSolverEvent.START_TERMINAL_MOVED;
			// exhaustively find furthest point from the search coordinate
			int[] sPoint = findFurthestPoint(fPoint);
			// set as the start terminal
			maze.setStartTerminal(sPoint);
			// In a maze without loops, the cell farthest from any cell ends a longest path, and
			// the cell farthest from that one ends it at the other side.
			passEvent(sPoint,MazeSolverEvent.SEARCH_COMPLETED);
			// indicate the search for the end terminal starts at the start terminal
			passEvent(sPoint,MazeSolverEvent.SEARCH_STARTED);
			// each new furthest cell found is reported as a moved end terminal
			terminalEventType = MazeSolverEvent.END_TERMINAL_MOVED;
			// exhaustively find the furthest point from the start terminal, which is the expected end point
			int[] ePoint = findFurthestPoint(sPoint);
			// set as end terminal
			maze.setEndTerminal(ePoint);
			// indicate the end terminal search completed
			passEvent(ePoint,MazeSolverEvent.SEARCH_COMPLETED);
			// The solver is left standing on the start terminal.
			position = sPoint;
		}
	}
	
	private int[] findFurthestPoint(int[] start) {
		// the search should always start with a search distance equivalent to zero
		searchDistance = 0;
		// the turn pattern is either 0 or 1, chosen at random
		findFurthestPoint(start,0,-1,0,Math.abs(generator.nextInt())%2);
		return searchResult;
	}
	
	/**
	 * This routine recursively finds the coordinate farthest from the given coordinate based on the furthest 
	 * branch route available
	 * @param start The initial start point to begin the search from
	 * @param curTravel The current number of cell that have been traveled from the start, to compare against 
	 * the previous furthest search result
	 * @param preDim The previous dimension that lead to the current cell which functions to work out a skipped 
	 * dimension to continue onto during the recursion. Should equal -1 for the base invocation
	 * @param preDir The preceding dimension direction
	 * @param lay A value from 0 through 1 indicating which rectangular-like turn pattern should be used. This 
	 * should be used with a pseudo random generator for the caller so that the furthest coordinate can be 
	 * found even when the maze contains equidistance cells
	 */
	private void findFurthestPoint(int[] start,int curTravel,int preDim,int preDir,int lay) {
		// stays true only if no move out of the current cell is possible, i.e. the cell is a dead end
		boolean dead = true;
		// at the start of the current search, pass the starting point
		if (preDim == -1) {
			// The base call (preDim -1) reports the starting cell and places the solver there;
			// later moves step from it.
			passEvent(start,MazeSolverEvent.SEARCH_ADVANCED);
			// initialize the position of the maze solver to the starting point
			position = Arrays.copyOf(start,start.length);
		}
		// for each dimension, if a move in any dimension except previous is move possible, cell has not hit end
		for (int x = 0; x < dimensionCount && !maze.isHaltRequested(); x++) {
			// ensure that we don't move back to the cell from which we have come
			if (x != preDim) {
				// (InitialDimension > PreviousDimension) ? (MinusOne : Zero) 
				int shift = x > preDim ? -1 : 0;
				// (-1*((direction+1)/2)) means -1 when +1, and 0 when -1
				// -1 * (lay XOR preDir) means... if lay is 1, dir = the same, if 0, dir is different
				int prim = -1 * ((preDir+1)/2 * -1 ^ lay * -1 ^ shift) * 2 - 1;
				// if can travel in initial dimension and with initial direction
				if (start[x] + prim < dimensionSizes[x] && !maze.getWall(start,x,prim)) {
					// move to cell in new dimension and new direction of 'prim'
					dead = false;
					// prim is 1 when an odd number of these hold: preDir is 1, lay is 1, x >
					// preDim. Otherwise it is -1. For example, preDir 1, lay 0 and x above preDim
					// give -1. Only the upper bound is tested; getWall returns true for a step
					// below 0.
					start[x] += prim;
					move(x,prim);
					// recurse maze after changing values
					findFurthestPoint(start,curTravel+1,x,prim,lay);
					// recurse complete without changing x or prim, now complete move
					move(x,-1*prim);
					// start is changed in place and restored after each recursive call, so a
					// caller's array is unchanged on return. Recursion depth grows with path
					// length.
					start[x] -= prim;
				}
			}
		}
		// if a continuation in previous direction is possible, cell has not hit dead end
		if (preDim >= 0 && !maze.isHaltRequested()) {
			// if can travel in same direction as previous
			if (start[preDim] + preDir < dimensionSizes[preDim] && !maze.getWall(start,preDim,preDir)) {
				// cell has not reached the end so set dead accordingly
				dead = false;
				// move to cell in same dimension still traveling in same direction
				start[preDim] += preDir;
				// Continues straight. The step back along preDim is never tried, and it is the
				// only neighbor skipped.
				move(preDim,preDir);
				// recurse maze after changing values
				findFurthestPoint(start,curTravel+1,preDim,preDir,lay);
				// recurse complete without changing array, now complete move
				move(preDim,-1*preDir);
				start[preDim] -= preDir;
			}
		}
		for (int x = 0; x < dimensionCount && !maze.isHaltRequested(); x++) {
			// ensure that we don't move back to the cell from which we have come
			if (x != preDim) {
				// (InitialDimension < PreviousDimension) ? (MinusOne : Zero) 
				int shift = x < preDim ? -1 : 0;
				// (-1*((direction+1)/2)) means -1 when +1, and 0 when -1
				// -1 * (lay XOR preDir) means... if lay is 1, dir = the same, if 0, dir is different
				int dir = -1 * ((preDir+1)/2 * -1 ^ lay * -1 ^ shift) * 2 - 1;
				// if can travel in initial dimension and with initial direction
				if (start[x] + dir < dimensionSizes[x] && !maze.getWall(start,x,dir)) {
					// move to cell in new dimension and new direction of 'dir'
					dead = false;
					// This loop flips the x-versus-preDim test, so each dimension other than
					// preDim gets the opposite direction from the first loop. In the base call x >
					// -1 always holds and x < -1 never does, so every dimension is still tried
					// both ways.
					start[x] += dir;
					move(x,dir);
					// recurse maze after changing values
					findFurthestPoint(start,curTravel+1,x,dir,lay);
					// recurse complete without changing x or dir, now complete move
					move(x,-1*dir);
					start[x] -= dir;
				}
			}
		}
		// dead means there is no exit except the way back. searchDistance counts cells including
		// the start while curTravel counts steps, so only a strictly farther dead end replaces the
		// result. A dead end at 5 steps stores 6; another at 5 steps fails 6 <= 5, while one at 6
		// steps passes. A one-cell maze returns its start.
		if (dead && !maze.isHaltRequested()) {
			// if cell is a dead-end (dead = true) and the distance traveled is greater than the 
			// currently held COORDINATE, set the new coordinate
			if (searchDistance <= curTravel) {
				// add one to account for start cell already counted
				searchDistance = curTravel+1;
				searchResult = Arrays.copyOf(start,start.length);
				passEvent(start,terminalEventType);
			}
		}
	}
	
	/**
	 * Moves the maze solver position in the given direction of the dimension
	 * @param dimension The dimension to move in
	 * @param direction The direction to move in
	 */
	public void move(int dimension,int direction) {
		assert (direction == -1 || direction == 1) 
				: "illegal direction: " + direction + " expected -1 or 1";
		// Assertions run only with -ea.
		int newPos = position[dimension] + direction;
		int[] newCoordinate = Arrays.copyOf(position,position.length);
		newCoordinate[dimension] = newPos;
		assert (newPos >= 0 && newPos < dimensionSizes[dimension]) 
				: "Attempt to move out of maze " + Arrays.toString(position) + " to "
				+ Arrays.toString(newCoordinate);
		assert (!maze.getWall(position,dimension,direction)) 
				: "Attempt to move through a wall " + Arrays.toString(position) + " to "
				+ Arrays.toString(newCoordinate);
		int typeFlag = -1;
		int[] chk = path.peek();
		// only true when going backwards because each position must be added as the maze progresses forward
		if (chk != null && Arrays.equals(chk,newCoordinate)) {
			// path is a stack of earlier positions. A step onto its top cell is a step back, so
			// that cell is popped (SEARCH_RECEDED); any other step pushes the cell being left
			// (SEARCH_ADVANCED).
			path.removeFirst();
			typeFlag = MazeSolverEvent.SEARCH_RECEDED;
		} else {
			path.addFirst(position);
			typeFlag = MazeSolverEvent.SEARCH_ADVANCED;
		}
		// position is replaced by a new array, so the array pushed onto path is not changed later.
		this.position = newCoordinate;
		passEvent(position,typeFlag);
	}
	
	/**
	 * Retrieves the previous location that the maze solver was at before the current position
	 */
	public int[] getPathPrevious() {
		// Returns null when path is empty, and otherwise a copy.
		int[] out = path.peek();
		int[] peek = null;
		if (out != null) {
			peek = Arrays.copyOf(out,out.length);
		}
		return peek;
	}
	
	/**
	 * Alerts listeners to the current state of the maze solver using a MazeSolverEvent
	 * @param coord The coordinates to send to the listener
	 * @param type The State to broadcast, which should be something like MazeSolverEvent.SEARCH_STARTED
	 */
	private synchronized void passEvent(int[] coord,int type) {
		if (!maze.isHaltRequested()) {
			// coord must not be null, since a copy of it goes to listeners, last added first.
			// Events are dropped while the maze has a halt pending.
			MazeSolverEvent me = new MazeSolverEvent(this,Arrays.copyOf(coord,coord.length),type);
			for (int x = listeners.size()-1; x >= 0; x--) {
				listeners.get(x).stateChanged(me);
			}
		}
	}
	
}
