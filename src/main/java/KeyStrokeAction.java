import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * Action that forwards a key stroke to a listener as an ActionEvent with a fixed command.
 */
public class KeyStrokeAction extends AbstractAction {
	String command;
	ActionListener listener;
	
	public KeyStrokeAction(String command, ActionListener actionListener) {
		super();
		this.command = command;
		this.listener = actionListener;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Re-issues the event with the fixed command, keeping its source, id and modifiers, so key
		// strokes reach the listener like named commands.
		listener.actionPerformed(
				new ActionEvent(e.getSource(), e.getID(), command, e.getModifiers()));
	}	
}
