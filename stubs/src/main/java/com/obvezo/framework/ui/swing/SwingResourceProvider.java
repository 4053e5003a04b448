package com.obvezo.framework.ui.swing;

/** Stand-in for the host's labels. */
public class SwingResourceProvider {
	private final java.util.ResourceBundle labels;
	public SwingResourceProvider(String bundle) { labels = java.util.ResourceBundle.getBundle(bundle); }
	public String getLabel(String key) { return labels.getString(key); }
}
