package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Manages scrolling text display with a vertical scrollbar
 */
final class ScrollText {
	
	// Dimensions and layout properties
	private int scrollBarWidth=4;          // Width of the scrollbar
	private int thumbHeight=0;             // Height of the scrollbar thumb
	/**
	 * Static, as is scrollPos, so every ScrollText shares one thumb position and scroll offset.
	 * Each constructor call that gets through the try below resets both.
	 */
	public static int thumbY=0;            // Y position of the scrollbar thumb
	private int scrollColor=0x00488AC7;    // Color of the scrollbar thumb
	private int borderWidth=1;             // Width of the border
	private int borderColor=0x00C68E17;    // Border color
	private int fillColor=0x00FFFFFF;      // Background fill color
	private Font font;                // Text font
	private int reserved=0;                // Unused
	private int padding=1;                 // Padding around text
	private int lineSpacing=2;             // Spacing between lines
	private int width=0;                   // Total width of the component
	private int height=0;                  // Total height of the component
	private int textWidth=0;               // Available width for text
	private int viewHeight=0;              // Visible height of the text area
	private int contentHeight=0;           // Total height of all text content
	private int inset=0;                   // Inset from the border

	// Scrolling state
	public static int scrollPos=0;         // Current scroll position
	private String[] lines=null;           // Array of text lines

	/**
	 * Constructor initializes the scroll text component
	 * @param displayText Text to display
	 * @param componentWidth Width of the component
	 * @param componentHeight Height of the component
	 */
	public ScrollText(String displayText,int componentWidth,int componentHeight)
	{
		// Set dimensions
		width=componentWidth;
		height=componentHeight;

		// Initialize font
		font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);

		// Calculate layout metrics
		borderWidth=font.getHeight();
		// inset sits one pixel outside the fill, so paint leaves a one-pixel ring in the border
		// color. With a 12-pixel font the ring spans 11 to 12.
		inset=borderWidth-1;
		// The extra 10 pixels are a gap before the scrollbar, which paint draws at textWidth+10.
		// Width 240 with a 12-pixel font leaves 240-24-2-4-10 = 200.
		textWidth=width-2*borderWidth-2*padding-scrollBarWidth-10;
		viewHeight=height-2*borderWidth-2*padding;

		// Null text or text that yields no lines ends in the catch, with a NullPointerException or
		// a division by zero. thumbHeight then stays 0 and the shared scroll values keep their old
		// values.
		try
		{
			// Process text into lines
			lines=wrapText(displayText,font,textWidth);

			// Calculate content height
			contentHeight=lines.length*(lineSpacing+font.getHeight());

			// Calculate scrollbar thumb size
			int proportionalHeight=viewHeight*viewHeight/contentHeight;
			// Thumb height scales with the visible share and is capped at the track: 200 visible
			// of 800 gives 50.
			thumbHeight=proportionalHeight<viewHeight?proportionalHeight:viewHeight;

			// Reset scroll position
			thumbY=0;
			scrollPos=0;
		}
		catch(Exception e)
		{
			// Log any exceptions during initialization
			System.out.println("Exception in SetText = "+e);
		}
	}

	/**
	 * Scrolls the text by a given amount
	 * @param deltaY Amount to scroll (positive for down, negative for up)
	 */
	private void scroll(int deltaY)
	{
		// Update scroll position
		scrollPos+=deltaY;

		// Enforce scroll boundaries
		if(scrollPos<0)
		{
			scrollPos=0;
		}
		else if(scrollPos>contentHeight-viewHeight)
		{
			// The largest offset keeps the last line at the bottom, or 0 when the content fits.
			// With 800 of content and 200 visible it is 600, where the thumb sits at 200*600/800 =
			// 150 and ends at the track's end.
			int scrollOverflow=contentHeight-viewHeight;
			scrollPos=scrollOverflow>0?scrollOverflow:0;
		}

		// Update scrollbar thumb position
		thumbY=viewHeight*scrollPos/contentHeight;
	}

	/**
	 * Wraps long text into multiple lines based on width
	 * @param text Text to wrap
	 * @param fontObj Font for text measurement
	 * @param maxWidth Maximum width for each line
	 * @return Array of wrapped text lines
	 */
	private static String[] wrapText(String text,Font fontObj,int maxWidth)
	{
		// Initialize data structures for line storage
		Vector lines=new Vector();
		StringBuffer currentLine=new StringBuffer();
		int wordStart=0;

		// Find the first space or end of text
		int wordEnd=text.indexOf(' ');
		// Text without spaces is treated as one word.
		if(wordEnd==-1)
		{
			wordEnd=text.length();
		}

		// Measure line and character properties
		int currentWidth=0;
		int spaceWidth=fontObj.stringWidth(" ");

		// Process the text by words
		while(wordEnd!=-1)
		{
			// Extract the current word
			String currentWord=text.substring(wordStart,wordEnd);
			int wordWidth=fontObj.stringWidth(currentWord);

			// Handle special case for '>' marker (line break)
			if(currentWord.equals(">"))
			{
				// Drop the marker character from the word
				currentWord=text.substring(wordStart+1,wordEnd);

				// Add current line to lines vector
				lines.addElement(currentLine.toString());
				// A standalone '>' word closes the current line even when it is empty, so
				// consecutive markers give blank lines.
				currentLine.delete(0,currentLine.length());
				currentLine.setLength(0);
				currentWidth=0;
			}

			// Add word width to current line width
			currentWidth+=wordWidth;
			// The separating space is counted only between words, never before the first word on a
			// line.
			if(currentLine.length()>0)
			{
				currentWidth+=spaceWidth;
			}

			// Check if word will fit on current line
			if(currentLine.length()>0 && currentWidth>maxWidth)
			{
				// Word doesn't fit, start a new line
				lines.addElement(currentLine.toString());
				currentLine.setLength(0);
				currentLine.append(currentWord);
				currentWidth=wordWidth;
			}
			else
			{
				// Add word to current line
				if(currentLine.length()>0)
				{
					currentLine.append(' ');
				}
				// A word wider than maxWidth is never split; it goes whole onto an empty line.
				currentLine.append(currentWord);
			}

			// Check if we've reached the end of text
			if(wordEnd==text.length())
			{
				// This is the loop's only exit, since wordEnd is never left at -1.
				break;
			}
			else
			{
				// Move to the next word
				wordStart=wordEnd+1;
				// Adjacent spaces produce empty words, each adding one space to the line.
				wordEnd=text.indexOf(' ',wordStart);
				if(wordEnd==-1)
				{
					wordEnd=text.length();
				}
			}
		}

		// Add any remaining text as a line
		if(currentLine.length()>0)
		{
			// Only a non-empty final line is kept, so empty text yields no lines.
			lines.addElement(currentLine.toString());
		}

		// Convert vector to string array
		String[] resultArray=new String[lines.size()];
		lines.copyInto(resultArray);
		return resultArray;
	}

	/**
	 * Paints the scrolling text component
	 * @param g Graphics context for drawing
	 */
	public final void paint(Graphics g)
	{
		// Draw the border
		g.setColor(borderColor);
		g.fillRect(inset,inset,width-(inset<<1),height-(inset<<1));

		// Fill the content area
		g.setColor(fillColor);
		g.fillRect(borderWidth,borderWidth,width-2*borderWidth,height-2*borderWidth);

		// Set up for text drawing
		g.setColor(0);
		g.setFont(font);
		g.translate(borderWidth+padding,borderWidth+padding);

		// Set clipping area for the text
		g.setClip(0,0,textWidth+10,viewHeight);

		// Draw each line of text with vertical offset for scrolling
		if(lines!=null)
		{
			for(int i=0;i<lines.length;++i)
			{
				// Lines are font height plus 2 apart, so with a 12-pixel font line i starts at
				// 14*i - scrollPos.
				int yPos=i*(font.getHeight()+lineSpacing)-scrollPos;
				g.drawString(lines[i],0,yPos,Graphics.TOP|Graphics.LEFT);
			}
		}

		// Reset clipping and draw scrollbar
		g.setClip(0,0,width,height);
		g.setColor(scrollColor);
		// The bar sits just past the text clip width, translated like the text, and runs from
		// thumbY down by thumbHeight.
		g.fillRect(textWidth+10,thumbY,scrollBarWidth,thumbHeight);

		// Reset translation
		g.translate(-(borderWidth+padding),-(borderWidth+padding));
	}

	/**
	 * Handles key press events for scrolling
	 * @param keyCode Key code of the pressed key
	 */
	protected final void handleKey(int keyCode)
	{
		// Handle arrow keys for scrolling
		switch(keyCode)
		{
			// Each press moves 25 pixels, and scroll clamps the result to the valid range.
			case -1: // Up arrow
			{
				scroll(-25); // Scroll up by 25 pixels
				break;
			}
			case -2: // Down arrow
			{
				scroll(25); // Scroll down by 25 pixels
				break;
			}
		}
	}
}
