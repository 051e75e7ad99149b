/*
 * Checks the rules the user flows rest on, one at a time: date shifting and 12-hour conversion in
 * WorldClock, a negative minute offset carried into the hour, the city names in the time setup,
 * list scrolling and wrapping, multi-tap typing, and the breaking and scrolling of long text. The
 * MIDlet is started first so the screens have its fonts and images. Several checks read private
 * fields by reflection or static fields that the running app also uses, and the offset test sets
 * the picked hour back to none when it is done.
 */
package app;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, run inside the started MIDlet for its fonts and images. */
public class RulesTest
{
    static SlideCanvas analyzer;

    @BeforeClass
    public static void start() throws Exception
    {
        // Returns at once if the emulator is already running; the controller is taken from the
        // main menu that start waited for.
        Phone.start();
        analyzer = ((MainCanvas) Phone.current()).controller;
    }

    @Test
    public void shiftDateMovesTheDateAcrossDayMonthAndYearEnds()
    {
        // shiftDate takes an hour that may lie outside 0 to 23 and returns it wrapped, moving the
        // static day, month and year by one day when it wraps; for example, 25h on 10/12/2026
        // gives 1 on 11/12/2026, and -1h on 1/3/2024 gives 23 on 29/2/2024 because 2024 is a leap
        // year.
        int[][] cases = {
            // hour, day, month, year -> hour, day, month, year
            {12, 5, 6, 2026, 12, 5, 6, 2026},
            {25, 10, 12, 2026, 1, 11, 12, 2026},
            {24, 30, 4, 2026, 0, 1, 5, 2026},
            {24, 30, 1, 2026, 0, 31, 1, 2026},
            {24, 31, 1, 2026, 0, 1, 2, 2026},
            {24, 28, 2, 2024, 0, 29, 2, 2024},
            {24, 29, 2, 2024, 0, 1, 3, 2024},
            {24, 28, 2, 2026, 0, 1, 3, 2026},
            {-1, 1, 5, 2026, 23, 30, 4, 2026},
            {-1, 1, 8, 2026, 23, 31, 7, 2026},
            {-1, 1, 3, 2024, 23, 29, 2, 2024},
            {-1, 1, 3, 2026, 23, 28, 2, 2026},
            {-2, 1, 1, 2027, 22, 31, 12, 2026},
            {24, 31, 12, 2026, 0, 1, 1, 2027},
        };
        for (int[] c : cases)
        {
            String name = c[0] + "h on " + c[1] + "/" + c[2] + "/" + c[3];
            assertEquals(name, c[4], WorldClock.shiftDate(c[0], c[1], c[2], c[3]));
            // The shifted date is read from static fields, so each case must be checked before the
            // next call overwrites them.
            assertEquals(name, c[5] + "/" + c[6] + "/" + c[7], WorldClock.dayOfMonth + "/" + WorldClock.monthCarry + "/" + WorldClock.yearCarry);
        }
    }

    @Test
    public void adjustHourTurnsTwelveHourTimeIntoTwentyFour()
    {
        // A second argument of 1 means PM: 12 AM becomes 0, 11 AM stays 11, 12 PM stays 12 and 1
        // PM becomes 13.
        assertEquals(0, WorldClock.adjustHour(12, 0));
        assertEquals(11, WorldClock.adjustHour(11, 0));
        assertEquals(12, WorldClock.adjustHour(12, 1));
        assertEquals(13, WorldClock.adjustHour(1, 1));
    }

    @Test
    public void negativeMinuteOffsetIsCarriedIntoTheHour() throws Exception
    {
        // New Delhi (GMT+05:30) is the current city; picking its own hour gives an offset of minus its minutes,
        // and a city one minute behind it then borrows an hour: it shows the hour before at :59
        while (Phone.now("GMT").get(Calendar.SECOND) > 55)
        {
            // Sleeps in half-second steps until at least four seconds of the minute are left, so
            // the minute cannot turn while the code below runs.
            Thread.sleep(500);
        }
        final int[] seen = new int[3];
        final String[] shown = new String[1];
        Phone.run(() -> {
            analyzer.clock.updateTime();
            Calendar delhi = Phone.now("GMT+05:30");
            seen[0] = delhi.get(Calendar.HOUR_OF_DAY);
            seen[1] = delhi.get(Calendar.MINUTE);
            // Picking the current hour makes the offset minus the current minutes; at 14:37 in
            // Delhi, for example, it is -37.
            SlideCanvas.pickedHourIndex = seen[0];
            analyzer.clock.computeOffset();
            seen[2] = WorldClock.hourOffset * 60 + WorldClock.minuteOffset;
            // GMT+05:29 is one minute behind, so at 14:37 the picked 14:00 there is 13:59, which
            // the check below writes as (14 + 23) % 24 * 60 + 59 = 839.
            analyzer.resultCanvas.list.calculateFirstTime("Behind", "GMT+05:29");
            shown[0] = ResultCanvas.firstTime;
            // Set back to no picked hour so that later tests see the device time.
            SlideCanvas.pickedHourIndex = -1;
        });
        assertEquals(-seen[1], seen[2]);
        assertEquals((seen[0] + 23) % 24 * 60 + 59, Phone.minutes(shown[0]));
    }

    @Test
    public void timeSetupNamesEachCityAsTheAnalyzerDoes() throws Exception
    {
        for (int i = 0; i < TimeZoneData.cityTimeZones.length; i++)
        {
            // For every city index, the time setup must show the city as item 1 of the host menu
            // bar, the same as the trimmed name parseEntry reads from that city's entry.
            SlideCanvas.currentCityChoice = i;
            analyzer.openTimeSetup();
            CityListScreen.parseEntry(TimeZoneData.cityTimeZones[i]);
            assertEquals(CityListScreen.parsedCity.trim(), ((String[]) Phone.field(analyzer.host.menuBar, "items"))[1]);
        }
    }

    @Test
    public void listMenuScrollsPastItsVisibleRowsAndWraps() throws Exception
    {
        ListMenu menu = new ListMenu();
        menu.setup(TimeZoneData.hourLabels, 0, 128, 0, 128, "", "", "");
        int top = (Integer) Phone.field(menu, "itemsTop");
        int rows = (Integer) Phone.field(menu, "visibleRows");
        int line = (Integer) Phone.field(menu, "lineHeight");
        // Moving down one row past the visible rows scrolls the list up by exactly one line
        // height.
        for (int i = 0; i <= rows; i++)
        {
            menu.handleKey(-2);
        }
        assertEquals(rows + 1, menu.selected);
        assertEquals(top - line, Phone.field(menu, "itemsTop"));
        // Key 2 moves up the same number of rows, back to 0 and the first scroll position.
        for (int i = 0; i <= rows; i++)
        {
            menu.handleKey(50);
        }
        assertEquals(0, menu.selected);
        assertEquals(top, Phone.field(menu, "itemsTop"));
        // UP at the top wraps to the last of the 24 labels and scrolls so that it ends the view,
        // 24 - rows - 1 lines up.
        menu.handleKey(-1);
        assertEquals(23, menu.selected);
        assertEquals(top - (24 - rows - 1) * line, Phone.field(menu, "itemsTop"));
        // Key 8 at the bottom wraps back to the top and the first scroll position.
        menu.handleKey(56);
        assertEquals(0, menu.selected);
        assertEquals(top, Phone.field(menu, "itemsTop"));
    }

    @Test
    public void cityListWrapsAtBothEnds() throws Exception
    {
        CityListScreen list = analyzer.resultCanvas.list;
        // Starts at the first city, so UP wraps to the last one, and DOWN from there wraps back to
        // the first, where scrollY reads 20.
        list.initList(TimeZoneData.cityTimeZones, 0, 20);
        list.handleKey(-1);
        assertEquals(TimeZoneData.cityTimeZones.length - 1, Phone.field(list, "selected"));
        list.handleKey(-2);
        assertEquals(0, Phone.field(list, "selected"));
        assertEquals(20, Phone.field(list, "scrollY"));
    }

    @Test
    public void multiTapCyclesOnOneKeyAndStartsANewLetterAfterTheDelay() throws Exception
    {
        MultiTapInput input = analyzer.resultCanvas.input;
        String typed = "";
        for (int i = 0; i < 5; i++)
        {
            // Each press of key 5 within the delay replaces the letter: j, k, l, then the digit
            // itself, then j again.
            input.handleKey(53);
            typed += input.text;
        }
        assertEquals("jkl5j", typed);
        // After 700 ms, the same key starts a new letter instead of cycling.
        Thread.sleep(700);
        input.handleKey(53);
        assertEquals("jj", input.text);
        input.clearText();
        assertEquals("", input.text);
    }

    @Test
    public void scrollTextBreaksAtMarkersAndScrollsWithinItsEnds() throws Exception
    {
        // Markers with spaces around them break the lines and the spaces are trimmed; text that
        // fits in the view does not scroll.
        ScrollText text = new ScrollText("Time >    Zone >    City", 128, 128);
        assertArrayEquals(new String[] {"Time", "Zone", "City"}, (String[]) Phone.field(text, "lines"));
        text.handleKey(-2);
        assertEquals(0, ScrollText.scrollPos);
        // A trailing marker leaves no empty line at the end.
        text = new ScrollText("Time > Zone City >", 128, 128);
        assertArrayEquals(new String[] {"Time", "Zone City"}, (String[]) Phone.field(text, "lines"));

        text = new ScrollText(AppStrings.licenseText, 128, 128);
        // scrollPos is static, so it is read from the class; UP at the top leaves it at 0.
        text.handleKey(-1);
        assertEquals(0, ScrollText.scrollPos);
        int last = -1;
        // Presses DOWN until the position stops changing, which must be where the bottom of the
        // content meets the bottom of the view.
        while (last != ScrollText.scrollPos)
        {
            last = ScrollText.scrollPos;
            text.handleKey(-2);
        }
        int content = (Integer) Phone.field(text, "contentHeight");
        int view = (Integer) Phone.field(text, "viewHeight");
        assertEquals(content - view, ScrollText.scrollPos);
    }
}
