/*
 * Holds shared interface text and fonts as static fields: the application title, main menu and
 * settings labels, and a license text built from the title when the class initializes. Both fonts
 * come from the MIDP Font factory with the same face, style and size.
 */
package app;

import javax.microedition.lcdui.Font;

public final class AppStrings
{

    /**
     *
     * This is the title of the application.
     */
    public static String appTitle = "World Time Analyzer";
    /**
     * This is the title font.
     */
    public final static Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Uses the same proportional, plain, small settings as titleFont, so labels and titles render
     * alike.
     */
    public final static Font labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * This is the main menu items.
     */
    public final static String mainMenuItems[] =
    {
        "Time Analyzer", "About", "Help", "Exit"
    };
    /**
     * This is the settings items.
     */
    public final static String settingsItems[] =
    {
         "Settings", "Reset Time"
    };

    static
    {
        String timeSetupLabels[] = {"Current Time", "Current City", "First City", "Second City"};
        String aboutItems[] = {"About Product", "About Northwind"};
    }

    /**
     * Concatenated once at class initialization from appTitle's value at that moment; since
     * appTitle is not final, reassigning it later leaves this text unchanged.
     */
    public final static String licenseText = " >      " + appTitle + " >    Licence Version 2.0 " + " >    Powered by Northwind Labs " + " >    " + " >    Email: info@northwind.example  " + " >    Support: support@northwind.example " + " >    Sales: sales@northwind.example "
                + " >    " + " >    Copyright(c)2009-2010 " + " >    All Rights Reserved "+ " >    www.northwind.example";

 


}
