/*
 * Splash screen that loads images and then advances on each paint. It schedules RefreshTask with a
 * 100 ms delay and a 700 ms period. Frames 0 to 5 show the logo and frames 6 to 11 show the
 * background. From frame 12 on, once MenuImages.imagesLoaded is set, it builds MainCanvas, its
 * SettingsStore and the main menu, then switches to MainCanvas.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private static Image logoImage;
    public static Image backgroundImage;

    private int frame = 0;
    public static int canvasWidth;
    public static int canvasHeight;
    public static int backgroundColor = 16777215;
    public StartMiddlet midlet;
    private Timer timer;
    private MainCanvas mainCanvas;
    private boolean unsupportedMode = false;

    public SplashCanvas(StartMiddlet midlet) {
        this.midlet = midlet;
        this.setFullScreenMode(true);
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        try {
            // A loading failure is only logged, so the images may stay null; paint checks for
            // that.
            logoImage = Image.createImage("/logo.png");
            backgroundImage = Image.createImage("/background.png");
        } catch (Exception ex) {
            System.out.println(" prob in welcome ImageLoading");
        }

        // The instance is not kept. Paint waits for MenuImages.imagesLoaded before leaving the
        // splash.
        new MenuImages();
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new RefreshTask(this), 100L, 700L);
        }

    }

    public final void paint(Graphics g) {
        if (!this.unsupportedMode) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
            if (this.frame <= 5) {
                if (logoImage != null) {
                    g.drawImage(logoImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
            } else if (this.frame > 5 && this.frame <= 11) {
                if (backgroundImage != null) {
                    g.drawImage(backgroundImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
            } else if (this.frame >= 11 && MenuImages.imagesLoaded) {
                // The timer is cancelled first so no further ticks arrive after the switch.
                if (this.timer != null) {
                    this.timer.cancel();
                    this.timer = null;
                }

                this.mainCanvas = new MainCanvas(this);
                // SettingsStore is given the new controller, so it can only be created after
                // MainCanvas.
                this.mainCanvas.controller.settings = new SettingsStore(this.mainCanvas.controller);
                this.mainCanvas.menuBar.setup(AppStrings.mainMenuItems, 0, canvasWidth, 0, canvasHeight, AppStrings.appTitle, "", "");
                this.midlet.setScreen(this.mainCanvas);
            }

            ++this.frame;
        } else {
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);
            g.setFont(MainCanvas.smallFont);
            g.drawString("Not supported in this mode", this.getWidth() / 2, this.getHeight() / 2 - MainCanvas.smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please turn into landscape mode", this.getWidth() / 2, this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        }

    }

    public final void sizeChanged(int width, int height) {
        // The stored size is updated only when the new size is supported.
        if (this.getWidth() != 128 && this.getHeight() != 128) {
            this.unsupportedMode = true;
        } else {
            canvasWidth = width;
            canvasHeight = height;
            this.unsupportedMode = false;
        }
    }

    public final void refresh() {
        this.repaint();
    }
}
