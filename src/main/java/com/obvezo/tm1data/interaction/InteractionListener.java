package com.obvezo.tm1data.interaction;

/**
 * Listens to the requests of a TM1 interactor
 */
public interface InteractionListener {

	/**
	 * Called on the thread that made the request.
	 */
	void onInteractionEvent(InteractionEvent event);
}
