package com.obvezo.tm1data.ui.peer;

import com.ibm.json.java.JSONObject;
import com.obvezo.core.extension.feature.FeatureImpl;
import com.obvezo.core.property.PropertyDescriptor;
import com.obvezo.core.property.PropertySetEvent;
import com.obvezo.core.property.PropertySetListener;
import com.obvezo.core.util.Logger;
import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.common.core.Properties;
import com.obvezo.framework.ui.common.UICallbackRequest;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUIContext;
import com.obvezo.framework.ui.swing.SwingResourceProvider;
import com.obvezo.framework.ui.swing.SwingUIEvent;
import com.obvezo.framework.ui.swing.spi.ExtensionObjectSwingUIPeer;
import com.obvezo.tm1data.common.PropertyHelper;
import com.obvezo.tm1data.interaction.InteractionEvent;
import com.obvezo.tm1data.interaction.InteractionListener;
import com.obvezo.tm1data.interaction.TM1Interactor;
import com.obvezo.tm1data.peer.TM1ExtensionObjectPeer;
import com.obvezo.tm1data.ui.common.DefaultPropertyControl;
import com.obvezo.tm1data.ui.common.UIControlsInitStatus;
import com.obvezo.tm1data.ui.common.UIUtilities;
import com.obvezo.tm1data.ui.control.BasicConnectionControl;
import com.obvezo.ui.swing.FrameworkSwingSupportImpl;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The peer for the TM1 data UI
 * 
 */
@SuppressWarnings("rawtypes")
public abstract class TM1UserInterfacePeer 
                implements ExtensionObjectSwingUIPeer,
                InteractionListener,
                PropertySetListener {

	/** The action name for "refresh" */
	private static final String ACTION_REFRESH = "refresh";
	
	/** The action name for "preview" */
	private static final String ACTION_PREVIEW = "preview";
	
	/** The action name for "help" */
	private static final String ACTION_HELP = "help";
	
    /** The action name for "connect" */
    private static final String ACTION_CONNECT = "connect";

	/** The action name for "login" */
	private static final String ACTION_LOGIN = "login";

	/** The callback request action name of the preview table on the Application side */
	private static final String UI_CALLBACK_PREVIEW_TABLE = "previewTable";
	
	/** The system property holding the last valid PM system URL */
	private static final String PM_SYSTEM_PROPERTY = "tm1.pm_system_url";
	
	/** The label resource key for the request error dialog title */
	private static final String LABEL_REQUEST_ERROR_TITLE = "request_error_title";
	
	/** The progress bar label resource key for connect */
	private static final String PROGRESS_CONNECT = "progressBar.connect";
	
	/** The progress bar label resource key for login */
	private static final String PROGRESS_LOGIN = "progressBar.login";
	
	/** The progress bar label resource key for list cube views */
	private static final String PROGRESS_LIST_CUBE_VIEWS = "progressBar.lsitCubeViews";
	
	/** The progress bar label resource key for list view dims */
	private static final String PROGRESS_LIST_VIEW_DIMS = "progressBar.lsitViewDimensions";

	/** The progress bar label resource key for list cube dims */
	private static final String PROGRESS_LIST_CUBE_DIMS = "progressBar.listCubeDimensions";
	
	/** The progress bar label resource key for list cube dim elements */
	private static final String PROGRESS_LIST_CUBE_DIM_ELEMS = "progressBar.listCubeDimensionElements";
	
	/** The message key for a empty URL */
	private static final String EMPTY_URL = "empty_url";
	
	/** The application internal name for Modeler */
	private static final String APP_MODELER = "modeler";

    /** The swing UI object for the peer. */
    protected ExtensionObjectSwingUI swingUI;

    /** the swing UI context */
	private ExtensionObjectSwingUIContext uiContext;

	/** The object peer */
    private TM1ExtensionObjectPeer extensionObjectPeer;
    
    /** The utility class to manage the property controls' init status, for concurrency process */
    private UIControlsInitStatus uiControlStatus;
    
    /**
     * Returns the peer id, the peer id is the prefix of all the properties in the UI definitions(XML), it will be different
     * per UI
     * 
     * @return the peer id
     */
    public abstract String getPeerID();

	/**
	 * Updates the cube view tree. Each peer has different UI and updates trees in different ways.
	 * 
	 * @param cubeViews the cube view json object
	 */
	protected abstract void updateCubeViewsUI(JSONObject cubeViews) ;

	/**
	 * Updates the dimension tree. Each peer has different UI and updates trees in different ways.
	 * 
	 * @param dimensionTree the dimension tree
	 */
	protected abstract void updateDimensionTree(JSONObject dimensionTree);

    /**
     *Populates the peer with reference to the ExtensionObjectSwingUI and Extension Object
     */
	public void initSwingUI(ExtensionObjectSwingUI extensionSwingUI,
                            Properties props,
                            ExtensionObjectSwingUIContext swingUIContext) {
		
		// The assignment order matters, because the lines below reach the extension object through
		// swingUI.
		this.swingUI = extensionSwingUI;
		this.uiContext = swingUIContext;
		this.extensionObjectPeer = (TM1ExtensionObjectPeer) swingUI.getExtensionObject().getExtensionObjectPeer();
		// This registers for begin, end and failed events from the interactor. disposeSwingUI
		// removes the registration, so every init must be paired with a dispose.
		this.extensionObjectPeer.getInteractor().addRequestListener(this);
		
	    ((FeatureImpl) swingUI.getExtensionObject()).addPropertySetListener(this);
	    // handleThreadAction stays inert until this tracker reports that every control holds its
	    // default value.
	    uiControlStatus = new UIControlsInitStatus(this);
	    
	    // copy the PM system URL from the system property into the pm_host property
		if (isModeler() == false) {
			try {
				// The empty default means a missing property skips the copy. The value is saved by
				// a successful connect outside Modeler and prefills pm_host the next time a UI
				// opens.
				String pmSystem = System.getProperty(PM_SYSTEM_PROPERTY, "");
				if (pmSystem.length() > 0) {
					swingUI.getExtensionObject().setProperty(getPeerConst("pm_host"), pmSystem);
				}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Remove the interaction listener.
	 */
	public void disposeSwingUI() {
		// This is the counterpart of the addRequestListener call in initSwingUI.
		this.extensionObjectPeer.getInteractor().removeRequestListener(this);
	} 
	
    /** PropertySetListener */
    public void propertySetChanged(PropertySetEvent ev) {
    } 
    
    /** Perform custom handling of UI events: a change of the connection controls triggers a login.
     * @param event */
    public void onSwingUIEvent(SwingUIEvent event) {
	
    	SwingUIEvent.EventType type = event.getEventType();
    	
    	// The event data is assumed to be the property name as a String.
    	String propertyName = (String) event.getEventData();
    	
    	if (type == SwingUIEvent.EventType.controlValueChanged) {
    	
    		// Only the two connection controls trigger a login. Value changes of other controls
    		// are ignored here.
    		if (propertyName.equals("basic_connection") || propertyName.equals("credential_connection")) {
    			handleThreadAction(ACTION_LOGIN);
    		}
    	}
    
    } 


    /** Perform custom handling of UI actions: preview, help, connect and refresh. */
    public void handleAction(String actionName, String parameter, Properties uiProperties) {
     
    	switch(actionName) {
    		case ACTION_PREVIEW:
    			 handlePreview();
    			 break;
    		case ACTION_HELP:
    			 handleHelp();
    			 break;
    		case ACTION_CONNECT:
    			 handleThreadAction(ACTION_CONNECT);
    			 break;
    		case ACTION_REFRESH:
    			 handleThreadAction(ACTION_REFRESH);
    			   break;
    	}
    } 
    
    /*
     * Implementation of InteractionListener
     */
	@Override
	public void onInteractionEvent(final InteractionEvent event) {
		
		 switch (event.getType()) {
		
		 	case begin:
			
		 		// Interaction events arrive on the worker thread started by handleThreadAction.
		 		// Progress display is therefore pushed to the event thread.
		 		SwingUtilities.invokeLater(() -> {
					UIUtilities.beginProcessing(getTopLevelAncestor(), 
										    	 this.getSwingResourceProvider(), 
											     getProcessResourceKey(event.getRequestName()));
				});
				break;
				
		 case end:
	 
			SwingUtilities.invokeLater(() -> {
				UIUtilities.endProcessing();
			});
		 	break;
		 	
		 case failed:
		
			 SwingUtilities.invokeLater(() -> {
				 UIUtilities.endProcessing();
			 });
			
				// pop-up an OK dialog box to user with some error messages
				final String title = swingUI.getSwingResourceProvider()
											.getLabel(LABEL_REQUEST_ERROR_TITLE);
				final String message = event.getMessage();
				
				// A failure without a message only ends the progress display and shows no dialog.
				if (message != null) {
					new Thread(() -> JOptionPane.showOptionDialog(getTopLevelAncestor(), 
																  message, 
																  title, 
																  JOptionPane.DEFAULT_OPTION,
																  JOptionPane.ERROR_MESSAGE, 
																  null, 
																  null, 
																  null) ).start();
					
				}
			break;
			
		 case emptyUrl:
			
				// The empty-URL warning has an empty title and does not end any progress display.
				new Thread(() -> JOptionPane.showOptionDialog(getTopLevelAncestor(),
														   swingUI.getSwingResourceProvider().getLabel(EMPTY_URL),
														   "",
														   JOptionPane.DEFAULT_OPTION,
														   JOptionPane.WARNING_MESSAGE, null, null, null) ).start();

			break;
		 }
	}
 
    /**
     * Returns the concrete peer for a given extension object
     * @return the tm1 object peer
     */
    public TM1ExtensionObjectPeer getTM1ExtensionObjectPeer() {
    	
    	return this.extensionObjectPeer;
    }

 	/**
 	 * Returns the Swing UI for the given peer
 	 * @return the Swing UI
 	 */
	public ExtensionObjectSwingUI getExtensionObjectSwingUI() {
		return this.swingUI;
	}
	  
	/**
	 * Returns the resource object for a given ExtensionSwingUI
	 * @return the resource object
	 */
	public SwingResourceProvider getSwingResourceProvider() {
		
		return swingUI.getSwingResourceProvider();
    }  
	
	/**
	 *  Get the top level container for the dialog
	 *  @return the top container
	 */
	private Container getTopLevelAncestor() {
		
		// Dialogs are parented to the window holding the basic_connection control, so that control
		// must exist in every peer UI.
		return this.getExtensionObjectSwingUI()
				   .getPropertyControl("basic_connection")
				   .getUIComponent()
				   .getTopLevelAncestor();
	}
 	
	/**
	 * Return the peer dependent property name
	 * @return the peer dependent property name
	 */
	public String getPeerConst (String param) {
		
	   // For example, if getPeerID() returns "abc", the param "pm_host" gives "abc.pm_host".
	   return getPeerID() + "." + param;
	} 


	/** @return true if all the controls are populated with their default values */
	public boolean finishedInitUIControls() {
		
		return this.uiControlStatus.finishedInitUIControls();
	}
	
	/** Records whether the given property control has been populated with its default value
	 * @param propertyName the property name
	 * @param status the init status */
	public void updateInitUIControlStatus(String propertyName, boolean status) {
		
		this.uiControlStatus.updateUIControlInitStatus(propertyName, status);
	}

    /** Helper to perform the refresh actions */
	protected boolean handleRefresh() {
		
		// A refresh builds a new interactor before listing servers. If no servers come back, login
		// is not attempted and false is returned.
		if (handleConnect(true) == false) { 
			return false;
		}
		
		return loginAndUpdateCubeViews();
	}

	/** Handle the HELP button */
	private void handleHelp() {
		
		// call the Framework to process this first
		if (getFrameworkSupport().helpRequested(this.swingUI)) {
			return;
		}
		
		if (isModeler()) {
			handleModelerHelp();
		}
	}

	/**
	 * help for Modeler: 
	 * find the help name for the selected native tab, format it and call native help
	 */
	private void handleModelerHelp() {
		
		JTabbedPane tabbedPane = swingUI.getJTabbedPane();
		String nodeName = "";

		// get the current tab selected
		Component component = tabbedPane.getSelectedComponent();
		
		// special case: handle other native pages
		switch(component.getClass().getName()) {

			case "com.spss.clementine.ui.panel.FilterPanel" : 
				nodeName = "shared_filter";
				break;
			
			case "com.spss.clementine.ui.panel.TypePanel"   : 
				nodeName = "shared_type";
				break;
			
			case "com.spss.clementine.ui.panel.PublishPanel" : 
				nodeName = "solutionpublisher/exportnode_publishtab";
				break;
		}
		
		// no help for custom panel
		if (nodeName.equals("")) {
			return;
		}
		
		//call the Modeler native doHelp with nodeName
		doHelp("[nativeHelp]" + nodeName);
    	
	}

	/**
	 * Invoke the framework doHelp() call.
	 * @param helpLink
	 */
	public void doHelp(String helpLink) {
		
		getFrameworkSupport().doHelp(swingUI.getExtensionObject().getExtensionID(), helpLink);
	}
	
	/**
	 * Gets the Framework Swing Support using the API.
	 * @return the framework support class
	 */
	private FrameworkSwingSupportImpl getFrameworkSupport() {
		
		return (FrameworkSwingSupportImpl) uiContext.getUISession().getFrameworkUISupport();

	}
	
	/** 
	 * Updates the cube and view drop down - Multi-threaded designed to not block the UI
	 * 
	 * @param action the type of action to process
	 */
	private void handleThreadAction(final String action) {
 
		// Actions are dropped, not queued, while controls are still being filled. This keeps
		// default-value changes from firing logins.
		if (!finishedInitUIControls()) {
			return;
		}
		// The requests block, so they run off the event thread. Results reach Swing only through
		// invokeLater, here or via the interaction events.
		new Thread(() -> {
			String pmHost =  (String) swingUI.getControlValue(getPeerConst("pm_host"));
			// An invalid PM host ends the action silently, with no request and no message.
			if (PropertyHelper.isValidPMHost(pmHost)) {	
				switch(action) {
					case ACTION_LOGIN:
							loginAndUpdateCubeViews();
							break;
					case ACTION_REFRESH:
							handleRefresh(); // refresh the whole thing
							break;
					case ACTION_CONNECT:
							if (handleConnect(false)) {
								// this is a valid connection -- save it to system property in case it 
								// is used as default value
								if (isModeler() == false) {  // not for modeler
									try {
										// This is stored only after the server list came back
										// non-empty, so only a host that answered becomes the
										// default.
										System.setProperty(PM_SYSTEM_PROPERTY, pmHost);
									} catch (Exception e) {
										System.setProperty(PM_SYSTEM_PROPERTY, "");
									}		
						}
					}
				}
			}
		}).start();
	}

	/** Helper method to refresh the list of servers using the pmhost */
	private boolean handleConnect(boolean ignoreModel) {
		
		JSONObject servers ;	
		if (ignoreModel) {
			// With ignoreModel true, initInteractor(this) supplies the interactor. Otherwise the
			// existing one from getInteractor() is used.
			TM1Interactor interactor = extensionObjectPeer.initInteractor(this);
			servers = interactor.listServers(swingUI.getControlValues());
		} else {
			servers = extensionObjectPeer.getInteractor().listServers(swingUI.getControlValues());
		}
		
		// A null or empty server list leaves the connection control unchanged.
		if ((servers == null) || servers.isEmpty()) {

			return false;
		}
		
		// The server list is added to the control on the event thread, because this method runs on
		// a worker thread.
		SwingUtilities.invokeLater(() -> {
			if (servers.isEmpty() == false) {
				BasicConnectionControl basicConnectionControl = (BasicConnectionControl)swingUI.getPropertyControl("basic_connection");
				basicConnectionControl.addServers(servers);
			}
		});
		return true;
	}
   
	/**
	 * Helper to perform the login actions and update the views 
	 */
	private boolean loginAndUpdateCubeViews() {
		
		TM1Interactor interactor = extensionObjectPeer.getInteractor();
		Properties uiProps = swingUI.getControlValues();
		
		if (PropertyHelper.isValidUIConnection(uiProps)) {	
			boolean bLoginSuccess = interactor.login(uiProps);
			if (bLoginSuccess == false) {
				// Subclass implementations must accept null, which means the cube view data is
				// cleared.
				updateCubeViewsUI(null);
				return false;
			} else {	   				
				updateCubeViews();
				return true;
			}		
		} else {
			// invalid connection, clear the cube view data
			updateCubeViewsUI(null);
			return false;
		}
	}
	
	/** Helper method to post a RequestEvent to get the cube and views */
	private void updateCubeViews() {
		
    	JSONObject cubeViews = extensionObjectPeer.getInteractor().listCubeViews(swingUI.getControlValues());  // always post this request
    	
    	// Store the retrieved Cube/View names tree for later usage
    	try {  		
    		// The serialized tree is kept as a property so it can be used later without asking the
    		// server again.
    		swingUI.getExtensionObject().setProperty("retrieved_cube_view_tree", cubeViews.serialize());
    		
    	} catch (IOException e) {
    		Logger.getLogger(this.getClass()).error("Cube view data format error");
    	}
    	
    	// update the cube and view names tree in UI
    	SwingUtilities.invokeLater(() -> {
				// The tree update is posted to the event thread, after the property above has been
				// set.
				updateCubeViewsUI(cubeViews);
		});
	}

    
	/** Helper method to get the appropriate progress bar resource key for a request **/
	public static String getProcessResourceKey(String requestName) {
		
		// An unknown request name yields an empty resource key.
		String resourceKey = "";
			
		switch(requestName) {
			
		case "listServers": 
			resourceKey = PROGRESS_CONNECT;
			break;
		case "login":
			resourceKey = PROGRESS_LOGIN;
			break;
		case "listCubeViews":
			resourceKey = PROGRESS_LIST_CUBE_VIEWS;
			break;
		case "listViewDimensions":
			resourceKey = PROGRESS_LIST_VIEW_DIMS;
			break;
		case "listCubeDimensions":
			resourceKey = PROGRESS_LIST_CUBE_DIMS;
			break;
		case "listCubeDimensionElements":
			resourceKey = PROGRESS_LIST_CUBE_DIM_ELEMS;
			break;
		}
		
		return resourceKey;
	}
	

	/** 
	 * Create the callback request to the Framework to display a preview table
 	 */
	private void handlePreview() {
		
		UICallbackRequest uiCallbackRequest = swingUI.newUICallbackRequest(UI_CALLBACK_PREVIEW_TABLE, null);
 		Object replyObject = swingUI.invokeUICallback(uiCallbackRequest);
		// A null reply means the application did not handle the preview action. This is only
		// logged, and the user sees nothing.
		if (replyObject == null) {
			Logger.getLogger(this.getClass()).error("Action " + uiCallbackRequest.getActionName() + " not handled by the Application");
		}
 	} 
	
	/**
	 * Gets the property descriptor control for a name
	 * @param name - the name of the property control
	 * @return  the descriptor
	 */
	public PropertyDescriptor getPropertyDescriptor(String name) {
		return  this.extensionObjectPeer.getPropertyDescriptor(name);
	}
	
	/**
	 * Gets the TM1 property control from a name
	 * @param propertyName - the name of the property control
	 * @return  the control
	 */
	DefaultPropertyControl getTM1PropertyControl(String propertyName) {
		return (DefaultPropertyControl) this.swingUI.getPropertyControl(propertyName);
	}

	 
	/**
	 * Determine if we are in Modeler
	 * @return true if we are in modeler
	 */
	protected boolean isModeler() {

		Application app = uiContext.getUISession().getApplication();
		// Modeler is recognised only by an exact match of the internal name with "modeler".
		return app.getInternalName().equals(APP_MODELER) ;
	}
}
