/*
 * Tracks which of a dialog's TM1 controls have received their value: the constructor marks each
 * DefaultPropertyControl false, updateUIControlInitStatus records a new status by property name,
 * and finishedInitUIControls is true once no entry is still false.
 */
package com.obvezo.tm1data.ui.common;

import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.tm1data.ui.peer.TM1UserInterfacePeer;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records which TM1 controls of a peer's dialog are populated
 */
public class UIControlsInitStatus {

	/** The init status of each TM1 control */
	private final Map<String, Boolean> initStatus = new ConcurrentHashMap<>();

	public UIControlsInitStatus(TM1UserInterfacePeer peer) {
		ExtensionObjectSwingUI swingUI = peer.getExtensionObjectSwingUI();
		for (String name : swingUI.getControlValues().keySet()) {
			if (swingUI.getPropertyControl(name) instanceof DefaultPropertyControl) {
				initStatus.put(name, false);
			}
		}
	}

	public void updateUIControlInitStatus(String propertyName, boolean status) {
		initStatus.put(propertyName, status);
	}

	/**
	 * Also true when the dialog has no TM1 controls, since an empty map contains no false.
	 */
	public boolean finishedInitUIControls() {
		return initStatus.containsValue(false) == false;
	}
}
