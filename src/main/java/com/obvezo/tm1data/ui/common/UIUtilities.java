/*
 * Keeps at most one indeterminate progress dialog in a static field: beginProcessing disposes any
 * earlier one before opening a labelled dialog, and endProcessing disposes the current one.
 */
package com.obvezo.tm1data.ui.common;

import com.obvezo.framework.ui.swing.SwingResourceProvider;

import java.awt.*;

import javax.swing.*;

/**
 * Shows the progress dialog of a request
 */
public class UIUtilities {

	private static JDialog progressDialog;

	public static void beginProcessing(Container parent, SwingResourceProvider resources, String resourceKey) {
		endProcessing();
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		// The parent must be a Window or null; any other Container makes this cast throw.
		progressDialog = new JDialog((Window) parent);
		progressDialog.add(new JLabel(resources.getLabel(resourceKey)), BorderLayout.NORTH);
		progressDialog.add(progressBar);
		progressDialog.pack();
		progressDialog.setVisible(true);
	}

	public static void endProcessing() {
		if (progressDialog != null) {
			progressDialog.dispose();
		}
	}
}
