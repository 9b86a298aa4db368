import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * This class is used to print multiple pages from Maze generation, each on its own sheet.
 * 
 */
public class BatchPrinter implements Printable {

	/** size of the maze dimensions to print */
	int[] dimensions;
	
	/** number of mazes to print */
	int count;
	
	/** start terminal image */
	BufferedImage printPathStartImage;
	
	/** end terminal image */
	BufferedImage printPathEndImage;
	
	/** the maze to print */
	Maze maze;
	
	/** the maze solver to solve print mazes */
	MazeSolver solver;
	
	/** the print maze's layout */
	MazeLayout layout;
	
	/** the print maze's renderer */
	MazeRenderer renderer;
	
	/** records which pages have been generated already */
	boolean[] generated;
	
	/**
	 * Construct a BatchPrinter.
	 * @param dimensions integer[] - dimension sizes to use in each maze
	 * @param count int- number of mazes to print
	 */
	public BatchPrinter(int[] dimensions, int count) {
		this.dimensions = dimensions;
		this.count = count;
		
		// If an image is missing, a blank transparent image of the given size is used, so printing
		// goes on without visible markers.
		printPathStartImage = loadImage("images/printpathstart.png", 64, 64);
		printPathEndImage = loadImage("images/printpathend.png", 64, 64);
		
		generated = new boolean[count];
	}
	
	/**
	 * Load an image.
	 * @param filename the filename of the image to load
	 * @param width the width of the image
	 * @param height the height of the image
	 * @return the image that was loaded, or a blank image of the given size if loading failed
	 */
	static BufferedImage loadImage(String filename, int width, int height) {
		BufferedImage image = null;
		
		try {
			image = ImageIO.read(new File(filename));
		} 
		catch (Exception ex) {
			ex.printStackTrace();

			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		}
		return image;
	}

	/**
	 * Main method
	 * @param args command line arguments - should include dimension sizes and page count
	 */
	public static void main(String[] args) {
		int argLen = args.length;
		String usageText = "usage:\njava BatchPrinter a b [c d] count\n" +
				"a, b - height and width, in cells (positive, non-zero integer)\n" +
				"c, d - 3rd and 4th dimension sizes, in cells (positive, non-zero integer)\n" + 
				"count - number of mazes to generate (integer)";
		if (argLen != 3 && argLen != 5) {
			System.out.println(usageText);
		}
		else {
			try {
				// 3 args give 2 dimension sizes and 5 give 4. The last arg is the page count,
				// which reuses this variable.
				int count = argLen - argLen % 2;
				int[] dimensions = new int[count];
				
				for (int i = 0; i < count; i++)
					dimensions[i] = Integer.parseInt(args[i]);
				
				count = Integer.parseInt(args[argLen-1]);
				
				BatchPrinter printer = new BatchPrinter(dimensions, count);
				printer.print();
			}
			catch (Exception e) {
				System.out.println(usageText);
			}
		}
	}
	
	/**
	 * Render the specified page, generating its maze the first time the page is requested.
	 * @param g	the Graphics to print to
	 * @param pageFormat a description of the page to be printed into
	 * @param pageIndex the zero based index of the page to be printed
	 * @return PAGE_EXISTS if the page was rendered, NO_SUCH_PAGE otherwise
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// mazes are generated on demand, one per page
		if (pageIndex >= count)
			return NO_SUCH_PAGE;
				
		// The print system may request the same page more than once. Each page's maze is generated
		// once, and later calls reuse it. Only the latest page's maze, layout and renderer are
		// kept, so repeat calls for a page must come before the next page is generated.
		if (!generated[pageIndex]) {
			// get BatchPrinter's Maze
			int width = (int)pageFormat.getImageableWidth();
			int height = (int)pageFormat.getImageableHeight();
			int x = (int)pageFormat.getImageableX();
			int y = (int)pageFormat.getImageableY();
			
			// Order matters: reset, create the solver, generate, then set terminals on the
			// finished maze.
			maze = new KruskalsMaze(dimensions, Maze.PREFER_2D);
			maze.reset();
			
			solver = new MazeSolver(maze);
			
			maze.generate();
			
			solver.setTerminals();
			
			// generate BatchPrinter's MazeLayout
			int margin = 9;
			// Leaves a 9-unit margin inside the imageable area on every side.
			layout = new BasicMazeLayout(maze, x + margin, y + margin, width - margin * 2, height - margin * 2);
			
			// get BatchPrinter's MazeRenderer
			renderer = new BasicMazeRenderer(maze, layout);
			
			generated[pageIndex] = true;
		}
		
		// draw the page
		renderer.drawMaze(g);
		
		// mark the start and end terminals
		renderer.markStart(g, printPathStartImage);
		renderer.markEnd(g, printPathEndImage);
		
		return PAGE_EXISTS;		
	}

	/**
	 * Print multiple pages.
	 */
	public void print() {
		// clear pages to regenerate later
		for (int i = 0; i < count; i++)
			generated[i] = false;
		
		PrintRequestAttributeSet attr = new HashPrintRequestAttributeSet();
		attr.add(OrientationRequested.LANDSCAPE);
		attr.add(new JobName("aMaze batch print", null));

		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		
		// Uses the first print service found. With none, nothing prints and no message is given.
		PrintService[] printers = PrinterJob.lookupPrintServices();
		if (printers.length > 0) {
			try {
				printJob.setPrintService(printers[0]);
				
				// Prints only if the user confirms the dialog.
				if (printJob.printDialog(attr))
					printJob.print(attr);
			}
			catch (PrinterException pe) {
				System.err.println(pe);
			}
		}
	}

}
