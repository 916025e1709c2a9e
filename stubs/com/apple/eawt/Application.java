/*
 * Stand-in for macOS's com.apple.eawt.Application, which only macOS has: it keeps the dock
 * image and prints each dock and foreground request on standard output.
 */
package com.apple.eawt;

import java.awt.Image;

public class Application {
    private static final Application application = new Application();

    private Image dockIconImage;

    public static Application getApplication() {
        return application;
    }

    public Image getDockIconImage() {
        return dockIconImage;
    }

    public void setDockIconImage(Image image) {
        dockIconImage = image;
        System.out.println("setDockIconImage(" + image + ")");
    }

    /**
     * Only prints; macOS's brings the app forward.
     */
    public void requestForeground(boolean allWindows) {
        System.out.println("requestForeground(" + allWindows + ")");
    }
}
