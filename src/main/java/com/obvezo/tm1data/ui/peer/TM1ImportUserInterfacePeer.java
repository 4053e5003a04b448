package com.obvezo.tm1data.ui.peer;

import com.ibm.json.java.JSONObject;

/**
 * The UI peer of the TM1 import node
 */
public class TM1ImportUserInterfacePeer extends TM1UserInterfacePeer {

	public String getPeerID() {
		// The prefix of this node's property names, as in tm1import.pm_host.
		return "tm1import";
	}

	protected void updateCubeViewsUI(JSONObject cubeViews) {
		// A null listing clears the tree.
		getTM1PropertyControl("cube_view_tree").setControlValue(cubeViews);
	}

	protected void updateDimensionTree(JSONObject dimensionTree) {
		// the import dialog has no dimension tree
	}
}
