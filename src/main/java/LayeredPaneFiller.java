import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;

/**
 * LayeredPaneFiller fits each component in the appropriate container to the size of that container
 */
public class LayeredPaneFiller implements LayoutManager {
	
	/**
	 * A list of components to send the resize request to when necessary
	 */
	private ArrayList<Component> components;
	
	/**
	 * Constructor
	 */
	public LayeredPaneFiller() {
		components = new ArrayList<Component>();
	}

	/**
	 * Adds each component passed to layoutContainer into its components list in order to resize them when 
	 * necessary
	 */
	public void addLayoutComponent(String name, Component comp) {
		// The name is ignored. Only components registered here are resized by layoutContainer.
		components.add(comp);
	}

	/**
	 * Removes the specified component from the components list
	 */
	public void removeLayoutComponent(Component comp) {
		components.remove(comp);
	}

	/**
	 * Returns the preferred layout size of each component (which its size of each container)
	 */
	public Dimension preferredLayoutSize(Container parent) {
		// Reports the parent's current size, so it is 0 by 0 until the parent has been sized.
		return new Dimension(parent.getWidth(),parent.getHeight());
	}

	/**
	 * Returns the minimum layout size of each component (which its size of each container)
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(parent.getWidth(),parent.getHeight());
	}

	/**
	 * Resizes each container to the size of its actual dimensions, thereby filling it's space
	 */
	public void layoutContainer(Container parent) {
		// the width and height of the container which this layout is applied to
		int width = parent.getWidth();
		int height = parent.getHeight();
		for (Component component : components) {
			// Every component gets the whole parent area from its origin, so the components
			// overlap as layers.
			component.setBounds(0,0,width,height);
		}
	}

}
