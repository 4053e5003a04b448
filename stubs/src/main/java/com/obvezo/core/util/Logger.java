package com.obvezo.core.util;

/** Stand-in for the host's logger. */
public class Logger {
	public static Logger getLogger(Class<?> owner) { return new Logger(); }
	public void error(String message) { System.err.println("ERROR " + message); }
}
