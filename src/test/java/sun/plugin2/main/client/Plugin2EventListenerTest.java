/*
 * Shows frames, dialogs and applet frames and checks how Plugin2EventListener reacts: which
 * windows make com.apple.eawt.Application print a foreground request, which applet frame it holds
 * as active, and that Command+Shift with the pointer over an applet shows its detach frame.
 */
package sun.plugin2.main.client;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class Plugin2EventListenerTest extends AwtTestCase {
    /**
     * Created with each test instance, so the listener exists before any window in the test is
     * shown.
     */
    final Plugin2EventListener listener = Plugin2EventListener.getInstance();

    PluginEmbeddedFrame showApplet(int x) {
        PluginEmbeddedFrame f = new PluginEmbeddedFrame();
        f.add(new Label("applet"));
        f.setLocation(x, 100);
        show(f);
        return f;
    }

    @Test
    public void ordinaryWindowsAndModalDialogsBringTheProcessForward() {
        Frame frame = new Frame();
        show(frame);
        assertTrue(printed("requestForeground(true)") > 0);
        // Clearing the captured output makes the next count cover only the dialog.
        out.reset();
        show(new Dialog(frame, true));
        assertTrue(printed("requestForeground(true)") > 0);
        disposeWindows();
        out.reset();
        showApplet(100);
        assertEquals(0, printed("requestForeground"));
    }

    @Test
    public void lastShownOrTouchedAppletFrameIsActive() {
        PluginEmbeddedFrame first = showApplet(100);
        // At x 100 and 400, with the 200-pixel width that show sets, the two frames do not
        // overlap, so the pointer over one is never over the other.
        PluginEmbeddedFrame second = showApplet(400);
        assertSame(second, listener.activeAppletFrame);
        show(new Frame());
        assertSame(second, listener.activeAppletFrame);
        moveMouseOver(first.getComponent(0), 0);
        assertSame(first, listener.activeAppletFrame);
    }

    @Test
    public void commandShiftShowsTheDetachFrame() {
        PluginEmbeddedFrame applet = showApplet(100);
        DetachedAppletController controller = applet.getDetachedAppletController();
        robot.keyPress(KeyEvent.VK_META);
        robot.keyPress(KeyEvent.VK_SHIFT);
        moveMouseOver(applet.getComponent(0), 0);
        assertTrue(controller.detachFrame.isShowing());
        robot.keyRelease(KeyEvent.VK_SHIFT);
        robot.keyRelease(KeyEvent.VK_META);
        moveMouseOver(applet.getComponent(0), 10);
        assertFalse(controller.detachFrame.isShowing());
    }
}
