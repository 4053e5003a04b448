package com.obvezo.core.property;

/** Stand-in for the host's node property event. */
public class PropertySetEvent extends java.util.EventObject {
	public PropertySetEvent(Object node) { super(node); }
}
