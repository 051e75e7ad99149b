/*
 * Drives the running MIDlet through its screens by key presses, in the order a user would, and
 * checks the screen shown, the selections and the times drawn after each step. The tests run in
 * name order, and each starts on the screen the one before left. t01 must run first to fill the
 * shared menu and analyzer fields. Later tests rely on cities, hours and settings that earlier
 * ones chose or saved. Every key goes through Phone, which waits until the key is handled and
 * painted before the asserts read state.
 */
package app;

import static org.junit.Assert.*;

import java.util.Calendar;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The jobs in the order a user walks them, each through the real MIDlet driven by its keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest
{
    /**
     * Key codes handed to the display as pressed; the positive numbers used below are the MIDP
     * digit key codes, so 50, 52, 53, 56 and 57 are the keys 2, 4, 5, 8 and 9.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT = -6, RIGHT = -7, CLEAR = -8;
    /**
     * Set in t01 and read by every later test, since each test goes on from the screens the
     * previous one left.
     */
    static MainCanvas menu;
    static SlideCanvas analyzer;

    @BeforeClass
    public static void start() throws Exception
    {
        // Starts the emulator only if it is not yet running, and returns once the main menu shows
        // or the wait runs out.
        Phone.start();
    }

    @Test
    public void t01_startShowsTheMainMenuAfterTheSplash() throws Exception
    {
        assertTrue(Phone.current() instanceof MainCanvas);
        menu = (MainCanvas) Phone.current();
        analyzer = menu.controller;
        assertEquals(0, menu.menuBar.selected);
    }

    @Test
    public void t02_mainMenuMovesWrapsAndOpens() throws Exception
    {
        // Each pair is a key and the selection expected after it: DOWN or 8 moves down, UP or 2
        // moves up, and the four items wrap, so 8 on item 3 gives 0 and UP on item 0 gives 3.
        int[][] moves = {{DOWN, 1}, {56, 2}, {DOWN, 3}, {56, 0}, {UP, 3}, {50, 2}, {UP, 1}, {50, 0}};
        for (int[] move : moves)
        {
            Phone.keys(move[0]);
            assertEquals(move[1], menu.menuBar.selected);
        }
        // FIRE, LEFT and 5 each open the selected first item, and RIGHT always returns to the same
        // menu object.
        for (int open : new int[] {FIRE, LEFT, 53})
        {
            Phone.keys(open);
            assertSame(analyzer, Phone.current());
            Phone.keys(RIGHT);
            assertSame(menu, Phone.current());
        }
    }

    @Test
    public void t03_timeAnalyzerShowsEachCityInItsZone() throws Exception
    {
        Phone.keys(FIRE);
        assertSame(analyzer, Phone.current());
        final String[] shown = new String[2];
        // Runs on the event thread so that no paint changes the clock's static fields between
        // drawing and reading them.
        Phone.run(() -> {
            // Zeroed first so that a date left by an earlier call cannot pass the check below.
            WorldClock.dayOfMonth = WorldClock.monthCarry = WorldClock.yearCarry = 0;
            analyzer.clock.updateTime();
            analyzer.clock.drawClock(Image.createImage(128, 128).getGraphics());
            shown[0] = WorldClock.timeText;
            shown[1] = WorldClock.dayOfMonth + "/" + WorldClock.monthCarry + "/" + WorldClock.yearCarry;
        });
        Phone.assertTimeIn("GMT+05:30", shown[0]);
        // The clock writes the day before the month, while the result canvas below writes the
        // month before the day.
        Phone.assertDateIn("GMT+05:30", shown[1], Calendar.DAY_OF_MONTH, Calendar.MONTH);
        // Lets the result canvas paint, which fills its static city, time and date fields.
        Phone.settle();
        assertEquals("London", ResultCanvas.firstCity.trim());
        Phone.assertTimeIn("GMT+00:00", ResultCanvas.firstTime);
        Phone.assertDateIn("GMT+00:00", ResultCanvas.firstDate, Calendar.MONTH, Calendar.DAY_OF_MONTH);
        assertEquals("Singapore", ResultCanvas.secondCity.trim());
        Phone.assertTimeIn("GMT+08:00", ResultCanvas.secondTime);
        Phone.assertDateIn("GMT+08:00", ResultCanvas.secondDate, Calendar.MONTH, Calendar.DAY_OF_MONTH);
    }

    @Test
    public void t04_optionsMenuOpensAndCloses() throws Exception
    {
        Phone.keys(LEFT, RIGHT);
        assertSame(analyzer, Phone.current());
        Phone.keys(RIGHT);
        assertSame(menu, Phone.current());
        // FIRE reopens the analyzer, and two LEFT presses reach a soft-key screen while the main
        // menu's selection stays at 0.
        Phone.keys(FIRE, LEFT, LEFT);
        assertTrue(Phone.current() instanceof SoftKeyCanvas);
        assertEquals(0, menu.menuBar.selected);
    }

    @Test
    public void t05_citiesArePickedFromTheListAndSaved() throws Exception
    {
        Phone.keys(DOWN, DOWN, DOWN, LEFT);
        assertSame(analyzer.resultCanvas, Phone.current());
        // Two rows down from the top picks index 2 as the second city, which the analyzer then
        // shows as Athens.
        Phone.keys(DOWN, DOWN, FIRE);
        assertTrue(Phone.current() instanceof SoftKeyCanvas);
        assertEquals(2, SlideCanvas.secondCityChoice);
        Phone.keys(UP, LEFT, DOWN, RIGHT);
        assertTrue(Phone.current() instanceof SoftKeyCanvas);
        // The first city is still index 48, which is shown as London below, so the moves just
        // above leave it unchanged.
        assertEquals(48, SlideCanvas.firstCityChoice);
        Phone.keys(RIGHT);
        assertSame(analyzer, Phone.current());
        assertEquals("London", ResultCanvas.firstCity.trim());
        assertEquals("Athens", ResultCanvas.secondCity.trim());
        Phone.assertTimeIn("GMT+02:00", ResultCanvas.secondTime);
    }

    @Test
    public void t06_citySearchTypesByMultiTap() throws Exception
    {
        Phone.keys(LEFT, LEFT, DOWN, LEFT);
        CityListScreen list = analyzer.resultCanvas.list;
        // Three taps of key 5 cycle j, k, l, and the list jumps to row 45, the first match for the
        // typed text.
        Phone.keys(53, 53, 53);
        assertEquals("l", analyzer.resultCanvas.input.text);
        assertEquals(45, Phone.field(list, "selected"));
        // Waiting past the multi-tap delay makes the next key start a new letter instead of
        // cycling.
        Thread.sleep(700);
        // Key 9 adds w; the selection stays on 45 after lw is typed.
        Phone.keys(57);
        assertEquals("lw", analyzer.resultCanvas.input.text);
        assertEquals(45, Phone.field(list, "selected"));
        Phone.keys(CLEAR);
        assertEquals("l", analyzer.resultCanvas.input.text);
        // Clearing the last letter sends both the selection and the scroll back to the top.
        Phone.keys(CLEAR);
        assertEquals(0, Phone.field(list, "selected"));
        assertEquals(0, Phone.field(list, "firstVisible"));
        Phone.keys(57);
        Object rows = Phone.field(list, "visibleRows");
        // Three taps of 4 add i, and CLEAR removes it; the visible row count must then be the same
        // as for w alone.
        Phone.keys(52, 52, 52, CLEAR);
        assertEquals("w", analyzer.resultCanvas.input.text);
        assertEquals(rows, Phone.field(list, "visibleRows"));
        Phone.keys(CLEAR);
        // Typing l again and pressing LEFT makes row 45 the current city, and RIGHT stores it,
        // after which the clock shows GMT-04:00.
        Phone.keys(53, 53, 53, LEFT);
        assertEquals(45, SlideCanvas.currentCityChoice);
        Phone.keys(RIGHT);
        assertEquals(45, SettingsStore.currentCityIndex);
        Phone.assertTimeIn("GMT-04:00", WorldClock.timeText);
    }

    @Test
    public void t07_pickedTimeMovesAllClocks() throws Exception
    {
        Phone.keys(LEFT, LEFT, LEFT);
        // Nine DOWN presses move the hour picker from 0 to index 9.
        for (int i = 0; i < 9; i++)
        {
            Phone.keys(DOWN);
        }
        Phone.keys(LEFT, RIGHT);
        assertEquals(9, SlideCanvas.pickedHourIndex);
        // With 9:00 picked in GMT-04:00, London at GMT+00:00 shows 13:00 (780 minutes) and Athens
        // at GMT+02:00 shows 15:00 (900); a picked hour has no minutes, so the checks are exact.
        assertEquals(9 * 60, Phone.minutes(WorldClock.timeText));
        assertEquals(13 * 60, Phone.minutes(ResultCanvas.firstTime));
        assertEquals(15 * 60, Phone.minutes(ResultCanvas.secondTime));
    }

    @Test
    public void t08_resetTimeShowsTheDeviceTimeAgain() throws Exception
    {
        Phone.keys(LEFT, DOWN, LEFT);
        assertSame(analyzer, Phone.current());
        // -1 means no hour is picked, so the clocks follow the device time again.
        assertEquals(-1, SlideCanvas.pickedHourIndex);
        Phone.assertTimeIn("GMT-04:00", WorldClock.timeText);
        Phone.assertTimeIn("GMT+00:00", ResultCanvas.firstTime);
    }

    @Test
    public void t09_aboutAndHelpScrollAndGoBack() throws Exception
    {
        Phone.keys(RIGHT, DOWN, FIRE);
        // The about text is drawn with its > markers as line breaks, so once they are turned into
        // spaces and runs of whitespace are squeezed, the two texts must match.
        assertEquals(words(AppStrings.licenseText.replace('>', ' ')), shownText());
        Phone.keys(DOWN);
        // One DOWN press scrolls by 25, and one UP press scrolls back to the top.
        assertEquals(25, ScrollText.scrollPos);
        Phone.keys(UP);
        assertEquals(0, ScrollText.scrollPos);
        Phone.keys(RIGHT);
        assertSame(menu, Phone.current());
        // Going back keeps the menu on the item that was opened.
        assertEquals(1, menu.menuBar.selected);
        Phone.keys(DOWN, 53);
        assertTrue(shownText().startsWith("World Time Analyzer is a single place"));
        Phone.keys(RIGHT);
        assertEquals(2, menu.menuBar.selected);
    }

    /** The words of the scrolling text on screen. */
    private static String shownText() throws Exception
    {
        // Reads the current screen's private helpText field, then that object's lines array, by
        // reflection, so it works only on screens that have such a field.
        return words(String.join(" ", (String[]) Phone.field(Phone.field(Phone.current(), "helpText"), "lines")));
    }

    private static String words(String text)
    {
        return text.trim().replaceAll("\\s+", " ");
    }

    @Test
    public void t10_savedCitiesAreReadAtStart() throws Exception
    {
        // Overwrites the static indices first, so only the constructor's reading of the store can
        // bring back the saved values.
        SettingsStore.currentCityIndex = 62;
        SettingsStore.firstCityIndex = 48;
        SettingsStore.secondCityIndex = 81;
        new SettingsStore(analyzer);
        // 45 was saved in t06, and 48 and 2 were saved in t05.
        assertEquals(45, SettingsStore.currentCityIndex);
        assertEquals(48, SettingsStore.firstCityIndex);
        assertEquals(2, SettingsStore.secondCityIndex);
    }

    @Test
    public void t11_exitEndsTheMidlet() throws Exception
    {
        // Selects the last menu item, the one that ends the MIDlet.
        Phone.keys(DOWN);
        assertNotNull(MIDletBridge.getMIDletContext(Phone.midlet));
        int timers = timerThreads();
        // Pressed directly rather than through Phone.keys, and the loop below does the waiting
        // instead of settle.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(FIRE);
        // Polls up to 50 times, 100 ms apart, until the context is gone and the timer count has
        // changed.
        for (int i = 0; i < 50 && (MIDletBridge.getMIDletContext(Phone.midlet) != null || timerThreads() == timers); i++)
        {
            Thread.sleep(100);
        }
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
        // the clock's repaint timer ends with the MIDlet
        assertEquals(timers - 1, timerThreads());
    }

    private static int timerThreads()
    {
        int count = 0;
        // java.util.Timer names its threads "Timer-" followed by a number, so this counts every
        // live timer thread in the JVM, not only the app's.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.getName().startsWith("Timer-"))
            {
                count++;
            }
        }
        return count;
    }
}
