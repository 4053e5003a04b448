package com.obvezo.tm1data.ui.common;

import com.obvezo.framework.ui.swing.spi.PropertyControl;
import com.obvezo.tm1data.ui.peer.TM1UserInterfacePeer;

/**
 * The base of the TM1 property controls
 */
public abstract class DefaultPropertyControl extends PropertyControl {

	/** Shows a value: nothing by default */
	public void setControlValue(Object value) {
	}

	/** Populated by the host: records that through the UI peer */
	public void setValue(Object value) {
		// Shown first, so the control already holds the value when the peer learns that it is
		// populated.
		setControlValue(value);
		((TM1UserInterfacePeer) swingUI.getPeer()).updateInitUIControlStatus(propertyName, true);
	}
}
