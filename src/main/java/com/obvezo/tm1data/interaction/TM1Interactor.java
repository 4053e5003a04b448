/*
 * REST client for TM1 over HttpURLConnection. listServers asks the admin host named by the pm_host
 * property for its servers, while login and listCubeViews call the chosen server with Basic
 * credentials taken from the connection property. Every call goes through request, which fires
 * begin, then end on an HTTP 200 JSON reply or failed with a message on an IOException, and gives
 * null on failure. byName turns a reply's value array into an object keyed by Name. Listeners run
 * synchronously on the calling thread.
 */
package com.obvezo.tm1data.interaction;

import com.ibm.json.java.*;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.tm1data.common.PropertyHelper;

import static com.obvezo.tm1data.interaction.InteractionEvent.Type.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * The TM1 REST client: each request tells the listeners that it began, then ended or failed
 */
public class TM1Interactor {

	/**
	 * Copy-on-write, so a listener or another thread may add or remove listeners while fire
	 * iterates over its snapshot.
	 */
	private final List<InteractionListener> listeners = new CopyOnWriteArrayList<>();

	public void addRequestListener(InteractionListener listener) {
		listeners.add(listener);
	}

	public void removeRequestListener(InteractionListener listener) {
		listeners.remove(listener);
	}

	/** @return the REST URL of each TM1 server by its name, or null */
	public JSONObject listServers(Properties uiProps) {
		String pmHost = PropertyHelper.getPMHost(uiProps);
		if (pmHost.isEmpty()) {
			fire(emptyUrl, "listServers", null);
			return null;
		}
		return byName(request("listServers", pmHost + "/api/v1/Servers", null), server ->
				"http" + (server.get("UsingSSL") == Boolean.TRUE ? "s" : "") + "://" + server.get("Host") + ":" + server.get("HTTPPortNumber"));
	}

	public boolean login(Properties uiProps) {
		return request("login", "/api/v1/ActiveSession", PropertyHelper.getConnection(uiProps)) != null;
	}

	/** @return the view names by cube name, or null */
	public JSONObject listCubeViews(Properties uiProps) {
		return byName(request("listCubeViews", "/api/v1/Cubes?$select=Name&$expand=Views($select=Name)", PropertyHelper.getConnection(uiProps)),
				cube -> ((JSONArray) cube.get("Views")).stream().map(view -> ((JSONObject) view).get("Name")).collect(Collectors.toCollection(JSONArray::new)));
	}

	private static JSONObject byName(JSONObject reply, Function<JSONObject, Object> read) {
		if (reply == null) {
			return null;
		}
		JSONObject items = new JSONObject();
		for (Object item : (JSONArray) reply.get("value")) {
			items.put(((JSONObject) item).get("Name"), read.apply((JSONObject) item));
		}
		return items;
	}

	/**
	 * A non-200 status is turned into an IOException, so HTTP 401 with reason Unauthorized ends in
	 * failed with "login failed: HTTP 401 Unauthorized" and a null result.
	 */
	private JSONObject request(String requestName, String path, JSONObject connection) {
		fire(begin, requestName, null);
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(connection == null ? path : connection.get("url") + path).openConnection();
			if (connection != null) {
				String user = connection.get("user") + ":" + connection.get("password");
				http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
			}
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + http.getResponseCode() + " " + http.getResponseMessage());
			}
			JSONObject reply = JSONObject.parse(new InputStreamReader(http.getInputStream(), "UTF-8"));
			fire(end, requestName, null);
			return reply;
		} catch (IOException e) {
			fire(failed, requestName, requestName + " failed: " + e.getMessage());
			return null;
		}
	}

	private void fire(InteractionEvent.Type type, String requestName, String message) {
		InteractionEvent event = new InteractionEvent(type, requestName, message);
		listeners.forEach(listener -> listener.onInteractionEvent(event));
	}
}
