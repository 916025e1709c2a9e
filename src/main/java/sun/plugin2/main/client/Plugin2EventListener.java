/*
 * Tracks which applet frame the user is working in and reacts to window and input activity across
 * the whole AWT toolkit. A single instance, created when the class loads, registers for component,
 * key, mouse, motion and window events and as a listener of the native key handler. When an
 * ordinary window is shown or activated, it inflates the dock icon once per process and brings the
 * process to the foreground. Key presses, key releases, mouse moves and mouse entries record the
 * enclosing applet frame. They also show that frame's detached applet controller while Command and
 * Shift are both held, and hide it otherwise.
 */
package sun.plugin2.main.client;

import com.apple.eawt.Application;
import com.sun.deploy.trace.Trace;
import com.sun.deploy.trace.TraceLevel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.SwingUtilities;

public class Plugin2EventListener implements MacOSXKeyHandler.Listener, AWTEventListener {

    /**
     * Creating this instance calls the constructor, which also creates the key handler singleton
     * if needed and so installs its native event tap.
     */
    static Plugin2EventListener INSTANCE = new Plugin2EventListener();
    static boolean debugEvents = false;

    /**
     * Set to true only in inflateDockIcon and never reset, so later calls to shouldInflateDockIcon
     * return false.
     */
    boolean dockIconInflated = false;
    /**
     * Null until an applet frame is shown, activated or receives a handled input event;
     * updateAppletDetachFrame uses it to find the detach controller.
     */
    PluginEmbeddedFrame activeAppletFrame;

    static public Plugin2EventListener getInstance() {
	return INSTANCE;
    }

    private Plugin2EventListener() {
	Toolkit.getDefaultToolkit().addAWTEventListener(this, 
							AWTEvent.COMPONENT_EVENT_MASK |
							AWTEvent.KEY_EVENT_MASK |
							AWTEvent.MOUSE_EVENT_MASK |
							AWTEvent.MOUSE_MOTION_EVENT_MASK |
							AWTEvent.WINDOW_EVENT_MASK);
	MacOSXKeyHandler.getInstance().addListener(this);
    }

    // Listener interface for MacOSXKeyHandler

    public void keyChanged(long keysDown) {

    }

    // Handles windows being shown or activated
    private void dispatchWindowEvent(AWTEvent ev) {
	Window w = (Window)ev.getSource();
        // Only shown and activated events do anything; other window and component events fall
        // through the switch unchanged.
        switch(ev.getID()) {
	    case ComponentEvent.COMPONENT_SHOWN:
	    case WindowEvent.WINDOW_ACTIVATED: 
		
		if (shouldInflateDockIcon(w)) {
		    inflateDockIcon();
		}

		if (affectsApplicationLevel(w)) {
		    activateAppletProcess();
		}

		if (!(w instanceof PluginEmbeddedFrame)) {
		    return;
		}

		if (activeAppletFrame != null && w==activeAppletFrame) {
		    return;
		}

		activeAppletFrame = (PluginEmbeddedFrame)w;
		break;
	}
    }


    public void eventDispatched(AWTEvent ev) {

	// A COMPONENT_SHOWN on a window is a ComponentEvent, not an InputEvent, so it takes this
	// branch; key and mouse events on a window go to the input path below.
	if (ev instanceof WindowEvent ||
	    (!(ev instanceof InputEvent) && ev.getSource() instanceof Window)) {

	    if (debugEvents) Trace.println("Handling window event", TraceLevel.UI);

	    dispatchWindowEvent(ev);
	    return;
	} else if (!(ev instanceof InputEvent)) {
	    return;
	}

	if (debugEvents) Trace.println("Handling key/mouse event", TraceLevel.UI);

	// Clicks, drags, exits and key-typed events are ignored here.
	switch(ev.getID()) {
	    case MouseEvent.MOUSE_MOVED:
	    case MouseEvent.MOUSE_ENTERED:
	    case KeyEvent.KEY_PRESSED: 
	    case KeyEvent.KEY_RELEASED:

		// This runs before activeAppletFrame is updated below, so the show or hide decision uses
		// the frame recorded by an earlier event.
		updateAppletDetachFrame();

		Object src = ev.getSource();
		if (!(src instanceof Component)) {
		    return;
		}

		Component c = (Component)src;
		Window w = SwingUtilities.getWindowAncestor(c);

		// Only consider the activeAppletFrame when the event
		// occurs within an applet frame, or not at all

		if (!(w instanceof PluginEmbeddedFrame)) {
		    return;
		}

		activeAppletFrame = (PluginEmbeddedFrame)w;
		break;
	}

    }

    /**
     * Applet frames, detach frames, popups and null count as not ordinary, so they neither inflate
     * the dock icon nor raise the process.
     */
    private boolean isOrdinaryWindow(Window w) {
	if (w == null ||
	    w instanceof PluginEmbeddedFrame ||
	    w instanceof DetachedAppletController.DetachFrame ||
	    w.getType()==Window.Type.POPUP) {
	    return false;
	}

	return true;
    }

    private boolean shouldInflateDockIcon(Window w) {
	if (dockIconInflated) {
	    return false;
	}

	// Modal dialogs are excluded from inflation, but affectsApplicationLevel still lets them bring
	// the process forward.
	if ((w instanceof Dialog && ((Dialog)w).isModal())) {
	    return false;
	}

	return isOrdinaryWindow(w);
    }

    private boolean affectsApplicationLevel(Window w) {
	return isOrdinaryWindow(w);
    }

    static void inflateDockIcon() {

	// The flag is set before the privileged block, so the block runs at most once even when
	// ProcessUI reports it is already inflated.
	if (INSTANCE.dockIconInflated) {
	    return;
	}

	INSTANCE.dockIconInflated = true;
	Trace.println("Inflating dock icon", TraceLevel.UI);
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
		    ProcessUI processUI = ProcessUI.getInstance();
		    if (processUI.isInflated()) {
			// Already inflated
			return null;
		    }
		    com.apple.eawt.Application eawtApp = com.apple.eawt.Application.getApplication();
		    eawtApp.setDockIconImage(eawtApp.getDockIconImage());
		    processUI.inflateDockIcon();
		    return null;
		}
	    });
    }

    static void activateAppletProcess() {
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
		    com.apple.eawt.Application.getApplication().requestForeground(true);
		    
		    return null;
		}
	    });
    }

    private void updateAppletDetachFrame() {
	if (debugEvents) Trace.println("Testing for applet detach", TraceLevel.UI);
	MacOSXKeyHandler h = MacOSXKeyHandler.getInstance();
	DetachedAppletController c = getDetachedAppletController();
	if (c == null) {
	    return;
	}

	// Each modifier is tested by a separate native call; any qualifying event without both keys
	// held hides the frame.
	if (h.isKeyDown(MacOSXKeyHandler.NSCommandKeyMask) &&
	    h.isKeyDown(MacOSXKeyHandler.NSShiftKeyMask)) {
	    c.showFrame();
	} else {
	    c.hideFrame();
	}
    }

    private DetachedAppletController getDetachedAppletController() {
	if (activeAppletFrame == null) {
	    return null;
	}

	return activeAppletFrame.getDetachedAppletController();
    }



}
