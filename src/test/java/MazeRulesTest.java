/*
 * JUnit checks on mazes built by KruskalsMaze in one 2D and one 4D size, measured with the
 * inherited helpers cellCount, openWalls and distances. Each test builds its own maze, and the
 * terminal and solver tests call setTerminals before reading the terminals.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The rules the jobs rest on: perfect mazes, terminals at the ends of a longest path, the solver's path and
 * the layout of 4D mazes.
 */
public class MazeRulesTest extends AMazeTestSupport {
	
	private static final int[][] SIZES = {{12, 9}, {6, 4, 2, 2}};
	
	@Test
	public void kruskalsMazeIsPerfectIn2DAnd4D() {
		for (int[] sizes : SIZES) {
			Maze maze = new KruskalsMaze(sizes, Maze.PREFER_2D);
			maze.build();
			// A spanning tree over n cells has exactly n - 1 open walls, and the loop below checks
			// that every distance is non-negative.
			assertEquals(cellCount(maze) - 1, openWalls(maze));
			for (int distance : distances(maze, new int[sizes.length]))
				assertTrue(distance >= 0);
		}
	}
	
	@Test
	public void terminalsAreTheEndsOfALongestPath() {
		for (int[] sizes : SIZES)
			for (int i = 0; i < 5; i++) {
				Maze maze = new KruskalsMaze(sizes, Maze.PREFER_2D);
				maze.build();
				new MazeSolver(maze).setTerminals();
				int longest = 0;
				for (int offset = 0; offset < cellCount(maze); offset++)
					longest = Math.max(longest, Arrays.stream(distances(maze, maze.calculateCoordinate(offset))).max().getAsInt());
				assertEquals(longest, distances(maze, maze.getStartTerminal())[maze.calculateOffset(maze.getEndTerminal())]);
			}
	}
	
	@Test
	public void solverAdvancesAlongThePathAndRecedesBackOverIt() {
		Maze maze = new KruskalsMaze(new int[] {5, 4}, Maze.PREFER_2D);
		maze.build();
		MazeSolver solver = new MazeSolver(maze);
		solver.setTerminals();
		List<Integer> events = new ArrayList<Integer>();
		solver.addListener(event -> events.add(event.getEventType()));
		int[] start = maze.getStartTerminal();
		int open = 0;
		// The counter walks the directions in order: 0 is dimension 0 going -1, 1 is dimension 0
		// going +1, 2 is dimension 1 going -1. It stops at the first open wall of the start.
		while (maze.getWall(start, open / 2, open % 2 * 2 - 1))
			open++;
		solver.move(open / 2, open % 2 * 2 - 1);
		assertArrayEquals(start, solver.getPathPrevious());
		// Stepping the opposite way returns to the start, so the path shrinks back and has no
		// previous cell.
		solver.move(open / 2, -(open % 2 * 2 - 1));
		assertNull(solver.getPathPrevious());
		assertEquals(Arrays.asList(MazeSolverEvent.SEARCH_ADVANCED, MazeSolverEvent.SEARCH_RECEDED), events);
	}
	
	@Test
	public void layoutPutsEachGridOfA4DMazeInItsOwnQuarter() {
		MazeLayout layout = new BasicMazeLayout(new KruskalsMaze(new int[] {4, 3, 2, 2}, 0), 0, 0, 400, 300);
		Rectangle first = layout.getCellBounds(new int[] {0, 0, 1, 1});
		Rectangle next = layout.getCellBounds(new int[] {1, 0, 1, 1});
		Rectangle last = layout.getCellBounds(new int[] {3, 2, 1, 1});
		// In a 400 by 300 area, the grid at higher coordinates (1, 1) should sit in the quarter
		// from x 200 and y 150 onward.
		assertTrue(first.x >= 200 && first.y >= 150);
		assertEquals(first.x + first.width, next.x);
		assertTrue(last.x + last.width <= 400 && last.y + last.height <= 300);
	}
}
