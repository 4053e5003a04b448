package com.obvezo.core.property;

/** Stand-in for the host's property descriptor. */
public class PropertyDescriptor {
	public final String defaultValue;
	public PropertyDescriptor(String defaultValue) { this.defaultValue = defaultValue; }
}
