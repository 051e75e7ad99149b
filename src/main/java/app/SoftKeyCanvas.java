package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Handles soft key operations for time zone display
 */
public final class SoftKeyCanvas extends Canvas {

    // Stores the index of last selected menu item
    public static int lastSettingIndex = 0;

    // Reference to parent SlideCanvas
    private SlideCanvas controller;

    // Screen dimensions
    private int screenWidth;
    private int screenHeight;

    /**
     * Constructor that initializes the soft key canvas
     * @param parent The parent SlideCanvas that contains this canvas
     */
    public SoftKeyCanvas(SlideCanvas parent) {
        // Store reference to parent
        controller = parent;

        // Enable full screen mode
        setFullScreenMode(true);

        // Get screen dimensions
        screenWidth = getWidth();
        // Read once here; paint keeps using these values if the canvas size later changes.
        screenHeight = getHeight();
    }

    /**
     * Paints the canvas contents including menu bar and soft key labels
     * @param g Graphics object for drawing
     */
    public final void paint(Graphics g) {
        // Paint the menu bar from parent controller
        controller.host.menuBar.paint(g);

        // Set labels for soft keys
        String rightLabel = "Back";
        String leftLabel = "Select";

        // Setup drawing parameters
        g.setColor(0x000066FF);  // Blue background
        // The footer bar is one bold-font line high and flush with the bottom edge.
        g.fillRect(0, screenHeight - MainCanvas.boldFont.getHeight(), screenWidth, MainCanvas.boldFont.getHeight());
        
        // Setup text drawing
        g.setColor(255, 255, 255);  // White text
        g.setFont(MainCanvas.boldFont);
        
        // Draw soft key labels
        if (leftLabel.length() > 0) {
            g.drawString(leftLabel, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (rightLabel.length() > 0) {
            g.drawString(rightLabel, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }
        
        // Reset font to small
        g.setFont(MainCanvas.smallFont);
    }

    /**
     * Handles key press events
     * @param e The key code of the pressed key
     */
    protected final void keyPressed(int e) {
        // Handle different key presses
        switch (e) {
            case -5: // Fire key
            // Fire and the left soft key share this branch. The selection is read before the key
            // is passed to the menu bar below. Item 0 lists hour labels, and items 1 to 3 all list
            // cityTimeZones. Any other index is still saved to lastSettingIndex but changes no
            // screen.
            case -6: // Left soft key "Select"
            // Store the selected menu item index
            int selectedIndex = controller.host.menuBar.selected;
            
            // Remember it in the static field
            lastSettingIndex = selectedIndex;
            
            // Debug output
            System.out.println("prevSettingIndex========" + lastSettingIndex);
            
            // Setup appropriate menu based on selected item
            if (selectedIndex == 0) {
                // Time display settings
                controller.resultCanvas.list.initList(TimeZoneData.hourLabels, 0, MainCanvas.boldFont.getHeight() << 1);
                controller.host.splash.midlet.setScreen(controller.resultCanvas);
            } else if (selectedIndex == 1) {
                // City selection
                controller.resultCanvas.list.initList(TimeZoneData.cityTimeZones, 0, MainCanvas.boldFont.getHeight() << 1);
                controller.host.splash.midlet.setScreen(controller.resultCanvas);
            } else if (selectedIndex == 2) {
                // Another city selection
                controller.resultCanvas.list.initList(TimeZoneData.cityTimeZones, 0, MainCanvas.boldFont.getHeight() << 1);
                controller.host.splash.midlet.setScreen(controller.resultCanvas);
            } else if (selectedIndex == 3) {
                // Another city selection
                controller.resultCanvas.list.initList(TimeZoneData.cityTimeZones, 0, MainCanvas.boldFont.getHeight() << 1);
                controller.host.splash.midlet.setScreen(controller.resultCanvas);
            }
            break;
            case -7: // Right soft key - return to previous screen
            // Save current time settings before returning
            controller.settings.writeTimeRecord(SlideCanvas.currentCityChoice, SlideCanvas.firstCityChoice, SlideCanvas.secondCityChoice);
            controller.settings.readTimeRecord();
            // After the screen switch, the key still reaches the menu bar and this canvas is still
            // repainted.
            controller.host.splash.midlet.setScreen(controller);
            break;
        }
        
        // Pass key to menu bar for additional handling
        controller.host.menuBar.handleKey(e);
        
        // Request canvas repaint
        repaint();
    }
}
