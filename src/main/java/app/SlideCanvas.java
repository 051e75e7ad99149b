package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas showing the selected city's clock beside two comparison cities, plus a
 * soft-key options menu. A Timer repaints it once per second.
 */
public final class SlideCanvas extends Canvas
{

    /**
     *
     * This is the main canvas which shows the time and date of different
     * countries.
     */
    /**
     * This is the instance of the main menu canvas.
     */
    public MainCanvas host;
    private Timer timer;
    private int width;
    private int height;
    /**
     * This is the caption font.
     */
    public Font font;
    /**
     * This stores the time of the city.
     */
    public WorldClock clock;
    /**
     * This stores the saved settings.
     */
    public SettingsStore settings;
    /**
     * This displays the differences between the time.
     */
    public ResultCanvas resultCanvas;
    /**
     * This is used to show soft options.
     */
    private MenuWidget optionsMenu;
    /**
     * This shows all the softkeys and the naviagtion keys.
     */
    public SoftKeyCanvas selector;
    /**
     * Set by sizeChanged. While true, paint draws only the landscape prompt.
     */
    private boolean tooSmall = false;
    private boolean optionsOpen = false;
    /**
     * This stores the current city chosen in the settings.
     */
    public static int currentCityChoice;
    /**
     * This stores the first city chosen in the settings.
     */
    public static int firstCityChoice;
    /**
     * This stores the second city chosen in the settings.
     */
    public static int secondCityChoice;
    /**
     * This stores the index of the picked hour, or -1 when none is picked.
     */
    public static int pickedHourIndex = -1;

    /**
     * The timer is started last because its first run has no delay and happens on another thread.
     * Every field paint reads must already be set.
     */
    public SlideCanvas(MainCanvas host)
    {
        setFullScreenMode(true);
        this.host = host;
        // These cached sizes change only in sizeChanged.
        width = getWidth();
        height = getHeight();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        settings = new SettingsStore(this);
       
        new TimeZoneData(this);
        clock = new WorldClock(this);
        resultCanvas = new ResultCanvas(this);
        optionsMenu = new MenuWidget();
        selector = new SoftKeyCanvas(this);
        settings.readImageRecord();
        // initialize timer task, so it starts right away
        startClockTimer();
    }

    /**
     * Starts the timer task.
     */
    private void startClockTimer()
    {
        // The guard keeps a second call from starting a second timer.
        if (timer == null)
        {
            // create timer repeating every second (first == now, sec==1000)
            timer = new Timer();
            // First run immediately, then every 1000 ms.
            timer.schedule(new RepaintTask(this), 0L, 1000L);
        }
    }

    /**
     * Stops the timer task.
     */
    public final void stopClockTimer()
    {
        if (timer != null)
        {
            // A cancelled java.util.Timer cannot be scheduled again. Clearing the field lets
            // startClockTimer create a fresh one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     *
     * @param g it specifies graphics context.
     */
    public final void paint(Graphics g)
    {
        // Drawing order matters: background, overlays, title and clock first, so the menu and
        // footer land on top.
        if (!tooSmall)
        {
            g.setFont(font);
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, width, height);
            if (SplashCanvas.backgroundImage != null)
            {
                g.drawImage(SplashCanvas.backgroundImage, SplashCanvas.canvasWidth / 2, SplashCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            if (MenuImages.transparentImage != null)
            {
                g.drawImage(MenuImages.transparentImage, SplashCanvas.canvasWidth / 2, SplashCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            if (MenuImages.transparentImage != null)
            {
                g.drawImage(MenuImages.transparentImage, SplashCanvas.canvasWidth / 2, SplashCanvas.canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
            host.menuBar.drawTitle(g, AppStrings.appTitle);

            // Refreshed before drawClock so the drawn values come from the current calendar.
            clock.updateTime();

            clock.drawClock(g);

            // Exceptions here are printed and swallowed so one failing city lookup does not stop
            // the frame. The footer is then skipped for that frame.
            try
            {
                if (resultCanvas != null && resultCanvas.list != null)
                {
                    // parseEntry leaves its result in shared CityListScreen fields. Each calculate
                    // call must directly follow its own parseEntry.
                    CityListScreen.parseEntry(TimeZoneData.cityTimeZones[SettingsStore.firstCityIndex]);
                    resultCanvas.list.calculateFirstTime(CityListScreen.parsedCity, CityListScreen.parsedZoneId);
                    CityListScreen.parseEntry(TimeZoneData.cityTimeZones[SettingsStore.secondCityIndex]);
                    resultCanvas.list.calculateSecondTime(CityListScreen.parsedCity, CityListScreen.parsedZoneId);

                    
                    if (optionsOpen)
                    {
                        optionsMenu.paintMenu(g);
                        host.menuBar.drawFooter(g, "Select", "Back");
                    }
                    else
                    {
                        host.menuBar.drawFooter(g, "Options", "Back");
                    }
                }
            }
            catch (Exception e)
            {
                System.out.println("In Slide show paint=" + e);
            }
        }
        else
        {//showing a screen telling to go landscape..
            if (tooSmall)
            {
                g.setColor(0x0);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());

                g.setColor(0xffffff);
                g.setFont(MainCanvas.smallFont);

                g.drawString("Not supported in this mode", this.getWidth() / 2, this.getHeight() / 2 - MainCanvas.smallFont.getHeight(), Graphics.TOP | Graphics.HCENTER);

                g.drawString("Please turn into landscape mode", this.getWidth() / 2, this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    /**
     * This method is called whenever the canvas is resized
     * @param w the new width.
     * @param h the new height.
     */
    public final void sizeChanged(int w, int h)
    {
        width = w;
        height = h;
        // The prompt shows whenever neither dimension is 128. For example, 176x208 shows it and
        // 128x160 does not.
        if (getWidth() != 128 && getHeight() != 128)
        {
            tooSmall = true;

            return;
        }

        tooSmall = false;
    }

    /**
     * Called by the timer task to refresh the screen.
     */
    public final void requestRepaint()
    {
        repaint();
    }

    /**
     * Opens the screen for choosing the time and the cities.
     */
    public final void openTimeSetup()
    {
        String currentCityTime;
        // -1 means no hour was picked, so the live clock text is offered.
        if (pickedHourIndex == -1)
        {
            currentCityTime = WorldClock.timeText;
        }
        else
        {
            currentCityTime = TimeZoneData.hourLabels[pickedHourIndex];

        }
      
        // Names are the text before "=" minus one more character, so "Paris =X" gives "Paris".
        // Every entry must contain "=" at index 1 or later, or substring throws.
        String firstName = TimeZoneData.cityTimeZones[currentCityChoice].substring(0, TimeZoneData.cityTimeZones[currentCityChoice].indexOf("=") - 1);
        String secondName = TimeZoneData.cityTimeZones[firstCityChoice].substring(0, TimeZoneData.cityTimeZones[firstCityChoice].indexOf("=") - 1);
        String thirdName = TimeZoneData.cityTimeZones[secondCityChoice].substring(0, TimeZoneData.cityTimeZones[secondCityChoice].indexOf("=") - 1);
        
        // Row order: time, current city, first city, second city.
        String menu[] = {currentCityTime, firstName, secondName, thirdName};
        host.menuBar.setup(menu, 0, width, 0, height, "Select Time & Cities", "", "");
        host.menuBar.selected = SoftKeyCanvas.lastSettingIndex;
        host.splash.midlet.setScreen(selector);
    }

    /**
     * Handles when user pressed options menu.
     * @param action
     */
    private void handleAction(int action)
    {
        // for settings
        if (action == 0)
        {
            // Only actions 0 (settings) and 1 (clear) do anything. The stored indices are copied
            // before openTimeSetup reads them.
            SoftKeyCanvas.lastSettingIndex = 0;
            optionsOpen = false;
            currentCityChoice = SettingsStore.currentCityIndex;
            firstCityChoice = SettingsStore.firstCityIndex;
            secondCityChoice = SettingsStore.secondCityIndex;
           
            openTimeSetup();
        }
        else if (action == 1)// for clear
        {
            // Dropping the picked hour and offsets makes drawClock show live time again.
            pickedHourIndex = -1;
            WorldClock.hourOffset = 0;
            WorldClock.minuteOffset = 0;
            clock.updateTime();
            settings.readTimeRecord();
            optionsOpen = false;
            host.splash.midlet.setScreen(this);
        }
    }

    /**
     * This method is called when a key is pressed.
     * @param key a specific code assigned to the key.
     *
     */
    public final void keyPressed(int key)
    {
        switch (key)
        {
            case -7:
                // "Back": return to the main menu or close the options menu
                if (!optionsOpen)
                {
                    optionsOpen = false;

                    // The main menu is rebuilt and its last selection restored before switching
                    // back to it.
                    host.menuBar.setup(AppStrings.mainMenuItems, 0, width, 0, height, AppStrings.appTitle, "", "");
                    host.menuBar.selected = MainCanvas.menuState;
                    host.splash.midlet.setScreen(host);
                }
                else
                {
                    optionsOpen = false;
                }

                break;
            case -6:
                // "Options": open the options menu or pick its selected item
                if (!optionsOpen)
                {
                    optionsOpen = true;
                    optionsMenu.setItems(AppStrings.settingsItems, 0, height - MainCanvas.boldFont.getHeight());
                }
                else
                {

                    // A second -6 while the menu is open chooses the highlighted item.
                    handleAction(optionsMenu.selectedIndex);
                }

                break;
            case -5:
                // fire key
                if (optionsOpen)
                {
                    handleAction(optionsMenu.selectedIndex);
                }

                break;

        }
        // if menu is open pass other key press to it
        if (optionsOpen)
        {
            // This runs after the switch, so the -6 that just opened the menu is also passed to
            // it.
            optionsMenu.handleKey(key);
        }
        // make sure screen is updated
        repaint();
    }
}
