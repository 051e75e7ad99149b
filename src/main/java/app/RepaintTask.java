package app;

import java.util.TimerTask;

/**
 * Repaints the slide canvas each time the timer fires.
 */
final class RepaintTask extends TimerTask
{

    /**
     *
     * This is the current instance of the slide canvas.
     */
    private SlideCanvas owner;
    
    
    public RepaintTask(SlideCanvas owner)
    {
        this.owner = owner;
    }

    /**
     * This is used to request the screen to repaint by the Timer Task.
     */
    public final void run()
    {
        owner.requestRepaint();
    }

}
