package com.obvezo.tm1data.peer;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.PropertyDescriptor;
import com.obvezo.tm1data.interaction.*;

/**
 * The peer of the TM1 node: holds the interactor of the current session
 */
public class TM1ExtensionObjectPeer {

	private final FeatureImpl extensionObject;
	/**
	 * Volatile, so a reader on any thread sees the interactor that initInteractor set last.
	 */
	private volatile TM1Interactor interactor = new TM1Interactor();

	public TM1ExtensionObjectPeer(FeatureImpl extensionObject) {
		this.extensionObject = extensionObject;
	}

	public TM1Interactor getInteractor() {
		return interactor;
	}

	/** Starts a new session: a new interactor, with the listener */
	public TM1Interactor initInteractor(InteractionListener listener) {
		TM1Interactor newInteractor = new TM1Interactor();
		newInteractor.addRequestListener(listener);
		// Only the new interactor carries this listener; the one replaced keeps its own listeners.
		return interactor = newInteractor;
	}

	public PropertyDescriptor getPropertyDescriptor(String name) {
		return extensionObject.getPropertyDescriptor(name);
	}
}
