package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.ui.swing.*;
import javax.swing.*;

/** Stand-in for the host's property control: a text field by default. */
public class PropertyControl {
	/** Set by the dialog */
	public ExtensionObjectSwingUI swingUI;
	public String propertyName;
	private final JTextField field = new JTextField(30);
	public JComponent getUIComponent() { return field; }
	public Object getValue() { return field.getText(); }
	/** The dialog populates the control */
	public void setValue(Object value) { field.setText((String) value); }

	/** Tells the UI peer that the user changed the control */
	protected void fireValueChanged() {
		swingUI.getPeer().onSwingUIEvent(new SwingUIEvent(SwingUIEvent.EventType.controlValueChanged, propertyName));
	}
}
