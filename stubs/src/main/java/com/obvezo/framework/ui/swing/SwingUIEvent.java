package com.obvezo.framework.ui.swing;

/** Stand-in for the host's dialog event. */
public class SwingUIEvent {
	public enum EventType { controlValueChanged }
	private final EventType eventType;
	private final Object eventData;
	public SwingUIEvent(EventType eventType, Object eventData) { this.eventType = eventType; this.eventData = eventData; }
	public EventType getEventType() { return eventType; }
	public Object getEventData() { return eventData; }
}
