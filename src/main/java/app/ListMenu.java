package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu component that provides navigation functionality in a vertical list
 */
public final class ListMenu {
	
	// Index of the currently selected menu item
	public int selected = 0;
	
	// Menu dimensions
	private int left;   // Left x-coordinate
	private int top;    // Top y-coordinate
	private int right;  // Right x-coordinate
	private int bottom; // Bottom y-coordinate
	private int lineHeight=0;    // Height of each menu item line
	private int visibleRows=0;   // Number of menu items that can be displayed at once
	private int itemsTop=0;      // Y-coordinate of the first menu item
	private int scrollOffset=0;  // Offset for scrolling through menu items
	
	// Array of menu item labels
	private String[] items;  
	
	// Fonts for normal and highlighted menu items
	private Font normalFont;
	private Font boldFont;
	
	// Appearance properties
	private int highlightColor=3394662;  // Color for highlighted selection
	private int textX=0;                 // X-coordinate for text rendering
	
	// Menu labels
	private String title="";      // Menu title
	private String leftLabel="";  // Left soft key label
	private String rightLabel=""; // Right soft key label
	
	/**
	 * Constructor initializes font resources
	 */
	public ListMenu()
	{
		normalFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		boldFont=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
	}
		
	/**
	 * Sets up the menu with items and configuration
	 * @param menuItems Array of menu item labels
	 * @param useImages Not used
	 * @param rightBound Right boundary for the menu
	 * @param leftBound Not used; the left boundary is always 0
	 * @param bottomBound Bottom boundary for the menu
	 * @param menuTitle Title of the menu
	 * @param leftSoftKey Text for left soft key
	 * @param rightSoftKey Text for right soft key
	 */
	public final void setup(String[] menuItems,int useImages,int rightBound,int leftBound,int bottomBound,String menuTitle,String leftSoftKey,String rightSoftKey)
	{
		// Store menu configuration
		title=menuTitle;
		leftLabel=leftSoftKey;
		rightLabel=rightSoftKey;
		items=menuItems;
		
		// Set menu boundaries
		left=0;
		top=0;
		right=rightBound;
		bottom=bottomBound;
		
		// Calculate line height based on available images or font
		if(MenuImages.menuBar1Image!=null)
		lineHeight=MenuImages.menuBar1Image.getHeight()+1;
		else
		lineHeight=normalFont.getHeight()+1;
		
		// Calculate initial top position
		int lineHeightTemp=normalFont.getHeight()+2;
		// Throws ArithmeticException when items is empty. Items start at the larger of one item's
		// share of the height and the font height plus 2. With bottom 320 and 10 items the share
		// is 32, which beats the 16 from a 14-pixel font.
		int toptemp=(bottom-top)/items.length;
		if(lineHeightTemp<toptemp)
		top=toptemp;
		else
		top=lineHeightTemp;
		
		// Calculate number of visible rows
		visibleRows=(bottom-top)/lineHeight;
		// visibleRows ends up as the index of the last row shown without scrolling, so
		// visibleRows+1 rows fit: (320-32)/15 = 19, minus 1 gives 18.
		visibleRows=visibleRows-1;
		
		// Reset selection and scrolling
		selected=0;
		// From here on itemsTop always equals top - scrollOffset*lineHeight, because every branch
		// of handleKey moves both together.
		itemsTop=top;
		scrollOffset=0;
		
		// Center text horizontally
		textX=(left+right)/2;
	}
	
	/**
	 * Draws the menu title
	 * @param g Graphics context
	 * @param panelTitle Title text to display
	 */
	public final void drawTitle(Graphics g,String panelTitle)
	{
		// Set bold font for title
		g.setFont(boldFont);
		
		// Draw title background
		g.setColor(0x000066FF);
		g.fillRect(0,0, right,AppStrings.labelFont.getHeight());
		
		// Draw title text
		g.setColor(255,255,255);
		g.setFont(AppStrings.labelFont);
		g.drawString(panelTitle,right/2,0,Graphics.HCENTER|Graphics.TOP);
		
		// Reset font
		g.setFont(normalFont);
	}
	
	/**
	 * Draws the footer with soft key labels
	 * @param g Graphics context
	 * @param leftText Text for left soft key
	 * @param rightText Text for right soft key
	 */
	public final void drawFooter(Graphics g,String leftText,String rightText)
	{
		// Update label values
		leftLabel=leftText;
		rightLabel=rightText;
		
		// Reset clip to full screen
		g.setClip(0,0,SplashCanvas.canvasWidth,SplashCanvas.canvasHeight);
		
		// Set bold font for footer
		g.setFont(boldFont);
		
		// Draw footer background
		g.setColor(0x000066FF);
		// The bar is one bold-font line high and ends at bottom, where the labels are
		// bottom-anchored.
		g.fillRect(0,bottom-boldFont.getHeight(),right,boldFont.getHeight());
		
		// Draw footer text
		g.setColor(255,255,255);
		if(leftLabel.length()>0)
		g.drawString(leftLabel,0,bottom,Graphics.LEFT|Graphics.BOTTOM);
		if(rightLabel.length()>0)
		g.drawString(rightLabel,right,bottom,Graphics.RIGHT|Graphics.BOTTOM);
		
		// Reset font
		g.setFont(normalFont);
	}
	
	/**
	 * Renders the complete menu including background, items, and controls
	 * @param g Graphics context
	 */
	public final void paint(Graphics g)
	{
		// Set default font
		g.setFont(normalFont);
		
		// Clear background
		g.setColor(255,255,255);
		g.fillRect(left,top,right-left+1,bottom-top);
		
		// Draw background images if available
		if(SplashCanvas.backgroundImage!=null)
		g.drawImage(SplashCanvas.backgroundImage,SplashCanvas.canvasWidth/2,SplashCanvas.canvasHeight/2,Graphics.VCENTER|Graphics.HCENTER);
		if(MenuImages.transparentImage!=null)
		g.drawImage(MenuImages.transparentImage,SplashCanvas.canvasWidth/2,SplashCanvas.canvasHeight/2,Graphics.VCENTER|Graphics.HCENTER);
		
		// Draw menu title
		drawTitle(g,title);
		
		// Set clip for menu items area
		g.setClip(left,top,right-left+1,bottom-top);
		
		// Draw each menu item
		for(int loopVar=0;loopVar<items.length;loopVar++)
		{
			// Every item is drawn, and the clip set above hides rows scrolled above top or below
			// bottom.
			if(loopVar==selected)
			{
				// Draw selection highlight
				if(MenuImages.menuBar1Image!=null)
				g.drawImage(MenuImages.menuBar1Image,textX,itemsTop+loopVar*lineHeight,Graphics.HCENTER|Graphics.TOP);
				else
				{
					g.setColor(highlightColor);
					g.drawRoundRect(left,itemsTop+loopVar*lineHeight,right-left,lineHeight,3,3);
				}
				
				// Draw selected item text
				g.setColor(255,255,255);
				g.setFont(AppStrings.labelFont);
				// The quarter-font-height offset pushes the text down inside its row, so a
				// 16-pixel font gives 4 pixels.
				synchronized (this) {g.drawString(items[loopVar],textX,itemsTop+loopVar*lineHeight+normalFont.getHeight()/4,Graphics.HCENTER|Graphics.TOP);}
			}
			else
			{
				// Draw non-selected item background
				if(MenuImages.menuBar2Image!=null)
				g.drawImage(MenuImages.menuBar2Image,textX,itemsTop+loopVar*lineHeight,Graphics.HCENTER|Graphics.TOP);
				
				// Draw non-selected item text
				g.setColor(255,255,255);
				g.setFont(AppStrings.titleFont);
				g.drawString(items[loopVar],textX,itemsTop+loopVar*lineHeight+normalFont.getHeight()/4,Graphics.HCENTER|Graphics.TOP);
			}
		}
		
		// Draw footer; the background bar is only drawn when a label is present
		g.setColor(0x000066FF);
		if(leftLabel.length()>0 || rightLabel.length()>0)
		g.fillRect(0,bottom-boldFont.getHeight(),right,boldFont.getHeight());
		g.setColor(255,255,255);
		g.setFont(boldFont);
		if(leftLabel.length()>0)
		g.drawString(leftLabel,0,bottom,Graphics.LEFT|Graphics.BOTTOM);
		if(rightLabel.length()>0)
		g.drawString(rightLabel,right,bottom,Graphics.RIGHT|Graphics.BOTTOM);
		g.setFont(normalFont);
	}
	
	/**
	 * Handles key press events for menu navigation
	 * @param e Key event to process
	 */
	public final void handleKey(int e)
	{
		// Any other key code leaves the selection and scrolling untouched.
		switch(e)
		{
			case -2:  // Down arrow key
			case Canvas.KEY_NUM8:  // '8' key
			selected++;
			
			// Wrap around to first item if at end
			if(selected>items.length-1)
			{
				// Wrapping to the first item also rewinds the scroll, which restores itemsTop ==
				// top.
				selected=0;
				itemsTop=top;
				scrollOffset=0;
			}
			// Scroll down if needed
			else if(selected>visibleRows+scrollOffset)
			{
				// Scroll one row once the selection passes the last visible row index.
				itemsTop-=lineHeight;
				scrollOffset++;
			}
			break;
			
			case -1:  // Up arrow key
			case Canvas.KEY_NUM2:  // '2' key
			selected--;
			
			// Wrap around to last item if at beginning
			if(selected<0)
			{
				selected=items.length-1;
				// Scroll only when the list is longer than the visible rows. An offset of
				// items.length - visibleRows - 1 puts the last item on row visibleRows. With 25
				// items and visibleRows 18 the offset is 6 and itemsTop is top - 6*lineHeight.
				if(selected>=visibleRows)
				{
					itemsTop=top-(items.length-visibleRows-1)*lineHeight;
					scrollOffset=items.length-visibleRows-1;
				}
			}
			// Scroll up if needed
			else if(selected<scrollOffset && itemsTop<top)
			{
				// Under the itemsTop invariant, itemsTop<top is the same test as scrollOffset>0.
				// The offset drops one row at a time, so it reaches 0 when the selection does.
				scrollOffset--;
				itemsTop+=lineHeight;
			}
			break;
		}
	}
}
