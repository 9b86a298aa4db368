/**
 * Used with MazeEvents to notify observers of unmodifiable states for various tasks in which Viewers or other 
 * Maze utilities may be interested in adding themselves to the listeners list
 */
public interface MazeListener {
	
	/**
	 * This routine should be called after any meaningful change to the state of the maze and it should be 
	 * overridden to respond to these stimulus
	 * @param me A MazeEvent for the listener to respond to
	 */
	void stateChanged(MazeEvent me);

}
