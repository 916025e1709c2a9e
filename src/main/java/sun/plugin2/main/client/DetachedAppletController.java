package sun.plugin2.main.client;

import java.awt.Frame;

/** Shows and hides the detach frame of one applet frame. */
public class DetachedAppletController {
    private final PluginEmbeddedFrame appletFrame;
    DetachFrame detachFrame;

    DetachedAppletController(PluginEmbeddedFrame appletFrame) {
        this.appletFrame = appletFrame;
    }

    /** Shows the detach frame at the applet frame. */
    public void showFrame() {
        // Made on the first show and reused after that; hiding before any show does nothing.
        if (detachFrame == null) {
            detachFrame = new DetachFrame();
        }
        // Bounds are read again on every show, so a frame that has moved is still covered.
        detachFrame.setBounds(appletFrame.getBounds());
        detachFrame.setVisible(true);
    }

    public void hideFrame() {
        if (detachFrame != null) {
            detachFrame.setVisible(false);
        }
    }

    /** The frame shown over the applet frame while the applet can be detached. */
    public static class DetachFrame extends Frame {
    }
}
