/*
 * Home canvas that paints the background and the ListMenu, and opens the screen for the
 * highlighted entry when a confirm key is pressed. Its constructor sets the static small and bold
 * fonts that CityListScreen and ResultCanvas read, so it must exist before those screens paint. It
 * also builds the SlideCanvas controller and the help canvas that the menu entries switch to.
 * After dispatching a key, keyPressed always passes the same key to the menu bar and repaints.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas {
    public static Font smallFont;
    public static Font boldFont;
    public ListMenu menuBar;
    public SlideCanvas controller;
    public SplashCanvas splash;
    /**
     * Records which entry was opened last: 0 for settings, 1 for the license text, 2 for the help
     * text.
     */
    public static int menuState = 0;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean initialized = false;
    private HelpCanvas helpCanvas;
    private boolean unsupportedMode = false;

    public MainCanvas(SplashCanvas splash) {
        this.setFullScreenMode(true);
        this.splash = splash;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // Both fonts are static and shared across screens.
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.menuBar = new ListMenu();
        this.controller = new SlideCanvas(this);
        this.helpCanvas = new HelpCanvas(this);
    }

    public final void paint(Graphics g) {
        // White fill first, then the images centred using SplashCanvas's stored size. Each image
        // is null-checked because loading can fail in SplashCanvas.
        if (!this.unsupportedMode) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setFont(smallFont);
            if (SplashCanvas.backgroundImage != null)
                g.drawImage(SplashCanvas.backgroundImage, SplashCanvas.canvasWidth / 2, SplashCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (MenuImages.transparentImage != null)
                g.drawImage(MenuImages.transparentImage, SplashCanvas.canvasWidth / 2, SplashCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

            this.menuBar.paint(g);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);
            g.setFont(smallFont);
            g.drawString("Not supported in this mode", this.getWidth() / 2, this.getHeight() / 2 - smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please turn into landscape mode", this.getWidth() / 2, this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }

    }

    public final void sizeChanged(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        // A canvas is supported when either dimension is 128: 128x160 passes, while 240x320 shows
        // the notice.
        if (this.getWidth() != 128 && this.getHeight() != 128) {
            this.unsupportedMode = true;
        } else {
            this.unsupportedMode = false;
        }
    }

    public final void keyPressed(int keyCode) {
        // Keys -6, -5 and 5 all confirm, and the action depends on the menu bar's current index.
        switch (keyCode) {
            case -6:
            case -5:
            case Canvas.KEY_NUM5:
                switch (this.menuBar.selected) {
                    case 0:
                        menuState = 0;
                        this.splash.midlet.setScreen(this.controller);
                        break;
                    case 1:
                        menuState = 1;
                        // The help scroll position is reset so the text opens at the top.
                        ScrollText.thumbY = 0;
                        ScrollText.scrollPos = 0;
                        this.helpCanvas.setHelpText(AppStrings.licenseText);
                        this.splash.midlet.setScreen(this.helpCanvas);
                        break;
                    case 2:
                        menuState = 2;
                        ScrollText.thumbY = 0;
                        ScrollText.scrollPos = 0;
                        this.helpCanvas.setHelpText(" >      World Time Analyzer is a single place where you can find, analyze and view the date & time of multiple City/Country at a time. >      >     Settings: Allows you to select and set the city and time. On the basis of selected time, this application will display the Date & Time of other selected city/country. >      >     Reset: Reset the time of all selected city in respect of current device time.");
                        this.splash.midlet.setScreen(this.helpCanvas);
                        break;
                    case 3:
                        // The clock timer is stopped before the application is destroyed.
                        this.controller.stopClockTimer();
                        this.splash.midlet.destroyApp(true);
                    default:
                        break;
                }
            default:
        }

        // Every key, confirm keys included, also reaches the menu bar.
        this.menuBar.handleKey(keyCode);
        this.repaint();
    }
}
