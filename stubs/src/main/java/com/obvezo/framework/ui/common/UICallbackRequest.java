package com.obvezo.framework.ui.common;

/** Stand-in for the host's UI callback request. */
public class UICallbackRequest {
	private final String actionName;
	public UICallbackRequest(String actionName) { this.actionName = actionName; }
	public String getActionName() { return actionName; }
}
