package com.obvezo.framework.ui.swing.spi;

import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.swing.*;

/** Stand-in for the host's dialog UI peer. */
public interface ExtensionObjectSwingUIPeer {
	void initSwingUI(ExtensionObjectSwingUI swingUI, Properties props, ExtensionObjectSwingUIContext context);
	void disposeSwingUI();
	void onSwingUIEvent(SwingUIEvent event);
	void handleAction(String actionName, String parameter, Properties uiProperties);
}
