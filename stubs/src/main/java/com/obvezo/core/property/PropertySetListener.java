package com.obvezo.core.property;

/** Stand-in for the host's node property listener. */
public interface PropertySetListener {
	void propertySetChanged(PropertySetEvent event);
}
