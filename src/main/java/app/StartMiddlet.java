package app;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class StartMiddlet extends MIDlet
{

    // controls interaction with device display
    private Display display;
    // initial screen when app is started
    private SplashCanvas mainScreen;
    // settings handed to VservManager
    static Hashtable configHashTable;
    // set once the start ad has been requested, so later calls to startApp
    // go straight to the main screen
    static boolean isStartInstanceRunning;

    /**
     * Shows next Screen
     */
    public void startMainApp()
    {
        setScreen(mainScreen);
    }

    protected void startApp()
    {

        if (isStartInstanceRunning == true)
        {
            // already once started
            startMainApp();

        }
        else
        {
            // first time invoked midlet
            isStartInstanceRunning = true;
            configHashTable = new Hashtable();

            configHashTable.put("showAt","both");

            configHashTable.put("appId_start","YOUR_APP_ID");

            configHashTable.put("categoryId","33");

            configHashTable.put("viewMandatory_start","true");

            // call vserv method with appId to show ad
            new VservManager(this, configHashTable).showAtStart();

        }
    }

    public void pauseApp()
    {

    }

    public void destroyApp(boolean unconditional)
    {
        try
        {
            configHashTable = new Hashtable();

            configHashTable.put("showAt","both");

            configHashTable.put("appId_end","YOUR_APP_ID");

            configHashTable.put("categoryId","33");

            configHashTable.put("viewMandatory_end","true");

            new VservManager(this,configHashTable).showAtEnd();

        }catch(Exception e)
        {

            e.getMessage();

        }
    }


    // set which screen mainScreen or splashScreen
    public final void setScreen(Displayable screen)
    {
        display.setCurrent(screen);
    }

    public void constructorMainApp()
    {
        display = Display.getDisplay(this);
        mainScreen = new SplashCanvas(this);
    }

}
