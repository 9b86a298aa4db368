/*
 * Runs AMazeWeb in a JFrame with a dynamic proxy acting as both its AppletStub and its
 * AppletContext, which records each document the applet asks to show. The test accepts the
 * license, plays a maze, steps the cursor once out of the start, then quits and checks the one URL
 * shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * The web version's job: AMazeWeb in a host that records the documents it is asked to show.
 */
@SuppressWarnings("removal")
public class AMazeWebTest extends AMazeTestSupport {
	
	@Test
	public void theAppletPlaysAMazeAndQuitShowsTheIndexBesideItsCodeBase() throws Exception {
		List<String> shown = new ArrayList<String>();
		URL codeBase = new URL("file:/amaze/applet/");
		// getCodeBase answers codeBase and getAppletContext answers the proxy itself, so
		// showDocument reaches the recording list; every other call gets null.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AppletStub.class, AppletContext.class},
				(proxy, method, args) -> {
					if (method.getName().equals("showDocument"))
						shown.add(args[0].toString());
					return method.getName().equals("getCodeBase") ? codeBase
							: method.getName().equals("getAppletContext") ? proxy : null;
				});
		JFrame frame = edt(JFrame::new);
		AMazeWeb applet = edt(() -> {
			AMazeWeb web = new AMazeWeb();
			web.setStub((AppletStub) host);
			frame.add(web);
			web.init();
			frame.pack();
			frame.setVisible(true);
			return web;
		});
		
		try {
			assertTrue(showing(applet.ui, "lcns_continue"));
			press(applet.ui, "lcns_continue");
			StateCoordinator coordinator = play(applet.ui);
			int[] start = coordinator.maze.getStartTerminal();
			int open = 0;
			// Finds the first open wall at the start. open / 2 is the dimension and open % 2 * 2 -
			// 1 the step, so 0 is dimension 0 backwards, 1 is dimension 0 forwards and 2 is
			// dimension 1 backwards.
			while (coordinator.maze.getWall(start, open / 2, open % 2 * 2 - 1))
				open++;
			key(applet.ui, open / 2, open % 2 * 2 - 1);
			start[open / 2] += open % 2 * 2 - 1;
			assertEquals(0x0000e0, colourAt(screen(applet.ui), coordinator.layout, start));
			
			press(applet.ui, "actn_quit");
			// Quit shows exactly one document, the index one directory above the code base.
			assertEquals(Arrays.asList("file:/amaze/index.html"), shown);
		}
		finally {
			// Disposed on the event thread even when an assertion above fails.
			edt(() -> { frame.dispose(); return null; });
		}
	}
}
