package sun.plugin2.main.client;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;

/** What the tests share: a robot, and standard output since the class started. */
abstract class AwtTestCase {
    /**
     * Static, so output from all tests of the class collects here until reset.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static Robot robot;

    @BeforeClass
    public static void start() throws Exception {
        // System.out stays redirected for the rest of the process.
        System.setOut(new PrintStream(out, true));
        robot = new Robot();
    }

    @After
    public void disposeWindows() {
        // Disposes every window in the process, named by the test or not, so each test starts with
        // none.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
        settle();
    }

    /** Waits for the event queue, then for what the tap and the windows post after it. */
    static void settle() {
        robot.waitForIdle();
        // The fixed pause covers events posted after the queue first went idle.
        robot.delay(300);
        robot.waitForIdle();
    }

    /** Shows the window from the event dispatch thread, as a modal dialog must be. */
    static void show(final Window w) {
        w.setSize(200, 100);
        // invokeLater returns at once, so a modal setVisible, which blocks, never holds the test
        // thread.
        EventQueue.invokeLater(new Runnable() {
                public void run() {
                    w.setVisible(true);
                }
            });
        settle();
    }

    static void moveMouseOver(Component c, int dx) {
        Point p = c.getLocationOnScreen();
        // Aims at c's centre moved dx to the right: a 200-wide component at x 100 gives x 200 +
        // dx.
        robot.mouseMove(p.x + c.getWidth() / 2 + dx, p.y + c.getHeight() / 2);
        settle();
    }

    static int printed(String text) {
        // The limit -1 keeps trailing empty pieces, so pieces minus one counts matches: "abab"
        // split on "ab" gives 3 pieces, so 2.
        return out.toString().split(Pattern.quote(text), -1).length - 1;
    }
}
