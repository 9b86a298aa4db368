/**
 * Represents an independent pocket in a maze.
 * Used for generating and validating the maze structures.
 */
public class Chamber {
	
	// array of global wall indices of all chamber walls
	private int[] wallIndex;
	
	// used by the chamber to indicate a preference regarding 
	// which direction a door should be created.  If the door is in the
	// specified dimension, then the door will be created in the opposite
	// direction.
	private int preferredDimensionIndex;
	
	// number of dimensions in the maze
	private int dimensionCount;
	
	// index of wall where the door is created
	private int doorIndex;
	
	/**
	 * Construct a chamber.
	 * @param wallIndex an array of indices indicating all the global wall-indices for the chamber 
	 * @param dimensionCount the count of the dimensions for the maze that this Chamber belongs to
	 */
	public Chamber(int[] wallIndex, int dimensionCount) {
		this.wallIndex = wallIndex;
		// makeDoor applies the limit only when it is greater than 0, so both -1 and 0 mean no
		// preference.
		preferredDimensionIndex = -1;	// no preference
		
		this.dimensionCount = dimensionCount;
	}
	
	/**
	 * Returns the global wall index of the chamber door.
	 * @return the door's global wall index
	 */
	public int getDoorIndex() {
		return doorIndex;
	}
	
	/**
	 * Set the wall index at and above which walls should be avoided for opening.
	 * @param dimensionIndex the limiting wall index
	 */
	public void setPreferredDimensionLimit(int dimensionIndex) {
		preferredDimensionIndex = dimensionIndex;
	}
	
	/**
	 * Returns the number of walls in this chamber.
	 */
	public int getWallCount () {
		return wallIndex.length;
	}
			
	/**
	 * Create a door between this Chamber and another Chamber, and merge the other Chamber into this one.
	 * @param doors int - random number to determine which wall index to open
	 * @param chambers Chamber[] - list of walls' primary chambers
	 * @param altChambers Chamber[] - list of walls' alternate chambers
	 * @param walls boolean[] - cell walls in Maze A (indices indicate walls and contain booleans indicating whether they are closed)
	 * @return Chamber joined with
	 */
	protected Chamber makeDoor(int doors, Chamber[] chambers, Chamber[] altChambers, boolean[] walls) {
		Chamber joinChamber = null;
		
		// A chamber with no walls makes no door and returns null.
		if (wallIndex.length > 0) {
			// get a random wall's global index, using "doors" as a seed
			int n = doors % wallIndex.length;

			// "doors % 2" can be used as an offset to move in 2 directions to find a suitable door
			// if the selected door dimension is larger than the preferred one.
			if (preferredDimensionIndex > 0 && wallIndex[n] >= preferredDimensionIndex) {
				
				// redetermine n, if possible
				n += (doors % 2) * 2 - 1;
				if (n < 0)
					n = wallIndex.length-1;
				else
					n = n % wallIndex.length;
			}
			
			// The door is opened in the shared walls array. A wall's two chambers are held in
			// chambers and altChambers, and whichever is not this one is the join target.
			doorIndex = wallIndex[n];
			walls[doorIndex] = false;
			
			// find the chamber that this one connects to
			joinChamber = chambers[doorIndex];
			if (joinChamber == this)
				joinChamber = altChambers[doorIndex];
			
			assimilate(joinChamber, chambers, altChambers);
		}
		
		return joinChamber;
	}


	/**
	 * Add Chamber2's walls to this Chamber, and update this Chamber on all wall Chambers.
	 */
	private void assimilate (Chamber chamber2, Chamber[] chambers, Chamber[] altChambers) {
		// Sized for both wall lists. Walls shared by the two chambers, including the new door, are
		// dropped, so the result is trimmed afterwards.
		int[] newWallIndex = new int[wallIndex.length + chamber2.wallIndex.length];
		int i = 0;
		
		// update the chamber pointers of Chamber 1's walls	
		i = assimilateWalls(this, chamber2, chambers, altChambers, newWallIndex, i);
			
		// update the chamber pointers of Chamber 2's walls, and add them to the new wall index array
		i = assimilateWalls(chamber2, this, chambers, altChambers, newWallIndex, i);
		
		// adjust wallIndex array size
		wallIndex = new int[i];
		
		// get the resultant chamber's wall indices
		for (i = 0; i < wallIndex.length; i++)
			wallIndex[i] = newWallIndex[i];
	}

	/**
	 * The logic for assimilating one chamber's walls into this chamber.
	 * @param chamber1	chamber from where walls are being taken
	 * @param chamber2	the other chamber being combined
	 * @param chambers	list of walls' primary chambers
	 * @param altChambers	list of walls' alternate chambers
	 * @param newWallIndex	new array of wall indices
	 * @param i	position where walls are to be copied
	 * @return 	new position of the index at which walls are to be copied
	 */
	private int assimilateWalls(Chamber chamber1, Chamber chamber2, 
			Chamber[] chambers, Chamber[] altChambers, 
			int[] newWallIndex, int i) {
		
		int count = chamber1.wallIndex.length;
		for (int n = 0; n < count; n++) {
			boolean wallAdded = true;
			
			// reassign the wall's chamber association to this chamber
			int wallIndex = chamber1.wallIndex[n];
			Chamber chamberA = chambers[wallIndex];
			Chamber chamberB = altChambers[wallIndex];
	
			// Every wall side that belonged to either chamber now points to this one. A wall with
			// both sides inside the merge becomes interior and is left out of the list.
			if (chamberA == chamber1 || chamberA == chamber2) {
				chambers[wallIndex] = this;
				
				if (chamberB == chamber1 || chamberB == chamber2) {
					wallAdded = false;
					altChambers[wallIndex] = this;
				}
			} 
			else if (chamberB == chamber1 || chamberB == chamber2) {
				altChambers[wallIndex] = this;
			}
			
			// add wall index to new wall index list if either of its adjacent chambers
			// are not one of the two chambers being combined.
			if (wallAdded) {
				newWallIndex[i] = wallIndex;
				i++;
			}				
		}
		return i;
	}
}
