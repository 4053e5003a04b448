package com.obvezo.framework.ui.swing;

import com.obvezo.framework.common.application.Application;
import com.obvezo.ui.swing.FrameworkSwingSupportImpl;

/** Stand-in for the host's dialog context and UI session. */
public class ExtensionObjectSwingUIContext {
	private final Application application;
	public ExtensionObjectSwingUIContext(Application application) { this.application = application; }
	public ExtensionObjectSwingUIContext getUISession() { return this; }
	public Application getApplication() { return application; }
	public FrameworkSwingSupportImpl getFrameworkUISupport() { return new FrameworkSwingSupportImpl(); }
}
