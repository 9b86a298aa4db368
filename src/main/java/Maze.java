import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Provides an abstract Maze class which serves as a template for implementing mazes. Each Maze must have 
 * the ability to generate a perfect maze and store it in the walls array. The real dimensions of the Maze, 
 * not the visual one, must be used by the generation algorithm since the MazeRender queries the given layout 
 * to apply visual offsets.
 */
public abstract class Maze {
	
	/**
	 * An array of booleans representing whether a wall exists between any two cells in the maze taking into 
	 * account the maze's actual number of dimensions and not the number of visual dimensions, which is two
	 * The array must store information on each dimension's space above each cell
	 */
	protected boolean[] walls;
	
	protected int dimensionCount;
	
	/**
	 * Running products of the sizes. For sizes {3,4,2} this holds {3,12,24}, and the last entry is
	 * the cell count.
	 */
	protected int[] dimensionProduct;
	
	protected int[] dimensionSizes;
	
	private long seed;
	
	private int[] terminalStart;
	
	private int[] terminalEnd;
	
	/**
	 * A bit flag. Flags are added together and tested with hints & PREFER_2D.
	 */
	public static final int PREFER_2D = 1;
	
	/**
	 * By default, 0; can be set to special flags by passing other values to Maze constructor
	 */
	protected int hints = 0;
	
	/**
	 * Also serves as the lock that guards halt.
	 */
	Random generator;
	
	private ArrayList<MazeListener> listeners;
	
	private boolean halt;
	
	/**
	 * Constructor
	 * @param sizes An integer array with one element for each dimension. Each element represents the number 
	 * of cells in that dimension
	 */
	public Maze(int[] sizes, int hints) {
		this.hints = hints;
		dimensionCount = sizes.length;
		// allocate memory for the multiply/divide operations which are used with a lot of regularity
		// t0 +t1 +t2 +t3 +t4 ...
		// 0  tp0 tp1 tp2 tp3 ...
		dimensionProduct = new int[dimensionCount];
		dimensionSizes = new int[dimensionCount];
		// allocate memory for each terminal coordinate
		terminalStart = new int[dimensionCount];
		terminalEnd = new int[dimensionCount];
		dimensionSizes[0] = sizes[0];
		dimensionProduct[0] = sizes[0];
		// set the product and sizes for each dimension by determining the product as the size of that 
		// dimension times the product of its previous dimension
		for (int x = 1; x < dimensionCount; x++) {
			dimensionSizes[x] = sizes[x];
			dimensionProduct[x] = dimensionProduct[x-1] * dimensionSizes[x];
		}
		// allocate memory for each dimension's wall list by multiplying the number of dimensions by their 
		// combined size
		walls = new boolean[dimensionProduct[dimensionCount-1] * dimensionCount];
		generator = new Random();
		listeners = new ArrayList<MazeListener>();
		// halt is read and written only under generator's lock, so build and halt() on different
		// threads see each other's change.
		synchronized(generator) {
			halt = false;
		}
		// Runs the subclass's doSetup() before the subclass constructor body has run.
		reset();
	}
	
	/**
	 * Signals the builder to cease execution of the build of the maze, then resets the maze once the 
	 * current build, if any, has released the maze (the reset falls back to the doSetup() implementation)
	 */
	public void halt() {
		synchronized(generator) {
			// Set first, so a running generate loop sees it and stops. The reset below then waits
			// until build releases this.
			halt = true;
		}
		synchronized(this) {
			reset();
		}
	}
	
	/**
	 * halt is cleared before doSetup(), so a reset maze can be built again.
	 */
	public void reset() {
		synchronized(generator) {
			halt = false;
		}
		doSetup();
	}
	
	public boolean isHaltRequested() {
		synchronized(generator) {
			return halt;
		}
	}
	
	public int getDimensionCount() {
		return dimensionCount;
	}
	
	public int[] getDimensionSizes() {
		// Returns a copy, so callers cannot change the maze's sizes.
		return Arrays.copyOf(dimensionSizes,dimensionCount);
	}
	
	/**
	 * Called immediately upon construction and subsequent resets (depending on the state of the 
	 * implementation), this routine should define any arrays or other values which will be necessary for 
	 * the generate routine later
	 */
	protected abstract void doSetup();
	
	public void build() {
		// Reduced modulo 1000000. The value is kept in seed, and passing it to build(long) repeats
		// the maze.
		seed = Math.abs(generator.nextLong()) % 1000000L;
		build(seed);
	}
	
	public void build(long seed) {
		// sets the seed to the seed passed to the build method. The generate routine should make sure all 
		// randomized components of the execution use the given generator or else wrong results may be 
		// reproduced (even the routines called from the main generate routine should use the generator)
		generator.setSeed(seed);
		this.seed = seed;
		synchronized(this) {
			// Holding this lock while generating is what halt() waits on before it resets.
			generate();
		}
	}
	
	/**
	 * Called by build() to carve the maze, using the seeded generator for all randomness
	 */
	protected abstract void generate();
	
	public synchronized void addListener(MazeListener listener) {
		listeners.add(listener);
	}
	
	public synchronized void removeListener(MazeListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Returns if a wall exists in the specified direction from the cell specified
	 * @param cell An int array of coordinates to check from
	 * @param dimension The dimension to check the wall in
	 * @param direction Indicates if the wall to be checked to the left or the right of the cell specified
	 * @return True: if a wall exists in the given direction of the cell specified. False: if there is no wall
	 */
	public boolean getWall(int[] cell, int dimension, int direction) {
		// Assertions run only with -ea.
		assert (direction == -1 || direction == 1) : "illegal direction: " + direction + ". expected -1 or 1";
		// A step that leaves the maze returns true, so the outer boundary counts as a wall.
		boolean wall = true;
		// check first to determine if the cell + direction is within the boundary of the maze. Note, either 
		// direction must be -1 or 1, which means to use this method to check from each cell in reverse order 
		// to avoid invalid cells. All cell must be arranged in the order:
		// XYZ direction -1 ...
		// XYZ direction +1 ...
		if (cell[dimension] + direction >= 0 && cell[dimension] + direction < dimensionSizes[dimension]) {
			// calculate start offset into walls
			int index = dimensionProduct[dimensionCount-1] * dimension;
			// add sum of products
			for (int x = 1; x < dimensionCount; x++) {
				index += cell[x] * dimensionProduct[x-1];
			}
			// add just dimension coordinate to access item in wall array. To access cell -1 from cell t0, the 
			// index added to the last cell is product elements of the dimension in the next cell and the 
			// dimension coordinate in the next cell but on the actual cell it is only the sum of the product 
			// elements of the dimension of the cell and its dimension coordinate
			if (direction == 1) {
				if (dimension > 0) {
					// A +1 step reads the wall stored at the upper neighbor's offset. The stride
					// of dimension d is dimensionProduct[d-1], or 1 for dimension 0. For sizes
					// {3,4}, cell {1,2}, dimension 1, +1: 12 + 6 + 3 + 1 = 22.
					index += dimensionProduct[dimension-1];
				} else {
					index++;
				}
			}
			index += cell[0];
			// get wall at index
			wall = walls[index];
		}
		return wall;
	}
	
	/**
	 * Calculates the wall array index required to access the wall for the given coordinate
	 * @param cell The cell to calculate the index for
	 * @return The index to reference walls from to access the information specified for cell
	 */
	protected int calculateOffset(int[] cell) {
		// Dimension 0 varies fastest. For sizes {3,4}, cell {1,2} gives 2*3 + 1 = 7.
		int index = 0;
		for (int x = 1; x < dimensionCount; x++) {
			index += cell[x] * dimensionProduct[x-1];
		}
		index += cell[0];
		return index;
	}
	
	/**
	 * Calculates the dimension of a wall from its index in the walls array
	 * @param index The wall index of the wall to manipulate
	 * @return The dimension of the wall
	 */
	protected int calculateDimension(int index) {
		// The walls of each dimension fill one block of cell-count entries. For sizes {3,4}, index
		// 22 gives 22 / 12 = dimension 1.
		return index / dimensionProduct[dimensionCount-1];
	}
 	
	/**
	 * Calculates the coordinate of a cell given a specific wall index. Caution, if the index is referencing a
	 * wall after the dead end cell to the right/top, the coordinates returned will be 1 index to the dead end
	 * cell's left/down, or in an n+1 zero to max scope
	 * @param index The wall array index of the coordinate to calculate
	 * @return The coordinate corresponding with the index given
	 */
	protected int[] calculateCoordinate(int index) {
		// The index modulo the cell count. For 22 this leaves 10, which decodes to {1,3}.
		int r = index - (index / dimensionProduct[dimensionCount-1]) * dimensionProduct[dimensionCount-1];
		// allocate memory for the cell value
		int[] coord = new int[dimensionCount];
		// go in greatest to least order and divide by the product of the dimensions below
		for (int x = dimensionCount-1; x > 0; x--) {
			// set the current coordinate value to the remainder divided by the product of the dimensions below
			coord[x] = r / dimensionProduct[x-1];
			// subtract the product
			r = r - coord[x] * dimensionProduct[x-1];
		}
		// remainder holds the dimension[0] value of each cell
		coord[0] = r;
		return coord;
	}
	
	/**
	 * Alerts listeners to the current state of the maze using a MazeEvent
	 * @param coords The coordinates of the cell being manipulated. Can be null if the message does not pertain to
	 * any single cell in the maze
	 * @param type The State to broadcast, which should be something like MazeEvent.BUILD_STARTED
	 */
	protected synchronized void passEvent(int[][] coords,int type) {
		// Events are dropped while a halt is pending. Listeners are called from the last added to
		// the first.
		if (!this.isHaltRequested()) {
			MazeEvent event = new MazeEvent(this,coords,type);
			for (int x = listeners.size()-1; x >= 0; x--) {
				listeners.get(x).stateChanged(event);
			}
		}
	}
	
	/**
	 * Copies the values, so coordinate needs at least dimensionCount entries and stays the
	 * caller's own array.
	 */
	public void setStartTerminal(int[] coordinate) {
		for (int x = 0; x < dimensionCount; x++) {
			terminalStart[x] = coordinate[x];
		}
	}
	
	public void setEndTerminal(int[] coordinate) {
		for (int x = 0; x < dimensionCount; x++) {
			terminalEnd[x] = coordinate[x];
		}
	}
	
	public int[] getStartTerminal() {
		// Returns a fresh copy on each call.
		int[] out = new int[dimensionCount];
		for (int x = 0; x < dimensionCount; x++) {
			out[x] = terminalStart[x];
		}
		return out;
	}
	
	public int[] getEndTerminal() {
		int[] out = new int[dimensionCount];
		for (int x = 0; x < dimensionCount; x++) {
			out[x] = terminalEnd[x];
		}
		return out;
	}

}
