package com.ibm.json.java;

/** Stand-in for JSON4J's array. */
public class JSONArray extends java.util.ArrayList<Object> {
}
