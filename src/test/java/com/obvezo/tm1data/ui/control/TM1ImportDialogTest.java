/*
 * Drives the TM1 import dialog as a user would: a stub TM1 system on a free port serves the data
 * file, each test opens a dialog through the stub application, acts through the peer and the
 * controls' Swing fields, and polls the open windows until the expected text or state appears.
 */
package com.obvezo.tm1data.ui.control;

import static org.junit.Assert.*;

import com.obvezo.framework.common.application.Application;
import com.obvezo.framework.ui.swing.ExtensionObjectSwingUI;
import com.obvezo.tm1data.interaction.InteractionEvent;
import com.obvezo.tm1data.ui.peer.TM1UserInterfacePeer;
import java.awt.*;
import java.io.FileReader;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import javax.swing.*;
import org.junit.*;

/** The dialog's jobs, done as a user does */
public class TM1ImportDialogTest {
	static String url;
	ExtensionObjectSwingUI ui;
	TM1UserInterfacePeer peer;
	BasicConnectionControl connection;
	JTree tree;

	@BeforeClass
	public static void startTM1() throws Exception {
		// Port 0 lets the system pick a free admin port; the URL is built from the port actually
		// bound.
		url = "http://localhost:" + tm1.TM1System.start(0, new FileReader("stubs/tm1-data.json")).getAddress().getPort();
	}

	@Before
	public void open() throws Exception {
		open("statistics");
	}

	void open(String application) throws Exception {
		ui = new Application(application).open();
		peer = (TM1UserInterfacePeer) ui.getPeer();
		connection = (BasicConnectionControl) ui.getPropertyControl("basic_connection");
		tree = ((CubeViewTreeControl) ui.getPropertyControl("cube_view_tree")).tree;
	}

	@After
	public void close() {
		// Clears the URL that a connect stores, so it cannot fill the host field of the next
		// test's dialog.
		System.clearProperty("tm1.pm_system_url");
		// Disposing every window, progress and message dialogs included, keeps shows from seeing
		// windows left by this test.
		Arrays.stream(Window.getWindows()).forEach(Window::dispose);
	}

	void act(String action) {
		// Calls the peer as an action button would, but with null in place of the control values.
		peer.handleAction(action, null, null);
	}

	void connect(String pmHost) {
		((JTextField) ui.getPropertyControl("tm1import.pm_host").getUIComponent()).setText(pmHost);
		act("connect");
	}

	void login(String password) throws Exception {
		connect(url);
		// Waits until the two servers of the data file are listed before typing the credentials.
		waitFor(() -> connection.serverBox.getItemCount() == 2);
		connection.userField.setText("admin");
		connection.passwordField.setText(password);
		connection.passwordField.postActionEvent();
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls every 100 ms and fails once 99 checks have slept, about ten seconds.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			assertTrue(i < 99);
			Thread.sleep(100);
		}
	}

	/** @return true if an open window shows the text in a label or first table value */
	static boolean shows(String text) {
		return Arrays.stream(Window.getWindows()).anyMatch(window -> window.isShowing() && text(window).contains(text));
	}

	static String text(Component component) {
		// Joins each label's text, or a table's value at row 0, column 1, with "|" over the whole
		// component tree.
		String text = component instanceof JLabel ? ((JLabel) component).getText() : component instanceof JTable ? "" + ((JTable) component).getValueAt(0, 1) : "";
		for (Component child : ((Container) component).getComponents()) {
			text += "|" + text(child);
		}
		return text;
	}

	@Test
	public void openFillsTheLastURLOutsideModeler() throws Exception {
		System.setProperty("tm1.pm_system_url", url);
		assertEquals(url, new Application("statistics").open().getControlValue("tm1import.pm_host"));
		assertEquals("", new Application("modeler").open().getControlValue("tm1import.pm_host"));
	}

	@Test
	public void connectWarnsOfAnEmptyURLReportsADeadOneAndListsTheServers() throws Exception {
		connect("");
		waitFor(() -> shows("Enter the PA URL"));
		connect("http://localhost:1");
		waitFor(() -> shows("listServers failed: Connection refused"));
		connect(url);
		// SData is second in sorted order, and a successful connect also stores the URL in the
		// tm1.pm_system_url system property.
		waitFor(() -> "SData".equals(connection.serverBox.getItemAt(1)) && url.equals(System.getProperty("tm1.pm_system_url")));
	}

	@Test
	public void loginShowsTheRefusalOrTheCubeViews() throws Exception {
		login("apple");
		waitFor(() -> tree.getRowCount() == 2);
		// The root is hidden, so rows 0 and 1 are the two cubes; expanding row 0 puts that cube's
		// views at rows 1 and 2.
		tree.expandRow(0);
		assertEquals("Goal Input", tree.getPathForRow(2).getLastPathComponent().toString());
		login("pear");
		waitFor(() -> shows("login failed: HTTP 401") && tree.getRowCount() == 0);
	}

	@Test
	public void refreshListsAllAgainInANewSession() throws Exception {
		login("apple");
		waitFor(() -> tree.getRowCount() == 2);
		Object interactor = peer.getTM1ExtensionObjectPeer().getInteractor();
		// Blanking the property lets the wait below see that refresh stored a new listing.
		ui.getExtensionObject().setProperty("retrieved_cube_view_tree", "");
		act("refresh");
		waitFor(() -> ui.getExtensionObject().getProperty("retrieved_cube_view_tree") != "");
		assertNotSame(interactor, peer.getTM1ExtensionObjectPeer().getInteractor());
	}

	@Test
	public void previewShowsTheNodeProperties() throws Exception {
		ui.getExtensionObject().setProperty("tm1import.pm_host", url);
		act("preview");
		assertTrue(shows(url));
	}

	@Test
	public void helpLinksTheNativeTabOnly() throws Exception {
		open("modeler");
		act("help");
		// A fixed pause, since the help message would appear from another thread if it were shown
		// at all.
		Thread.sleep(300);
		assertFalse(shows("[nativeHelp]"));
		// Index 1 is the Filter tab, which only the modeler dialog has.
		ui.getJTabbedPane().setSelectedIndex(1);
		act("help");
		waitFor(() -> shows("[nativeHelp]shared_filter"));
	}

	@Test
	public void requestShowsItsProgressUntilItsEnd() throws Exception {
		peer.onInteractionEvent(new InteractionEvent(InteractionEvent.Type.begin, "listCubeViews", null));
		waitFor(() -> shows("Listing cubes..."));
		peer.onInteractionEvent(new InteractionEvent(InteractionEvent.Type.end, "listCubeViews", null));
		waitFor(() -> !shows("Listing cubes..."));
	}

	@Test
	public void closedDialogNoLongerListens() throws Exception {
		close();
		// Flushes the event queue so the windowClosed handler, which disposes the peer, has run
		// before connecting.
		SwingUtilities.invokeAndWait(() -> { });
		connect("");
		Thread.sleep(300);
		assertFalse(shows("Enter the PA URL"));
	}
}
