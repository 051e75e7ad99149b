package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Displays help content with scrolling functionality
 */
public final class HelpCanvas extends Canvas {
	
	// Reference to the main application controller
	private MainCanvas owner;
	
	// Component for scrollable help text
	private ScrollText helpText;
	
	// Device screen dimensions
	private int screenWidth=0;  // Width of the screen
	private int screenHeight=0; // Height of the screen
	
	/**
	 * Constructor initializes the help canvas
	 * @param controller Reference to parent controller
	 */
	public HelpCanvas(MainCanvas controller)
	{
		// Store reference to parent controller
		owner=controller;
		
		// Enable full-screen mode for this canvas
		setFullScreenMode(true);
		
		// Get device screen dimensions
		screenWidth=getWidth();
		screenHeight=getHeight();
	}
	
	/**
	 * Sets the help text content
	 * @param content Help text content to display
	 */
	public final void setHelpText(String content)
	{
		// Check if there's valid content to display
		if(content.length()>1)
		{
			// Create scrollable text view with content
			helpText=new ScrollText(content,screenWidth,screenHeight);
		}
		else
		{
			// Show placeholder text when no content is available
			helpText=new ScrollText("No Help file found",screenWidth,screenHeight);
		}
	}
	
	/**
	 * Renders the help canvas
	 * @param g Graphics context for drawing
	 */
	public final void paint(Graphics g)
	{
		// Set default font for text rendering
		g.setFont(MainCanvas.smallFont);
		
		// Fill background with solid color
		g.setColor(SplashCanvas.backgroundColor);
		g.fillRect(0,0,g.getClipWidth(),g.getClipHeight());
		
		// Draw transparent overlay if available
		if(MenuImages.transparentImage!=null)
		g.drawImage(MenuImages.transparentImage,SplashCanvas.canvasWidth/2,SplashCanvas.canvasHeight/2,Graphics.VCENTER|Graphics.HCENTER);
		
		// Set black text color for main content
		g.setColor(0);
		
		// Draw help text
		helpText.paint(g);
		
		// Set black color for the soft key label
		g.setColor(0);
		
		// Use bold font for control labels
		g.setFont(MainCanvas.boldFont);
		
		// Draw "Back" command label
		g.drawString("Back",getWidth(),getHeight(),Graphics.BOTTOM|Graphics.RIGHT);
			
		// Reset to normal font
		g.setFont(MainCanvas.smallFont);
	}
	
	/**
	 * Handles key press events
	 * @param e Key code of the pressed key
	 */
	public final void keyPressed(int e)
	{
		// Let the help text component handle scrolling
		helpText.handleKey(e);
		
		// Process command key input
		switch(e)
		{
			case -7: // Right soft key "Back"
			// Return to main menu
			owner.menuBar.setup(AppStrings.mainMenuItems,0,screenWidth,0,screenHeight,AppStrings.appTitle,"","");
			owner.menuBar.selected=MainCanvas.menuState; // Restore saved state
			owner.splash.midlet.setScreen(owner);
			break;
		}
		
		// Request canvas redraw
		repaint();
	}
}
