package com.obvezo.framework.common.application;

import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import javax.swing.*;

/** Stand-in for the host application; args: internal name. */
public class Application {
	private final String internalName;

	public Application(String internalName) { this.internalName = internalName; }
	public String getInternalName() { return internalName; }
	public ExtensionObjectSwingUI open() throws Exception { return new ExtensionObjectSwingUI(this, "/extension.xml"); }

	/** Answers previewTable with a window of the node's properties */
	public Object handleUICallback(ExtensionObjectSwingUI swingUI, UICallbackRequest request) {
		if (!request.getActionName().equals("previewTable")) {
			return null;
		}
		Object[][] rows = swingUI.getExtensionObject().getProperties().entrySet().stream()
				.map(e -> new Object[] { e.getKey(), e.getValue() }).toArray(Object[][]::new);
		JDialog window = new JDialog((JDialog) null, "Preview");
		window.add(new JScrollPane(new JTable(rows, new Object[] { "Name", "Value" })));
		window.pack();
		window.setVisible(true);
		return window;
	}

	public static void main(String[] args) throws Exception {
		new Application(args[0]).open();
	}
}
