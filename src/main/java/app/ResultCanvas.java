/*
 * Full-screen canvas hosting the CityListScreen list and the MultiTapInput search line. paint
 * draws the list, then the search strip and the Ok/Back footer. Key presses are forwarded to the
 * list. The static first* and second* strings hold the formatted city, time and date written by
 * CityListScreen's calculate methods.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ResultCanvas extends Canvas {
    public SlideCanvas controller;
    public CityListScreen list;
    public MultiTapInput input;
    private boolean unsupportedMode = false;
    /**
     * Static, so the values persist across instances and screens.
     */
    public static String firstCity = " ";
    public static String firstTime = " ";
    public static String firstDate = " ";
    public static String secondCity = " ";
    public static String secondTime = " ";
    public static String secondDate = " ";

    public ResultCanvas(SlideCanvas controller) {
        this.setFullScreenMode(true);
        this.controller = controller;
        this.list = new CityListScreen(this);
        this.input = new MultiTapInput(this);
    }

    public final void paint(Graphics g) {
        if (!this.unsupportedMode) {
            this.list.paintList(g);
            g.setColor(10077838);
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            // The search strip sits two bold-font lines above the bottom, with the searching image
            // in the lowest line. This matches the space CityListScreen reserves under the list.
            g.fillRect(0, this.getHeight() - (MainCanvas.boldFont.getHeight() << 1), this.getWidth(), MainCanvas.boldFont.getHeight());
            g.drawImage(MenuImages.searchingImage, 0, this.getHeight() - MainCanvas.boldFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            g.setColor(0);
            g.drawString(this.input.text, MenuImages.searchingImage.getWidth() + 1, this.getHeight() - (MainCanvas.boldFont.getHeight() << 1), Graphics.TOP | Graphics.LEFT);
            this.controller.host.menuBar.drawFooter(g, "Ok", "Back");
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
        // Either dimension equal to 128 counts as supported; otherwise the notice is painted
        // instead.
        if (this.getWidth() != 128 && this.getHeight() != 128) {
            this.unsupportedMode = true;
        } else {
            this.unsupportedMode = false;
        }
    }

    public final void keyPressed(int keyCode) {
        // For this key, openTimeSetup runs here, and then list.handleKey clears the input and
        // switches back to the selector.
        if (keyCode == -7) {
            this.controller.openTimeSetup();
        }

        this.list.handleKey(keyCode);
        this.repaint();
    }

    public final void refresh() {
        this.repaint();
    }
}
