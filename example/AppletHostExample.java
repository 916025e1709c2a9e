import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import sun.plugin2.main.client.Plugin2EventListener;
import sun.plugin2.main.client.PluginEmbeddedFrame;

/**
 * The host's part: starts the event listener, then shows an applet frame and a frame that the
 * applet opens. Hold Command+Shift (Alt+Shift under X) and move the mouse over the applet to
 * show its detach frame.
 */
public class AppletHostExample {
    public static void main(String[] args) {
        // Comes first, so the listener exists before either frame below is shown.
        Plugin2EventListener.getInstance();

        PluginEmbeddedFrame appletFrame = new PluginEmbeddedFrame();
        appletFrame.add(new Label("The applet"));
        appletFrame.setBounds(100, 100, 300, 200);
        appletFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Closing the applet frame ends the whole process, the second frame included.
                    System.exit(0);
                }
            });
        appletFrame.setVisible(true);

        // An ordinary frame, not an applet frame, standing for a window the applet opens.
        Frame frame = new Frame("Opened by the applet");
        frame.setBounds(450, 100, 300, 200);
        frame.setVisible(true);
    }
}
