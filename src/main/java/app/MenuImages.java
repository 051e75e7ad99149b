package app;

import javax.microedition.lcdui.Image;

/**
 * Utility class for managing menu-related images in a MIDlet application.
 * Loads and stores menu bar images for different UI elements.
 */
public final class MenuImages {
	// Public static image for loading/searching indication
	public static Image searchingImage;

	// Public static images for different menu bar states
	public static Image menuBar3Image;  // Menu bar image variant 3
	public static Image menuBar4Image;  // Menu bar image variant 4

	// Public static images for standard menu elements
	public static Image menuBar1Image;  // Standard menu bar image
	public static Image menuBar2Image;  // Secondary menu bar image

	// Public static image for transparent/overlay elements
	public static Image transparentImage;

	// Flag indicating whether images have been successfully loaded
	public static boolean imagesLoaded=false;

	/**
	 * Constructor that loads all menu-related images from resources.
	 * Handles exceptions during image loading and logs any failures.
	 */
	public MenuImages()
	{
		try
		{
			// Load all menu images from application resources
			menuBar1Image=Image.createImage("/menubar1.png");
			menuBar2Image=Image.createImage("/menubar.png");
			menuBar3Image=Image.createImage("/menubar3.png");
			menuBar4Image=Image.createImage("/menubar4.png");
			transparentImage=Image.createImage("/trans.png");
			searchingImage=Image.createImage("/serching.png");
			
			// Mark images as successfully loaded
			imagesLoaded=true;
		}
		catch(Exception e)
		{
			// Log any exceptions that occur during image loading
			System.out.println("Image Loading in ImageLoader="+e);
		}
	}
}
