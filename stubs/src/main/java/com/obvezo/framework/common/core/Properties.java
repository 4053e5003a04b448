package com.obvezo.framework.common.core;

/** Stand-in for the host's properties. */
public class Properties extends java.util.HashMap<String, Object> {
}
