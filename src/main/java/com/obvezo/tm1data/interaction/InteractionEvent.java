/*
 * Immutable record of one step of a TM1Interactor request, handed to every listener; in the
 * interactor only failed events carry a message, the others pass null.
 */
package com.obvezo.tm1data.interaction;

/**
 * An event of a TM1 request
 */
public class InteractionEvent {

	public enum Type { begin, end, failed, emptyUrl }

	private final Type type;
	private final String requestName;
	private final String message;

	public InteractionEvent(Type type, String requestName, String message) {
		this.type = type;
		this.requestName = requestName;
		this.message = message;
	}

	public Type getType() {
		return type;
	}

	public String getRequestName() {
		return requestName;
	}

	public String getMessage() {
		return message;
	}
}
