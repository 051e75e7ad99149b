package app;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Graphics;

/**
 * Computes and draws the selected city's time and date, optionally projected to a picked hour. Its
 * state lives in static fields shared by all instances and read by other screens.
 */
public final class WorldClock
{

    /**
     *
     * This class will display the current time.
     */
    /**
     * This stores current time of the selected city.
     */
    public static String timeText = " ";
    /**
     * This stores current date of the selected city.
     */
    private static String dateText = " ";
    /**
     * This holds the current time as an hours.
     */
    private static int hour = 0;
    /**
     * This holds the current time as an minutes.
     */
    private static int minute = 0;
    /**
     * This holds the current time as an seconds.
     */
    private static int second = 0;
    /**
     * This holds the current time as an a.m or p.m.
     */
    private static int meridiem = 0;
    /**
     * This holds the current date as an day.
     */
    private static int day = 0;
    /**
     * This holds the current date as an month.
     */
    private static int month = 0;
    /**
     * This holds the current date as an year.
     */
    private static int year = 0;
    private int lineHeight = 0;
    /**
     * This can be used to show the time difference after setting one city in
     * difference with the other
     */
    public static int hourOffset = 0;
    public static int minuteOffset = 0;
    /**
     * The date that shiftDate moves to.
     */
    public static int monthCarry = 0;
    public static int dayOfMonth = 0;
    public static int yearCarry = 0;
    /**
     * This is the instance of slide canvas.
     */
    private SlideCanvas owner;
    private String cityName = " ";
    private static Calendar calendar;
    public static Calendar firstCityCalendar;
    public static Calendar secondCityCalendar;

    public WorldClock(SlideCanvas canvas)
    {
        owner = canvas;
    }

    /**
     * Update and convert the standard time throughout the world.
     */
    public final void updateTime()
    {
        try
        {
            // Returns early until some parseEntry call has set a zone ID. Until then the fields
            // keep their previous values, initially 0.
            if (CityListScreen.parsedZoneId == null || owner == null || owner.resultCanvas == null || owner.resultCanvas.list == null || owner.settings == null)
            {
                return;
            }

            CityListScreen.parseEntry(TimeZoneData.cityTimeZones[SettingsStore.currentCityIndex]);
            cityName = CityListScreen.parsedCity;
            calendar = Calendar.getInstance(TimeZone.getTimeZone(CityListScreen.parsedZoneId));
            // Calendar.HOUR runs 0..11. Mapping 0 to 12 keeps hour in 1..12, which adjustHour
            // expects. For example, 00:30 gives 12 AM, which becomes 0.
            hour = calendar.get(Calendar.HOUR);
            if (hour == 0)
            {
                hour = 12;
            }
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
            meridiem = calendar.get(Calendar.AM_PM);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // + 1 since months start at 0
            month = calendar.get(Calendar.MONTH) + 1;
            year = calendar.get(Calendar.YEAR);
        }
        catch (Exception e)
        {

            System.out.println("Exception in calculateTime=" + e);

        }
    }

    /**
     * 12 AM becomes 0, 1..11 PM become 13..23, and 12 PM stays 12. Any meridiem other than 0 or 1
     * returns the hour unchanged.
     */
    public static int adjustHour(int hour, int meridiem)
    {
        // converts a 12 hour value to 24 hour format (meridiem 0 is AM, 1 is PM)
        if (meridiem == 0)
        {
            if (hour == 12)
            {
                hour = 0;
            }
        }
        else if (meridiem == 1)
        {
            if (hour < 12)
            {
                hour = hour + 12;
            }
        }

        return hour;
    }

    /**
     * Brings the hour back into 0..23 and moves the date along; the new date
     * is left in dayOfMonth, monthCarry and yearCarry.
     */
    public static int shiftDate(int hour, int day, int month, int year)
    {
        // Handles at most one day of shift, so hour must be in -24..47. Every branch overwrites
        // the three date fields, so callers read them after each call. For example, hour -3 on
        // 1/3/2023 returns 21 with 28/2/2023.
        if (hour < 0)
        {
            hour = hour + 24;
            
            // Uses the length of the month before month: May steps back to April 30 and March to
            // February.
            dayOfMonth = day - 1;
            monthCarry = month;
            yearCarry = year;
            if (dayOfMonth <= 0)
            {
                if (month == 5 || month == 7 || month == 10 || month == 12)
                {
                    dayOfMonth = 30;
                    monthCarry = month - 1;
                }
                else if (month == 1 || month == 2 || month == 4 || month == 6 || month == 8 || month == 9 || month == 11)
                {
                    dayOfMonth = 31;
                    monthCarry = month - 1;
                }
                else if (month == 3)
                {
                    // A year divisible by 4 counts as leap here, giving February 29 days.
                    if (year % 4 == 0 || year % 400 == 0)
                    {
                        dayOfMonth = 29;
                        monthCarry = month - 1;
                    }
                    else
                    {
                        dayOfMonth = 28;
                        monthCarry = month - 1;
                    }
                }
            }
            // Reached only when month 1 stepped back to 0. The date wraps to 31 December of the
            // previous year.
            if (monthCarry <= 0)
            {
                yearCarry = year - 1;
                monthCarry = 12;
                dayOfMonth = 31;
            }

        }
        else if (hour >= 24)
        {
            // For example, hour 25 on 31/12/2023 gives 1, and day 32 rolls to 1/13, then 1/1/2024.
            hour = hour - 24;
            dayOfMonth = day + 1;
            yearCarry = year;
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
            {
                if (dayOfMonth > 31)
                {
                    dayOfMonth = dayOfMonth - 31;
                    monthCarry = month + 1;
                }
                else
                {
                    monthCarry = month;
                }
            }
            else if (month == 4 || month == 6 || month == 9 || month == 11)
            {
                if (dayOfMonth > 30)
                {
                    dayOfMonth = dayOfMonth - 30;
                    monthCarry = month + 1;
                }
                else
                {
                    monthCarry = month;
                }
            }
            else if (month == 2)
            {
                if (year % 4 == 0 || year % 400 == 0)
                {
                    if (dayOfMonth > 29)
                    {
                        dayOfMonth = dayOfMonth - 29;
                        monthCarry = month + 1;
                    }
                    else
                    {
                        monthCarry = month;
                    }
                }
                else// 28 days in non leap year
                {
                    if (dayOfMonth > 28)
                    {
                        dayOfMonth = dayOfMonth - 28;
                        monthCarry = month + 1;
                    }
                    else
                    {
                        monthCarry = month;
                    }
                }
            }
            if (monthCarry > 12)
            {
                yearCarry = year + 1;
                monthCarry = 1;
            }
        }
        else if (hour >= 0 && hour < 24)
        {
            dayOfMonth = day;
            monthCarry = month;
            yearCarry = year;
        }
        return hour;

    }

    /**
     * Compute the hour and minute offset between the picked time and the
     * current time of the selected city.
     */
    public final void computeOffset()
    {
        //Check length to get first value
        String pickedTime = "";

        // The label is read as "H:MM" followed by a space. Without that shape, or with no pick,
        // both values stay 0.
        if (SlideCanvas.pickedHourIndex != -1)
        {
           
            pickedTime = TimeZoneData.hourLabels[SlideCanvas.pickedHourIndex];

        }
        int pos = pickedTime.indexOf(" ");
        String subTime = " ";
        if (pos >= 0)
        {
            subTime = pickedTime.substring(0, pos);
        }
        String subHour = " ";

        String subMinute = " ";
        pos = subTime.indexOf(":");
        if (pos >= 0)
        {
            subHour = subTime.substring(0, pos);
            subMinute = subTime.substring(pos + 1, pickedTime.indexOf(" "));
        }
        //convert string to int

        int iSubHour = 0;

        int iSubMinute = 0;
        // If only the minute fails to parse, the parsed hour is kept and the minute stays 0.
        try
        {
            iSubHour = Integer.parseInt(subHour);
            iSubMinute = Integer.parseInt(subMinute);
        }
        catch (NumberFormatException e)
        {
        }

        int currentMinute = minute;
        // The current hour is compared in 0..23 form, so the picked hour is taken as 24-hour too.
        int currentHour = adjustHour(hour, meridiem);
        
        
        
        int currentInMinutes = (currentHour * 60) + currentMinute;

        int pickedInMinutes = (iSubHour * 60) + iSubMinute;
        // Integer division truncates toward zero, so both offsets share the sign of the
        // difference. Picked 9:15 against 10:40 gives -85, which is -1 hour and -25 minutes.
        hourOffset = (pickedInMinutes - currentInMinutes) / 60;
        minuteOffset = (pickedInMinutes - currentInMinutes) % 60;
    }

    /**
     * Draw the clock image.
     *
     * @param g the Graphic class instance.
     */
    public final void drawClock(Graphics g)
    {
        g.setFont(owner.font);

        // store height of text
        lineHeight = owner.font.getHeight();

        // set up area for the two cities
        g.setColor(0);
        // The box covers font rows 5..9, below the city, time and date lines on rows 2..4.
        int boxTop = owner.font.getHeight() * 5;
        int boxBottom = owner.font.getHeight() * 9;

        int boxMiddle = SplashCanvas.canvasWidth / 2;
        g.setColor(255, 200, 100);
        // Accent rectangle inset 2 px inside the black outline drawn next.
        g.drawRect(4, boxTop + 2, g.getClipWidth() - 9, boxBottom - boxTop - 5);

        //draw box
        g.setColor(0);
        g.drawRect(2, boxTop, g.getClipWidth() - 5, boxBottom - boxTop);

        g.drawLine(2, boxBottom, g.getClipWidth() - 4, boxBottom);

        // line to divide the two
        g.drawLine(boxMiddle, boxTop, boxMiddle, boxBottom);

        g.setColor(0);

        //write data to left screen
        g.drawString(ResultCanvas.secondCity, 5, boxTop + 3, Graphics.LEFT | Graphics.TOP);
        // The left half shows the second city and the right half the first.
        g.drawString(ResultCanvas.secondTime, 5, boxTop + 3 + lineHeight, Graphics.LEFT | Graphics.TOP);
        g.drawString(ResultCanvas.secondDate, 5, boxTop + 3 + 2 * lineHeight, Graphics.LEFT | Graphics.TOP);

        //right screen
        g.drawString(ResultCanvas.firstCity, boxMiddle + 5, boxTop + 3, Graphics.LEFT | Graphics.TOP);
        g.drawString(ResultCanvas.firstTime, boxMiddle + 5, boxTop + 3 + lineHeight, Graphics.LEFT | Graphics.TOP);
        g.drawString(ResultCanvas.firstDate, boxMiddle + 5, boxTop + 3 + 2 * lineHeight, Graphics.LEFT | Graphics.TOP);


        g.setFont(owner.font);

        int projHour;
        int projMinute;
        String blank = " ";
        String zero = "0";
        String colon = ":";
        String slash = "/";

        projMinute = minute;
        if (SlideCanvas.pickedHourIndex != -1)
        {// a time was picked for a city: project the clock by the offset
            computeOffset();
            projHour = adjustHour(hour, meridiem);
            projHour += hourOffset;
            projMinute += minuteOffset;
            // minute is 0..59 and minuteOffset -59..59, so one ±60 step normalizes. For example,
            // 40+35=75 gives +1 hour and 15, and 10-25=-15 gives -1 hour and 45.
            if (projMinute >= 60)
            {
                projHour += projMinute / 60;
                projMinute = projMinute - 60;
            }
            else if (projMinute < 0)
            {
                projHour--;
                projMinute += 60;
            }
            // projHour stays within the -24..47 that shiftDate handles.
            projHour = shiftDate(projHour, day, month, year);
        }
        else
        {
            // Called even without a pick, because it sets the date fields used below.
            projHour = shiftDate(adjustHour(hour, meridiem), day, month, year);
        }

        // Zero-padded to two digits, for example " 05/03/2024 ".
        if (dayOfMonth < 10)
        {
            dateText = blank + zero + dayOfMonth + slash;
        }
        else
        {
            dateText = blank + dayOfMonth + slash;
        }
        if (monthCarry < 10)
        {
            dateText = dateText + zero + monthCarry + slash;
        }
        else
        {
            dateText = dateText + monthCarry + slash;
        }
        dateText = dateText + yearCarry + blank;
        // timeText is 24-hour " HH:MM:SS " and is also offered by SlideCanvas.openTimeSetup.
        // Seconds are always the live value.
        if (projHour < 10 && projHour >= 0)
        {
            timeText = blank + zero + projHour + colon;
        }
        else
        {
            timeText = blank + projHour + colon;
        }

        if (projMinute < 10 && projMinute >= 0)
        {
            timeText = timeText + zero + projMinute + colon;
        }
        else
        {
            timeText = timeText + projMinute + colon;
        }
        if (second < 10)
        {
            timeText = timeText + zero + second + blank;
        }
        else
        {
            timeText = timeText + second + blank;
        }

        g.setColor(0);

        //draw city name
        g.drawString("City: " + cityName, (SplashCanvas.canvasWidth / 2), lineHeight * 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Time: " + timeText, (SplashCanvas.canvasWidth / 2), lineHeight * 3, Graphics.TOP | Graphics.HCENTER);

        g.drawString("Date: " + dateText, (SplashCanvas.canvasWidth / 2), lineHeight * 4, Graphics.TOP | Graphics.HCENTER);

    }
}
