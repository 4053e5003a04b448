package com.obvezo.ui.swing;

import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import javax.swing.JOptionPane;

/** Stand-in for the host's Swing support: shows help links. */
public class FrameworkSwingSupportImpl {
	public boolean helpRequested(ExtensionObjectSwingUI swingUI) { return false; }
	public void doHelp(String id, String link) { new Thread(() -> JOptionPane.showMessageDialog(null, link, id, JOptionPane.INFORMATION_MESSAGE)).start(); }
}
