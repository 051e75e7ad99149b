/*
 * Draws a scrollable, selectable list of strings inside ResultCanvas and turns a confirmed row
 * into one of SlideCanvas's stored choices. It also converts a time-zone id into formatted date
 * and time strings for two cities. initList must run before paintList or handleKey, because it
 * sets the row height, view height and window indices that both of them use. Navigation keys move
 * `selected` and shift scrollY and scrollOffset so the highlighted row stays inside the clipped
 * view. Digit and delete keys edit the shared input text and re-run the prefix search. The two
 * calculate methods read a Calendar for a zone, optionally add WorldClock's offsets, let
 * WorldClock.shiftDate roll the date, and publish text in ResultCanvas's static fields.
 */
package app;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CityListScreen {
    private ResultCanvas screen;
    private String[] items;
    private int originX = 0;
    private int originY = 0;
    private int selected = 0;
    /**
     * Y position of the window's first row. It starts at originY and moves by one rowHeight per
     * scroll step, so rows above the clip are drawn off-view.
     */
    private int scrollY = 0;
    private int viewHeight = 0;
    private int screenHeight = 0;
    /**
     * Number of rows the window has scrolled past firstVisible; handleKey keeps the selection
     * between firstVisible + scrollOffset and that value plus visibleRows.
     */
    private int scrollOffset = 0;
    private int rowHeight = 0;
    private int visibleRows = 0;
    /**
     * Index of the first item drawn. It is 0 after initList, or the match found by autoSearch,
     * which makes earlier items unreachable until the search text is cleared.
     */
    private int firstVisible = 0;
    /**
     * Static and shared; every parseEntry call overwrites both parsed fields.
     */
    public static String parsedZoneId = " ";
    public static String parsedCity = " ";
    /**
     * Background painting is costly, so it is done only on the first paint after initList or a
     * search match; later repaints redraw just the rows.
     */
    private boolean backgroundDrawn = false;

    public CityListScreen(ResultCanvas screen) {
        this.screen = screen;
        this.screenHeight = this.screen.getHeight();
    }

    public final void initList(String[] items, int x, int y) {
        this.items = items;
        this.originX = x;
        this.backgroundDrawn = false;
        this.originY = y;
        this.scrollY = y;
        // Two pixels of spacing are added below each bar image.
        this.rowHeight = MenuImages.menuBar1Image.getHeight() + 2;
        // The space below originY that is left for rows, after reserving one bold-font line plus
        // the searching image for the search strip that ResultCanvas draws at the bottom.
        this.viewHeight = this.screenHeight - this.originY - (MainCanvas.boldFont.getHeight() + MenuImages.searchingImage.getHeight());
        // A short list shrinks the view. For example, 3 items with rowHeight 20 give 60 pixels
        // even if 90 are free, so visibleRows becomes 3.
        if (this.viewHeight > items.length * this.rowHeight) {
            this.viewHeight = items.length * this.rowHeight;
        }

        // Integer division drops any partial row.
        this.visibleRows = this.viewHeight / this.rowHeight;
        this.selected = 0;
        this.firstVisible = 0;
        this.scrollOffset = 0;
    }

    // Jumps to the first entry starting with the typed text; empty text restores the full list.
    private void autoSearch(String[] names, String text) {
        try {
            if (text.length() > 0) {
                String lower = text.toLowerCase();

                for (int i = 0; i < this.items.length; ++i) {
                    // The match is a case-insensitive prefix match. The length check keeps
                    // substring in range for names shorter than the typed text.
                    if (lower.length() <= names[i].length() && names[i].substring(0, lower.length()).toLowerCase().equals(lower)) {
                        this.selected = i;
                        // The match becomes the top drawn row, and the window state is reset as in
                        // initList.
                        this.firstVisible = i;
                        this.scrollOffset = 0;
                        this.backgroundDrawn = false;
                        this.rowHeight = MenuImages.menuBar1Image.getHeight() + 2;
                        this.scrollY = this.originY;
                        this.viewHeight = this.screenHeight - this.originY - (MainCanvas.boldFont.getHeight() + MenuImages.searchingImage.getHeight());
                        // The view is capped to the items from the match onward. For example, with
                        // 10 items, a match at 8 and rowHeight 20, it becomes 40 pixels and 2
                        // rows.
                        if (this.viewHeight > (this.items.length - i) * this.rowHeight) {
                            this.viewHeight = (this.items.length - i) * this.rowHeight;
                        }

                        this.visibleRows = this.viewHeight / this.rowHeight;
                        return;
                    }
                }
            } else {
                this.initList(this.items, this.originX, this.originY);
            }
        } catch (Exception ex) {
            System.out.println("In AutoSearch=" + ex);
        }

    }

    public final void paintList(Graphics g) {
        g.setFont(this.screen.controller.font);
        // The selector screen is painted underneath once, then the transparent overlay is drawn on
        // top of it.
        if (!this.backgroundDrawn) {
            this.backgroundDrawn = true;
            this.screen.controller.selector.paint(g);
            g.drawImage(MenuImages.transparentImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // The clip limits drawing to the view. The loop below draws every item from firstVisible
        // to the end and relies on this clip to hide rows outside the window.
        g.setClip(this.originX, this.originY, this.screen.getWidth(), this.viewHeight);
        int row = 0;

        for (int index = this.firstVisible; index < this.items.length; ++index) {
            if (this.selected == index) {
                g.drawImage(MenuImages.menuBar3Image, this.originX, this.scrollY + this.rowHeight * row, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(MenuImages.menuBar4Image, this.originX, this.scrollY + this.rowHeight * row, Graphics.TOP | Graphics.LEFT);
            }

            g.setColor(255, 255, 255);
            g.setFont(MainCanvas.smallFont);
            // Text is centred on the bar image's width and placed 3 pixels below the row top.
            g.drawString(this.items[index], this.originX + MenuImages.menuBar4Image.getWidth() / 2, this.scrollY + this.rowHeight * row + 3, Graphics.TOP | Graphics.HCENTER);
            ++row;
        }

        // The full-screen clip is restored so ResultCanvas can draw the search strip and footer
        // afterwards.
        g.setClip(0, 0, this.screen.getWidth(), this.screen.getHeight());
    }

    /**
     * Expects a "key= value" form, with the value starting two characters after '='. For example,
     * "Paris= Europe/Paris" stores city "Paris" and zone "Europe/Paris" and returns "Paris
     * Europe/Paris". Without '=', indexOf gives -1 and substring throws.
     */
    public static String parseEntry(String entry) {
        int separator = entry.indexOf("=");
        String key = entry.substring(0, separator);
        String value = entry.substring(separator + 2, entry.length());
        parsedZoneId = value;
        parsedCity = key;
        return key + "  " + value;
    }

    public final void calculateFirstTime(String city, String zoneId) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        int amPm = 0;
        int day = 0;
        int month = 0;
        int year = 0;

        try {
            WorldClock.firstCityCalendar = Calendar.getInstance(TimeZone.getTimeZone(zoneId));
            // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12 before WorldClock.adjustHour
            // combines it with AM_PM.
            if ((hour = WorldClock.firstCityCalendar.get(Calendar.HOUR)) == 0) {
                hour = 12;
            }

            minute = WorldClock.firstCityCalendar.get(Calendar.MINUTE);
            second = WorldClock.firstCityCalendar.get(Calendar.SECOND);
            amPm = WorldClock.firstCityCalendar.get(Calendar.AM_PM);
            day = WorldClock.firstCityCalendar.get(Calendar.DAY_OF_MONTH);
            month = WorldClock.firstCityCalendar.get(Calendar.MONTH) + 1;
            year = WorldClock.firstCityCalendar.get(Calendar.YEAR);
        } catch (Exception ex) {
            System.out.println("Exception in calculateTime=" + ex);
        }

        String date = " ";
        String time = " ";
        int minutes;
        int displayHour;
        // A picked hour index other than -1 switches to shifted time; computeOffset is called
        // before hourOffset and minuteOffset are read.
        if (SlideCanvas.pickedHourIndex != -1) {
            this.screen.controller.clock.computeOffset();
            int shiftedHour = WorldClock.adjustHour(hour, amPm) + WorldClock.hourOffset;
            minutes = minute + WorldClock.minuteOffset;
            // Minute overflow moves into the hour. For example, 50 + 20 = 70 gives carry 1, 10
            // minutes and hour + 1, while 10 - 25 = -15 gives hour - 1 and 45 minutes.
            if (minutes >= 60) {
                int carry = minutes / 60;
                minutes -= 60;
                shiftedHour += carry;
            } else if (minutes < 0) {
                --shiftedHour;
                minutes += 60;
            }
            // shiftDate returns the hour to display. The date text below is built from
            // WorldClock.monthCarry, dayOfMonth and yearCarry, which are read after this call.
            displayHour = WorldClock.shiftDate(shiftedHour, day, month, year);
        } else {
            displayHour = WorldClock.shiftDate(WorldClock.adjustHour(hour, amPm), day, month, year);
            minutes = minute;
        }

        // The date is formatted as " MM/DD/" plus the year and a trailing space; for example,
        // month 3 and day 7 give " 03/07/".
        date = WorldClock.monthCarry < 10 ? date + "0" + WorldClock.monthCarry + "/" : date + WorldClock.monthCarry + "/";
        date = WorldClock.dayOfMonth < 10 ? date + "0" + WorldClock.dayOfMonth + "/" : date + WorldClock.dayOfMonth + "/";
        date = date + WorldClock.yearCarry + " ";
        // Only hours 1 to 9 get a leading zero. For example, hour 9, minute 5 and second 30 give "
        // 09:05:30 ".
        time = displayHour < 10 && displayHour > 0 ? time + "0" + displayHour + ":" : time + displayHour + ":";
        time = minutes < 10 && minutes >= 0 ? time + "0" + minutes + ":" : time + minutes + ":";
        time = second < 10 ? time + "0" + second + " " : time + second + " ";
        ResultCanvas.firstCity = city;
        ResultCanvas.firstTime = time;
        ResultCanvas.firstDate = date;
    }

    /**
     * Follows the same steps as calculateFirstTime, but uses WorldClock.secondCityCalendar and
     * writes the ResultCanvas second* fields.
     */
    public final void calculateSecondTime(String city, String zoneId) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        int amPm = 0;
        int day = 0;
        int month = 0;
        int year = 0;

        try {
            WorldClock.secondCityCalendar = Calendar.getInstance(TimeZone.getTimeZone(zoneId));
            if ((hour = WorldClock.secondCityCalendar.get(Calendar.HOUR)) == 0) {
                hour = 12;
            }

            minute = WorldClock.secondCityCalendar.get(Calendar.MINUTE);
            second = WorldClock.secondCityCalendar.get(Calendar.SECOND);
            amPm = WorldClock.secondCityCalendar.get(Calendar.AM_PM);
            day = WorldClock.secondCityCalendar.get(Calendar.DAY_OF_MONTH);
            month = WorldClock.secondCityCalendar.get(Calendar.MONTH) + 1;
            year = WorldClock.secondCityCalendar.get(Calendar.YEAR);
        } catch (Exception ex) {
            System.out.println("Exception in calculateTime=" + ex);
        }

        String date = " ";
        String time = " ";
        int minutes;
        int displayHour;
        if (SlideCanvas.pickedHourIndex != -1) {
            this.screen.controller.clock.computeOffset();
            int shiftedHour = WorldClock.adjustHour(hour, amPm) + WorldClock.hourOffset;
            minutes = minute + WorldClock.minuteOffset;
            if (minutes >= 60) {
                int carry = minutes / 60;
                minutes -= 60;
                shiftedHour += carry;
            } else if (minutes < 0) {
                --shiftedHour;
                minutes += 60;
            }
            displayHour = WorldClock.shiftDate(shiftedHour, day, month, year);
        } else {
            displayHour = WorldClock.shiftDate(WorldClock.adjustHour(hour, amPm), day, month, year);
            minutes = minute;
        }

        date = WorldClock.monthCarry < 10 ? date + "0" + WorldClock.monthCarry + "/" : date + WorldClock.monthCarry + "/";
        date = WorldClock.dayOfMonth < 10 ? date + "0" + WorldClock.dayOfMonth + "/" : date + WorldClock.dayOfMonth + "/";
        date = date + WorldClock.yearCarry + " ";
        time = displayHour < 10 && displayHour > 0 ? time + "0" + displayHour + ":" : time + displayHour + ":";
        time = minutes < 10 && minutes >= 0 ? time + "0" + minutes + ":" : time + minutes + ":";
        time = second < 10 ? time + "0" + second + " " : time + second + " ";
        ResultCanvas.secondCity = city;
        ResultCanvas.secondTime = time;
        ResultCanvas.secondDate = date;
    }

    public final void handleKey(int keyCode) {
        // This key clears the search text and returns to the selector without storing any choice.
        if (keyCode == -7) {
            this.screen.input.text = "";

            try {
                this.screen.input.clearText();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.screen.controller.host.splash.midlet.setScreen(this.screen.controller.selector);
        } else if (keyCode != -6 && keyCode != -5) {
            if (keyCode == -1) {
                --this.selected;
                // Moving up past the window's first item wraps to the last item and scrolls so the
                // last visibleRows rows show. For example, with 10 items, firstVisible 0 and 4
                // visible rows, scrollOffset becomes 6 and scrollY drops by 6 rows.
                if (this.selected < this.firstVisible) {
                    this.selected = this.items.length - 1;
                    this.scrollY -= (this.items.length - this.firstVisible - this.visibleRows) * this.rowHeight;
                    this.scrollOffset = this.items.length - this.firstVisible - this.visibleRows;
                    return;
                }

                // The window scrolls up one row only when the selection moves above it and it is
                // not already at the top.
                if (this.selected < this.firstVisible + this.scrollOffset && this.scrollY < this.originY) {
                    this.scrollY += this.rowHeight;
                    --this.scrollOffset;
                    return;
                }
            } else if (keyCode == -2) {
                ++this.selected;
                // Moving down past the last item wraps back to firstVisible with the window reset
                // to the top.
                if (this.selected > this.items.length - 1) {
                    this.selected = this.firstVisible;
                    this.scrollY = this.originY;
                    this.scrollOffset = 0;
                    return;
                }

                // When the selection passes the window's bottom row, the window scrolls down by
                // one row.
                if (this.selected >= this.visibleRows + this.firstVisible + this.scrollOffset) {
                    this.scrollY -= this.rowHeight;
                    ++this.scrollOffset;
                    return;
                }
            } else {
                // Digit keys feed the multi-tap input, and the search re-runs on the updated text.
                if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
                    this.screen.input.handleKey(keyCode);
                    this.autoSearch(this.items, this.screen.input.text);
                    return;
                }

                // The delete key acts only while there is text, then re-runs the search; empty
                // text restores the full list.
                if (keyCode == -8 && this.screen.input.text.length() > 0) {
                    this.screen.input.deleteChar();
                    this.autoSearch(this.items, this.screen.input.text);
                }
            }
        } else {
            // lastSettingIndex chooses which SlideCanvas choice receives the selected index. A
            // value other than 0 to 3 stores nothing, but the screen is still closed.
            if (SoftKeyCanvas.lastSettingIndex == 0) {
                SlideCanvas.pickedHourIndex = this.selected;
            } else if (SoftKeyCanvas.lastSettingIndex == 1) {
                SlideCanvas.currentCityChoice = this.selected;
            } else if (SoftKeyCanvas.lastSettingIndex == 2) {
                SlideCanvas.firstCityChoice = this.selected;
            } else if (SoftKeyCanvas.lastSettingIndex == 3) {
                SlideCanvas.secondCityChoice = this.selected;
            }

            this.screen.controller.openTimeSetup();
            // The search text is cleared so the next list opens unfiltered.
            this.screen.input.text = "";

            try {
                this.screen.input.clearText();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.screen.controller.host.splash.midlet.setScreen(this.screen.controller.selector);
        }

    }
}
