/*
 * Drives MacOSXKeyHandler with real key presses from the shared robot, checking that repeated
 * getInstance calls install its tap once, that isKeyDown reports held modifier masks, and that
 * listeners are called on the event dispatch thread until they remove themselves.
 */
package sun.plugin2.main.client;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MacOSXKeyHandlerTest extends AwtTestCase {
    /**
     * Both modifier bits together; the test expects isKeyDown with this mask to be true only while
     * both keys are held, so Command alone gives false.
     */
    static final long COMMAND_SHIFT =
        MacOSXKeyHandler.NSCommandKeyMask | MacOSXKeyHandler.NSShiftKeyMask;

    @Test
    public void tapIsInstalledOnceAndTellsHeldKeys() {
        // A second call follows only so that the single "tap installed" counted at the end shows
        // both calls share one tap.
        MacOSXKeyHandler.getInstance();
        MacOSXKeyHandler h = MacOSXKeyHandler.getInstance();
        robot.keyPress(KeyEvent.VK_META);
        settle();
        assertTrue(h.isKeyDown(MacOSXKeyHandler.NSCommandKeyMask));
        assertFalse(h.isKeyDown(COMMAND_SHIFT));
        robot.keyPress(KeyEvent.VK_SHIFT);
        settle();
        assertTrue(h.isKeyDown(COMMAND_SHIFT));
        robot.keyRelease(KeyEvent.VK_META);
        robot.keyRelease(KeyEvent.VK_SHIFT);
        settle();
        assertFalse(h.isKeyDown(MacOSXKeyHandler.NSShiftKeyMask));
        assertEquals(1, printed("tap installed"));
    }

    /** Both listeners take themselves off when first called; neither may keep the other from it. */
    @Test
    public void listenersAreToldOnTheEventThreadUntilRemoved() {
        final List calls = new ArrayList();
        for (int i = 0; i < 2; i++) {
            MacOSXKeyHandler.getInstance().addListener(new MacOSXKeyHandler.Listener() {
                    public void keyChanged(long keysDown) {
                        assertTrue(EventQueue.isDispatchThread());
                        calls.add(Long.valueOf(keysDown));
                        MacOSXKeyHandler.getInstance().removeListener(this);
                    }
                });
        }
        robot.keyPress(KeyEvent.VK_META);
        robot.keyPress(KeyEvent.VK_SHIFT);
        settle();
        robot.keyRelease(KeyEvent.VK_SHIFT);
        robot.keyRelease(KeyEvent.VK_META);
        settle();
        assertEquals(2, calls.size());
        // Equal values mean both listeners were told of the same first change, so the first one
        // removing itself during the call did not keep the second from being told.
        assertEquals(calls.get(0), calls.get(1));
        assertTrue((((Long)calls.get(0)).longValue() & MacOSXKeyHandler.NSCommandKeyMask) != 0);
    }
}
