/**
 * <p>MazeSolverListeners can add themselves to a MazeSolver listener list to receive events, such as progression,
 * of any attempt to find a path through the maze</p>
 */
public interface MazeSolverListener {
	
	/**
	 * This routine should be called after any meaningful change to the state of the maze solver and it should 
	 * be overridden to respond to these stimulus
	 * @param me A MazeSolverEvent for the listener to respond to
	 */
	void stateChanged(MazeSolverEvent me);

}
