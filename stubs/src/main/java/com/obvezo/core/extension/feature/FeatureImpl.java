package com.obvezo.core.extension.feature;

import com.obvezo.core.property.*;
import java.util.*;
import java.util.concurrent.*;

/** Stand-in for the host's node. */
public class FeatureImpl {
	private final String extensionID;
	private final Object extensionObjectPeer;
	private final Map<String, Object> properties = new ConcurrentSkipListMap<>();
	public final Map<String, PropertyDescriptor> descriptors = new HashMap<>();
	private final List<PropertySetListener> listeners = new CopyOnWriteArrayList<>();

	public FeatureImpl(String extensionID, String peerClass) throws ReflectiveOperationException {
		this.extensionID = extensionID;
		extensionObjectPeer = Class.forName(peerClass).getConstructor(FeatureImpl.class).newInstance(this);
	}

	public String getExtensionID() { return extensionID; }
	public Object getExtensionObjectPeer() { return extensionObjectPeer; }
	public void addPropertySetListener(PropertySetListener listener) { listeners.add(listener); }
	public Object getProperty(String name) { return properties.get(name); }
	public Map<String, Object> getProperties() { return properties; }
	public PropertyDescriptor getPropertyDescriptor(String name) { return descriptors.get(name); }

	public void setProperty(String name, Object value) {
		properties.put(name, value);
		listeners.forEach(listener -> listener.propertySetChanged(new PropertySetEvent(this)));
	}
}
