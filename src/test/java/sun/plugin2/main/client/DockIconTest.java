package sun.plugin2.main.client;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Frame;

import org.junit.Test;

/** In a process of its own, as the dock icon is inflated once per process. */
public class DockIconTest extends AwtTestCase {
    @Test
    public void firstOrdinaryWindowInflatesTheDockIconOnce() {
        Plugin2EventListener.getInstance();
        show(new Dialog((Frame)null, true));
        show(new PluginEmbeddedFrame());
        assertFalse(ProcessUI.getInstance().isInflated());
        show(new Frame());
        assertTrue(ProcessUI.getInstance().isInflated());
        // A second ordinary frame must not inflate again, so each message appears exactly once.
        show(new Frame());
        assertEquals(1, printed("Inflating dock icon"));
        assertEquals(1, printed("setDockIconImage"));
    }
}
