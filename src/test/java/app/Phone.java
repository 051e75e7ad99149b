package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: runs the MIDlet once a JVM in MicroEmulator's headless mode and presses its keys. */
final class Phone
{
    static StartMiddlet midlet;

    /** Starts the app and waits past the splash for the main menu. */
    static synchronized void start() throws Exception
    {
        // Both test classes call this; the guard keeps one MIDlet for the whole JVM, and the lock
        // stops two starts from racing.
        if (midlet == null)
        {
            // A 128 x 128 headless device loaded by the system class loader, so the tests and the
            // MIDlet share the same static fields.
            Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "128", "128", "app.StartMiddlet"});
            midlet = (StartMiddlet) MIDletBridge.getCurrentMIDlet();
            // Waits up to 300 x 100 ms = 30 s for the splash to give way to the main menu.
            for (int i = 0; i < 300 && !(current() instanceof MainCanvas); i++)
            {
                Thread.sleep(100);
            }
        }
    }

    static Displayable current()
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses each key as the phone does, and waits until it is handled and the screen repainted. */
    static void keys(int... codes) throws Exception
    {
        for (int code : codes)
        {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
            // Each key is handled and painted before the next one is pressed.
            settle();
        }
    }

    static void settle() throws Exception
    {
        run(() -> { });
        MIDletBridge.getMIDletAccess().getDisplayAccess().serviceRepaints();
    }

    /** Runs the code on the phone's event thread, between two paints, and waits for it. */
    static void run(Runnable code) throws Exception
    {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs the code after the events and paints already queued; finally releases
        // the latch even when the code throws.
        Display.getDisplay(midlet).callSerially(() -> { try { code.run(); } finally { done.countDown(); } });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static Object field(Object owner, String name) throws Exception
    {
        // getDeclaredField only finds fields declared on the owner's own class, not on a
        // superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Calendar now(String zone)
    {
        return Calendar.getInstance(TimeZone.getTimeZone(zone));
    }

    /** Minutes of the day that a shown time such as " 09:05:07 " stands for. */
    static int minutes(String shown)
    {
        // " 09:05:07 " gives 9 * 60 + 5 = 545; seconds are ignored.
        String[] parts = shown.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** The shown time is the time in the zone now, give or take the minute that may just have turned. */
    static void assertTimeIn(String zone, String shown)
    {
        Calendar c = now(zone);
        int expected = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // Taken modulo a day, so 23:59 shown against an expected 00:00 is a lag of 1; a shown time
        // ahead of the zone gives 1439 and fails.
        int lag = (expected - minutes(shown) + 1440) % 1440;
        assertTrue(shown + " is not the time in " + zone, lag <= 1);
    }

    /** The shown date, day/month/year in the given order of fields, is today's date in the zone. */
    static void assertDateIn(String zone, String shown, int first, int second)
    {
        Calendar c = now(zone);
        String[] parts = shown.trim().split("/");
        // Calendar.MONTH counts from 0, so 1 is added to match the shown month.
        assertEquals(shown, c.get(first) + (first == Calendar.MONTH ? 1 : 0), Integer.parseInt(parts[0]));
        assertEquals(shown, c.get(second) + (second == Calendar.MONTH ? 1 : 0), Integer.parseInt(parts[1]));
        assertEquals(shown, c.get(Calendar.YEAR), Integer.parseInt(parts[2]));
    }
}
