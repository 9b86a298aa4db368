import java.util.ArrayList;

/**
 * <p>Represents a maze, which may have any number of dimensions, using Kruskal's Maze Generation Algorithm to 
 * carve a maze within the specified dimensions.</p>
 */
public class KruskalsMaze extends Maze {
	
	/**
	 * An array of chamber references (its size depends on the dimensions of the maze) holding the chamber 
	 * to the left of each cell in each dimension
	 */
	private Chamber[] lChamberIndex;
	
	/**
	 * An array of chamber references (its size depends on the dimensions of the maze) holding the chamber 
	 * to the right of each cell in each dimension
	 */
	private Chamber[] rChamberIndex;
	
	/**
	 * A list of all chambers which have been created in the maze
	 */
	private ArrayList<Chamber> chambers;

	/**
	 * Constructor
	 * @param sizes An integer array with one element for each dimension. Each element represents the number of 
	 * cells in that dimension
	 * @param hints An int that represents various different values which should be enabled; these can be 
	 * constants declared in the Maze class which can be added together like Maze.PREFER_2D
	 */
	public KruskalsMaze(int[] sizes, int hints) {
		// super() already runs reset() and therefore doSetup() before this body. The fields here
		// must keep no initializers, because Java would run them after super returns and discard
		// what doSetup built.
		super(sizes, hints);
	}
	
	/**
	 * Called immediate after construction and subsequent during resets of the Maze, initializes all values
	 * needed for Kruskal's Maze Generation Algorithm and sets the number of chambers to the number of cells 
	 * in the maze which, throughout the course of generation, will be merged into fewer and fewer chambers 
	 * until only 1 chamber remains
	 */
	@Override
	public void doSetup() {
		// Both index arrays run parallel to walls: one index names one wall and the chambers
		// recorded on either side of it.
		lChamberIndex = new Chamber[walls.length];
		rChamberIndex = new Chamber[walls.length];
		// allocate memory for each chamber index and initialize each element to a null reference, rather than 
		// default zero value
		/**
		 * The indices of each element record the chamber on either side of the cell in that direction
		 * For example, index OFFSET+2 store information about the chamber to the left and to the right of the 
		 * cell three cells to the right of the origin of the maze (0&gt;2)
		 */
		for (int index = 0; index < dimensionProduct[dimensionCount - 1] * dimensionCount; index++) {
			// Every wall starts closed, so each cell begins as a chamber of its own. The loop
			// bound equals walls.length.
			walls[index] = true;
			lChamberIndex[index] = null;
			rChamberIndex[index] = null;
		}
		// start with an empty list of chambers; one chamber per cell is added below
		chambers = new ArrayList<Chamber>();
		// initialize each chamber
		generateChambers();
	}
	
	/**
	 * Generates each chamber at the start of the build process
	 */
	private void generateChambers() {
		boolean finished = false;
		// Walks every cell once, like an odometer, starting at the origin.
		int[] cell = new int[dimensionCount];
		for (int x = 0; x < dimensionCount; x++) {
			cell[x] = 0;
		}
		/** 
		 * Because each cell immediately to the right or left of each cell is a chamber with only 1 door, no 
		 * wall is ever destroyed or changed for any cell and therefore each cell represents its own chamber
		 */
		/**
		 * each chamber is comprised of all cells immediately to the left and right of it (assuming each such 
		 * cell exists within the boundaries of the maze for each dimension), for example:
		 * 
		 * 		+Y|
		 * 		  |
		 *   +++	  	 ++++++++++++++++
		 *         		 -+--------------
		 * +X <----------	  |
		 *         		+X <-+   +Y
		 *         		    	  \
		 *         		         \-+Z
		 * 
		 * the chamber n = 0 extends to the left and to the right of corner cell (0,0,2) (from the perspective 
		 * shown)
		 * 
		 */
		while(!finished && !isHaltRequested()) {
			// create a temporary array to hold each cell to the left and to the right in each dimension
			int[] neighbors = new int[dimensionCount*2];
			// Counts the neighbors found, at most two per dimension.
			int x = 0;
			// count every neighbor by going through each dimension
			for (int d = 0; d < dimensionCount; d++) {
				// Walls of dimension d start at d times the cell count. For sizes {3,4}, the
				// dimension 1 walls occupy indices 12 to 23.
				int offset = d * dimensionProduct[dimensionCount - 1];
				// if neighbor to the left, add left side neighbor cell to necessary chamber array
				if (cell[d] > 0) {
					// The wall below the cell in dimension d is stored at the cell's own offset.
					// It exists only when cell[d] is above 0.
					neighbors[x] = offset + calculateOffset(cell);
					x++;
				}
				// if neighbor to the right, add right side neighbor cell to necessary chamber array
				if (cell[d] < dimensionSizes[d] - 1) {
					// The wall above the cell is stored at the upper neighbor's offset, so the
					// coordinate is stepped up here and restored below.
					cell[d]++;
					neighbors[x] = offset + calculateOffset(cell);
					x++;
					cell[d]--;
				}
				// NOTE: it is assumed that the Maze has already been reset and totally closed with walls on 
				// all sides and chambers thus have doors created between them only when a chamber is destroyed 
				// when walls are not needed between chambers 
			}
			// allocate memory for the exact number of neighbors, saving memory from allocating the maximum 
			// number of neighbors which is not always necessary
			int[] chamberNeighbors = new int[x];
			// according set each reference accordingly to newly created array chamberNeighbors
			for (int i = 0; i < x; i++) {
				chamberNeighbors[i] = neighbors[i];
			}
			// create the new Chamber with its newly created array
			Chamber chamber = new Chamber(chamberNeighbors, dimensionCount);
			// if the preferred 2D hint is set, set preferred dimension limit accordingly
			if ((hints & PREFER_2D) != 0) {
				// Integer arithmetic, divided first, which gives the cell count times two. For
				// sizes {3,4,2}: 72 / 3 * 2 = 48.
				chamber.setPreferredDimensionLimit(walls.length / dimensionCount * 2);
			}
			// add the new chamber to the list of total chambers
			chambers.add(chamber);
			// for each neighbor, associate that chamber with the current cell as its left chamber and 
			// associate that chamber with the neighbor to the left of the current cell as its right chamber
			for (int d = 0; d < dimensionCount; d++) {
				int offset = d * dimensionProduct[dimensionCount - 1];
				// Written for every dimension, even when cell[d] is 0 and the index falls on the
				// maze's outer wall.
				lChamberIndex[offset + calculateOffset(cell)] = chamber;
				if (cell[d] < dimensionSizes[d] - 1) {
					cell[d]++;
					// Skipped at the upper edge, where no wall index lies beyond the cell.
					rChamberIndex[offset + calculateOffset(cell)] = chamber;
					cell[d]--;
				}
			}
			// ready to advance to the next cell
			
			// finish is made true before it can be proven false
			finished = true;
			// for each dimension in reverse order (check last dimension first), check whether the dimension 
			// can be incremented
			for (int d = dimensionCount - 1; finished && d >= 0; d--) {
				// if the current dimension can be incremented
				if (cell[d] < dimensionSizes[d] - 1) {
					// increment the cell and set finish to false so as not to exit the routine
					cell[d]++;
					// The last dimension is incremented first and carries into lower ones.
					// finished stays true only once every dimension has wrapped back to 0, which
					// happens after the last cell.
					finished = false;
				} else {
					// if the orderly increment break the cell would be invalidly choosing a cell outside the 
					// boundary of the maze, reset the current dimension to zero
					cell[d] = 0;
				}
			}
		}
	}
	
	/**
	 * Overriding generate, this routine is called for the actual building of the maze which results in 
	 * (at least) the minimum number of walls being destroyed in order to create a perfect maze
	 */
	@Override
	protected void generate() {
		
		passEvent(null,MazeEvent.BUILD_STARTED);
		
		// while there are at least two chamber left and the user has not requested the build be halted
		while (chambers.size() > 1 && !isHaltRequested()) {
			// randomly select a chamber via random generator
			Chamber chamber = chambers.get(generator.nextInt(chambers.size()));
			// Every random draw goes through generator, which build() seeds, so the same seed
			// repeats the same merges.
			Chamber joined = chamber.makeDoor(generator.nextInt(Integer.MAX_VALUE), lChamberIndex, rChamberIndex, walls);
			// destroy the wall where this chamber's door was made; create a 2D array to pass the maze data in 
			// its actual dimensions
			int index = chamber.getDoorIndex();
			// The door index gives its dimension and the coordinates of the cell whose offset
			// matches it, the upper of the two cells it separates.
			int dim = this.calculateDimension(index);
			int[] coord = this.calculateCoordinate(index);
			int[][] cells = new int[2][dimensionCount];
			for (int x = 0; x < dimensionCount; x++) {
				cells[0][x] = coord[x];
				cells[1][x] = coord[x];
			}
			// cells[0] is used by the layout to calculate the cell to the left or top of the door
			cells[0][dim]--;
			// cells[0] and cells[1] are the two cells the door now joins; they differ by one in
			// dim.
			passEvent(cells,MazeEvent.CELLS_MODIFIED);
			// Each pass merges two chambers, so a full build opens exactly cell count minus one
			// doors. A halt stops it earlier.
			if (!chambers.remove(joined)) {
				System.out.println("error removing chamber");
			}
		}
		
		passEvent(null,MazeEvent.BUILD_COMPLETED);
		
	}
	
	/**
	 * Prints only dimensions 0 and 1 and needs at least two dimensions. indexOf yields -1 for a
	 * chamber that is no longer in the list.
	 */
	@Override
	public String toString() {
		int y = dimensionSizes[1];
		int x = dimensionSizes[0];
		String out = "";
		for (int h = 0; h < y; h++) {
			String rStr = "";
			String lStr = "";
			for (int row = 0; row < x; row++) {
				// dimensionProduct[1] is x*y, which is where the dimension 1 walls start when the
				// maze has exactly two dimensions.
				lStr += " +\t" + chambers.indexOf(lChamberIndex[dimensionProduct[1] + h*x + row]) + "\t";
				rStr += " +\t" + chambers.indexOf(rChamberIndex[dimensionProduct[1] + h*x + row]) + "\t";
			}
			out += "\t" + rStr + "+\n";
			out += "\t" + lStr + "+\n";
			for (int row = 0; row < x; row++) {
				out += "\t" + chambers.indexOf(rChamberIndex[h*x + row]) 
				+ "|" + chambers.indexOf(lChamberIndex[h*x + row]) + "\t" + lChamberIndex[h*x + row].getWallCount();
			}
			out += "\t|\n";
		}
		return out;
	}
}
