package app;

import java.util.TimerTask;

/**
 * RefreshTask is a TimerTask implementation that calls the refresh method
 * of the splash canvas
 */
final class RefreshTask extends TimerTask {

    // Reference to the SplashCanvas that needs to be updated
    private SplashCanvas owner;

    /**
     * Constructor that associates this task with the specified SplashCanvas
     * @param splashCanvas The SplashCanvas that this task will refresh
     */
    public RefreshTask(SplashCanvas splashCanvas) {
        // Store reference to the parent SplashCanvas
        owner = splashCanvas;
    }

    /**
     * Overrides the run() method from TimerTask
     * This method is called according to the timer's schedule
     */
    public final void run() {
        // Triggers the refresh method of the associated SplashCanvas
        owner.refresh();
    }
}
