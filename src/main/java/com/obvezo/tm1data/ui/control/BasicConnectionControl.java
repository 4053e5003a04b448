/*
 * Swing panel for the connection property: a sorted combo box of server names plus user and
 * password fields, which getValue joins with the URL that addServers recorded for the chosen name.
 */
package com.obvezo.tm1data.ui.control;

import com.ibm.json.java.JSONObject;
import com.obvezo.tm1data.ui.common.DefaultPropertyControl;

import java.awt.GridLayout;
import java.util.TreeSet;

import javax.swing.*;

/**
 * The connection control: TM1 server, user and password
 */
public class BasicConnectionControl extends DefaultPropertyControl {

	/**
	 * Package-private so the dialog test in this package can type into these fields directly.
	 */
	final JComboBox<Object> serverBox = new JComboBox<>();
	final JTextField userField = new JTextField();
	final JPasswordField passwordField = new JPasswordField();
	private final JPanel panel = new JPanel(new GridLayout(0, 2));
	private JSONObject servers = new JSONObject();

	/** A server chosen, or Enter in the user or password field, changes the connection */
	public BasicConnectionControl() {
		for (JComponent component : new JComponent[] { new JLabel("Server"), serverBox, new JLabel("User"), userField, new JLabel("Password"), passwordField }) {
			panel.add(component);
		}
		serverBox.addActionListener(e -> fireValueChanged());
		userField.addActionListener(e -> fireValueChanged());
		passwordField.addActionListener(e -> fireValueChanged());
	}

	public void addServers(JSONObject servers) {
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>(new TreeSet<>(servers.keySet()).toArray());
		// Keeps the current choice when the new list still has it; otherwise the model built from
		// the array selects its first name, so names SData and Alpha show Alpha.
		if (servers.containsKey(serverBox.getSelectedItem())) {
			model.setSelectedItem(serverBox.getSelectedItem());
		}
		this.servers = servers;
		serverBox.setModel(model);
	}

	public JComponent getUIComponent() {
		return panel;
	}

	public Object getValue() {
		JSONObject connection = new JSONObject();
		connection.put("server", serverBox.getSelectedItem());
		// Null when nothing is selected or the name was absent from the last addServers map.
		connection.put("url", servers.get(serverBox.getSelectedItem()));
		connection.put("user", userField.getText());
		connection.put("password", new String(passwordField.getPassword()));
		return connection;
	}
}
