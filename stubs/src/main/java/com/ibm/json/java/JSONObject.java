package com.ibm.json.java;

import java.io.*;
import java.util.*;
import org.json.simple.JSONValue;
import org.json.simple.parser.*;

/** Stand-in for JSON4J's object, over json-simple. */
public class JSONObject extends HashMap<Object, Object> {
	private static final ContainerFactory CONTAINERS = new ContainerFactory() {
		public Map createObjectContainer() { return new JSONObject(); }
		public List creatArrayContainer() { return new JSONArray(); }
	};

	public static JSONObject parse(Reader reader) throws IOException {
		try {
			return (JSONObject) new JSONParser().parse(reader, CONTAINERS);
		} catch (ParseException e) {
			throw new IOException(e);
		}
	}

	public String serialize() throws IOException { return JSONValue.toJSONString(this); }
}
