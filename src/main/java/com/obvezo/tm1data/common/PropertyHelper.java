package com.obvezo.tm1data.common;

import com.ibm.json.java.JSONObject;
import com.obvezo.framework.common.core.Properties;

import java.net.*;

/**
 * Reads and checks the TM1 values of the UI controls
 */
public class PropertyHelper {

	/** The empty URL passes, for the interactor to report */
	public static boolean isValidPMHost(String pmHost) {
		// Only the syntax and a known protocol are checked here; no connection is opened.
		try {
			new URL(pmHost);
			return true;
		} catch (MalformedURLException e) {
			return "".equals(pmHost);
		}
	}

	/**
	 * The password may be empty, but a url and a non-empty user are both needed; the url is null
	 * until a server is chosen.
	 */
	public static boolean isValidUIConnection(Properties uiProps) {
		JSONObject connection = getConnection(uiProps);
		return connection.get("url") != null && connection.get("user").equals("") == false;
	}

	/** @return the pm_host value, whatever peer id prefixes it */
	public static String getPMHost(Properties uiProps) {
		// Several matches give whichever the stream meets first; no match gives "".
		return uiProps.keySet().stream().filter(name -> name.endsWith(".pm_host")).map(name -> (String) uiProps.get(name)).findFirst().orElse("");
	}

	public static JSONObject getConnection(Properties uiProps) {
		// The value built by BasicConnectionControl.getValue: server, url, user and password.
		return (JSONObject) uiProps.get("basic_connection");
	}
}
