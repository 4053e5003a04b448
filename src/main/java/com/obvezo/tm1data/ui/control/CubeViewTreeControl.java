package com.obvezo.tm1data.ui.control;

import com.ibm.json.java.JSONObject;
import com.obvezo.tm1data.ui.common.DefaultPropertyControl;

import java.util.*;

import javax.swing.*;
import javax.swing.tree.*;

/**
 * The tree of the cubes and their views
 */
public class CubeViewTreeControl extends DefaultPropertyControl {

	/**
	 * A tree built from an array hides its root, so two cubes give two rows and none gives zero.
	 */
	final JTree tree = new JTree(new Object[0]);
	private final JScrollPane scrollPane = new JScrollPane(tree);

	public JComponent getUIComponent() {
		return scrollPane;
	}

	public Object getValue() {
		// The selected node, a cube or a view, or null with nothing selected.
		return tree.getLastSelectedPathComponent();
	}

	/** Shows the views by cube of a JSON object; any other value clears the tree */
	public void setControlValue(Object value) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		if (value instanceof JSONObject) {
			// Cubes are sorted by name, views keep the reply's order; each cube must map to a
			// List.
			for (Object cube : new TreeSet<>(((JSONObject) value).keySet())) {
				DefaultMutableTreeNode cubeNode = new DefaultMutableTreeNode(cube);
				((List<?>) ((JSONObject) value).get(cube)).forEach(view -> cubeNode.add(new DefaultMutableTreeNode(view)));
				root.add(cubeNode);
			}
		}
		// A new model even for a non-JSON value, so a failed listing empties the tree.
		tree.setModel(new DefaultTreeModel(root));
	}
}
