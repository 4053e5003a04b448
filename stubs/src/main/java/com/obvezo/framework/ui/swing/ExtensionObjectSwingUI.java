package com.obvezo.framework.ui.swing;

import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.PropertyDescriptor;
import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.swing.spi.*;
import java.awt.event.*;
import java.util.*;
import javax.swing.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/** Stand-in for the host's node dialog, from the UI definition. */
public class ExtensionObjectSwingUI {
	private final Application application;
	private final FeatureImpl extensionObject;
	private final SwingResourceProvider resources;
	private final ExtensionObjectSwingUIPeer peer;
	private final Map<String, PropertyControl> controls = new LinkedHashMap<>();
	private final JTabbedPane tabbedPane = new JTabbedPane();

	public ExtensionObjectSwingUI(Application application, String definition) throws Exception {
		this.application = application;
		var root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream(definition)).getDocumentElement();
		resources = new SwingResourceProvider(root.getAttribute("labels"));
		extensionObject = new FeatureImpl(root.getAttribute("id"), root.getAttribute("objectPeer"));
		peer = (ExtensionObjectSwingUIPeer) Class.forName(root.getAttribute("uiPeer")).getConstructor().newInstance();
		Box tab = Box.createVerticalBox();
		JPanel buttons = new JPanel();
		NodeList items = root.getElementsByTagName("*");
		for (int i = 0; i < items.getLength(); i++) {
			var item = (Element) items.item(i);
			String name = item.getAttribute("name"), controlClass = item.getAttribute("control");
			if (item.getTagName().equals("Action")) {
				var button = new JButton(resources.getLabel(name));
				button.addActionListener(e -> peer.handleAction(name, null, getControlValues()));
				buttons.add(button);
				continue;
			}
			extensionObject.descriptors.put(name, new PropertyDescriptor(item.getAttribute("default")));
			var control = (PropertyControl) Class.forName(controlClass.isEmpty() ? PropertyControl.class.getName() : controlClass).getConstructor().newInstance();
			control.swingUI = this;
			control.propertyName = name;
			controls.put(name, control);
			control.getUIComponent().setAlignmentX(0);
			tab.add(new JLabel(resources.getLabel(name)));
			tab.add(control.getUIComponent());
		}
		tabbedPane.addTab(resources.getLabel("title"), tab);
		if (application.getInternalName().equals("modeler")) {
			tabbedPane.addTab("Filter", new com.spss.clementine.ui.panel.FilterPanel());
		}
		var frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) { peer.disposeSwingUI(); }
		});
		frame.add(tabbedPane);
		frame.add(buttons, "South");
		frame.pack();
		frame.setVisible(true);
		peer.initSwingUI(this, getControlValues(), new ExtensionObjectSwingUIContext(application));
		controls.forEach((name, control) -> control.setValue(Objects.requireNonNullElse(extensionObject.getProperty(name),
				extensionObject.getPropertyDescriptor(name).defaultValue)));
	}

	public ExtensionObjectSwingUIPeer getPeer() { return peer; }
	public FeatureImpl getExtensionObject() { return extensionObject; }
	public SwingResourceProvider getSwingResourceProvider() { return resources; }
	public JTabbedPane getJTabbedPane() { return tabbedPane; }
	public PropertyControl getPropertyControl(String name) { return controls.get(name); }
	public Object getControlValue(String name) { return controls.get(name).getValue(); }
	public UICallbackRequest newUICallbackRequest(String actionName, Object parameter) { return new UICallbackRequest(actionName); }
	public Object invokeUICallback(UICallbackRequest request) { return application.handleUICallback(this, request); }

	public Properties getControlValues() {
		Properties values = new Properties();
		controls.forEach((name, control) -> values.put(name, control.getValue()));
		return values;
	}
}
