package app;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the Vserv ad SDK, which no package registry serves: it shows
 * no ad, and only hands control back to the MIDlet as the SDK does once its
 * ad is closed.
 */
public class VservManager
{
    private MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config)
    {
        this.midlet = midlet;
    }

    /**
     * Start ad closed: build the app and show its first screen.
     */
    public void showAtStart()
    {
        ((StartMiddlet) midlet).constructorMainApp();
        ((StartMiddlet) midlet).startMainApp();
    }

    /**
     * End ad closed: end the MIDlet.
     */
    public void showAtEnd()
    {
        midlet.notifyDestroyed();
    }
}
