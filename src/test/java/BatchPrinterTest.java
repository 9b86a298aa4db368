/*
 * Prints BatchPrinter's pages into a white image the size of a default PageFormat and checks each
 * page's maze and marks. It then gives main bad argument lists and reads the usage text it writes
 * to a captured System.out.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The batch printer's job: a new maze with its marks on each page, and the usage text for bad arguments.
 */
public class BatchPrinterTest extends AMazeTestSupport {
	
	@Test
	public void printsANewMazeWithItsMarksOnEachPageUpToTheCount() {
		// Sizes 8 and 6 and a count of 2 pages, so indexes 0 and 1 exist and 2 does not.
		BatchPrinter printer = new BatchPrinter(new int[] {8, 6}, 2);
		PageFormat format = new PageFormat();
		BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		Maze previous = null;
		for (int index = 0; index < 2; index++) {
			assertEquals(Printable.PAGE_EXISTS, printer.print(paper(page), format, index));
			// On the first pass previous is null, so only the second pass proves that a new maze
			// was made.
			assertNotSame(previous, printer.maze);
			previous = printer.maze;
			// A fully carved maze has one open wall fewer than it has cells: a spanning tree joins
			// n cells with n - 1 openings.
			assertEquals(cellCount(printer.maze) - 1, openWalls(printer.maze));
			// In print the start is marked light grey and the end dark grey.
			assertEquals(0xa0a0a0, colourAt(page, printer.layout, printer.maze.getStartTerminal()));
			assertEquals(0x404040, colourAt(page, printer.layout, printer.maze.getEndTerminal()));
			// a page is printed more than once: it keeps its maze
			printer.print(paper(page), format, index);
			assertSame(previous, printer.maze);
		}
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(paper(page), format, 2));
	}
	
	@Test
	public void mainAnswersBadArgumentsWithTheUsageText() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// First too few arguments, then three arguments with a non-number among them; each is
			// answered with the usage text.
			BatchPrinter.main(new String[] {"20"});
			BatchPrinter.main(new String[] {"20", "x", "3"});
		}
		finally {
			System.setOut(out);
		}
		// (?s) lets . cross newlines, so the one match covers both usage texts.
		assertTrue(printed.toString().matches("(?s)usage:\njava BatchPrinter a b \\[c d\\] count.*usage:.*"));
	}
}
