package sun.plugin2.main.client;

import java.awt.Frame;

/** The frame an applet is shown in. */
public class PluginEmbeddedFrame extends Frame {
    /**
     * Each applet frame has one controller for its whole life, made along with the frame.
     */
    private final DetachedAppletController detachedAppletController =
        new DetachedAppletController(this);

    public DetachedAppletController getDetachedAppletController() {
        return detachedAppletController;
    }
}
