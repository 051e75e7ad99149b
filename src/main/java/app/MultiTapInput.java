package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Multi-tap text entry with a caret. A background thread blinks the caret and commits the pending
 * character once no key has been pressed for commitDelay. handleKey and that commit check both
 * lock on this instance.
 */
public final class MultiTapInput implements Runnable
{

    /**
     * Each key array lists what repeated presses cycle through, with the key's own digit last. For
     * example, pressing 2 four times gives 'a', 'b', 'c', '2'.
     */
    private static char[] punctuationKeys = new char[]
    {
        '.', '?', '!', '1'
    };
    private static char[] abcKeys = new char[]
    {
        'a', 'b', 'c', '2'
    };
    private static char[] defKeys = new char[]
    {
        'd', 'e', 'f', '3'
    };
    private static char[] ghiKeys = new char[]
    {
        'g', 'h', 'i', '4'
    };
    private static char[] jklKeys = new char[]
    {
        'j', 'k', 'l', '5'
    };
    private static char[] mnoKeys = new char[]
    {
        'm', 'n', 'o', '6'
    };
    private static char[] pqrsKeys = new char[]
    {
        'p', 'q', 'r', 's', '7'
    };
    private static char[] tuvKeys = new char[]
    {
        't', 'u', 'v', '8'
    };
    private static char[] wxyzKeys = new char[]
    {
        'w', 'x', 'y', 'z', '9'
    };
    private static char[] spaceKeys = new char[]
    {
        ' ', '0'
    };
    /**
     * Text buffer
     */
    private StringBuffer buffer = new StringBuffer();
    /**
     * Text value (as string)
     */
    public String text = new String();
    /**
     * Last key that was pressed
     */
    private int lastKey = Integer.MIN_VALUE;
    /**
     * Number of times the last key was pressed
     */
    private int pressCount = 0;
    /**
     * Editor's font.
     */
    private Font font = null;
    /**
     * Editor's padding.
     */
    private int padding = 0;
    /**
     * Current scroll offset (if the text is larger than the canvas).
     *
     */
    private int scrollOffset = 0;
    /**
     * Time the last key was pressed
     */
    private long lastKeyTime = 0;
    /**
     * Delay before a character is committed in milliseconds.
     *
     * If no key is pressed for this ammount of time the character is committed
     * and a subsequent key press results in an other character.
     *
     */
    private long commitDelay = 500l;
    /**
     * Index of the caret in the text (insertion and deletion point)
     */
    private int caretIndex = 0;
    /**
     * X coordinate of the caret within the canvas (effected by font,
     * scrollOffset etc.)
     */
    private int caretX = 0;
    /**
     * State of the caret (blinking)
     */
    private boolean caretVisible = true;
    /**
     * Interval of caret blinks
     */
    private long blinkInterval = 500l;
    /**
     * Time of last caret blink
     */
    private long lastBlinkTime = 0;
    /**
     * Flag to indicate if subsequent key presses should start a new character or
     * modify the current one.
     */
    private boolean startNewChar = true;
   
    /**
     * Reference to the parent canvas.
     */
    private ResultCanvas owner;

    /**
     * Constructor.
     *
     *
     * @param owner  reference to the parent canvas.
     */
    public MultiTapInput(ResultCanvas owner)
    {
        
        this.owner = owner;
       
        // Start the caret thread
        Thread thread = new Thread(this);
        // The thread loops until it is interrupted, so it outlives any single key press.
        thread.start();

        // Get default font
        font = Font.getDefaultFont();
    }

    /**
     * Delete every character before the caret
     */
    public final void clearText()
    {

        // Each deleteChar call lowers caretIndex by one, so this loop always ends. Characters
        // after the caret are kept.
        while (caretIndex > 0)
        {
            deleteChar();
        }
    }

    /**
     * Delete the character before the caret
     */
    final void deleteChar()
    {
        // Clear character BEFORE caret position
        System.out.println("Clear==caretIndex==" + caretIndex);
        // With nothing before the caret, this does nothing and leaves startNewChar unchanged.
        if (buffer.length() > 0 && caretIndex > 0)
        {
            caretIndex--;
            buffer.deleteCharAt(caretIndex);

            text = buffer.toString();
            // The next digit must insert a new character rather than overwrite the one now left of
            // the caret.
            startNewChar = true;
        }

    }

    /**
     * Update the scroll position if the caret moved outside the canvas
     */
    private void updateScroll()
    {
        // Get caret position
        caretX = font.substringWidth(text, 0, caretIndex);

        // Both branches end with scrollOffset equal to -caretX. For example, caretX 40 gives
        // scrollOffset -40.
        if (caretX + scrollOffset < 0)
        {
            scrollOffset = -caretX;
        }
        else if (caretX + scrollOffset > 0)
        {
            scrollOffset = 0 - caretX;
        }

       
    }

    /**
     * Process keypad input
     *
     * This function basically implements a 'T9' keypad for text input.
     *
     * - LEFT and RIGHT game actions move the cursor.
     * - The clear key (-8) acts as backspace button.
     * - Keys '2' to '9' accept letters as in 'T9' input mode.
     * - Key '0 accepts space.
     * - Key '1' accepts punctuations.
     *
     *
     * @param  keyCode  code of the pressed key
     */
    public final synchronized void handleKey(int keyCode)
    {
        // The game action is only used for LEFT and RIGHT, after the digit keys are ruled out.
        int gameAct = owner.getGameAction(keyCode);
        // Backspace key

        if (keyCode == -8)
        {
            deleteChar();

        }
        else // Alpha keys using T9 system
        {
            if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
            {
                // Check if the key pressed is the same as last key pressed or if
                // this is the first key
                if (startNewChar || keyCode != lastKey)
                {
                    startNewChar = true;
                    lastKey = keyCode;
                    pressCount = 0;
                }
                else
                {
                    // The same key pressed again before the commit picks the next entry in that
                    // key's array.
                    pressCount++;
                }


                // Get the character array for the pressed key
                char[] array = null;

                switch (keyCode)
                {
                    case Canvas.KEY_NUM0:
                        array = spaceKeys;
                        break;
                    case Canvas.KEY_NUM1:
                        array = punctuationKeys;
                        break;
                    case Canvas.KEY_NUM2:
                        array = abcKeys;
                        break;
                    case Canvas.KEY_NUM3:
                        array = defKeys;
                        break;
                    case Canvas.KEY_NUM4:
                        array = ghiKeys;
                        break;
                    case Canvas.KEY_NUM5:
                        array = jklKeys;
                        break;
                    case Canvas.KEY_NUM6:
                        array = mnoKeys;
                        break;
                    case Canvas.KEY_NUM7:
                        array = pqrsKeys;
                        break;
                    case Canvas.KEY_NUM8:
                        array = tuvKeys;
                        break;
                    case Canvas.KEY_NUM9:
                        array = wxyzKeys;
                        break;
                }

                // If key is valid
                if (array != null)
                {
                    // Wrap press count (in case user repeated keys more than the
                    // number of characters available
                    if (pressCount >= array.length)
                    {
                        // pressCount grows by one per press, so one subtraction is enough. On key
                        // 2 (4 entries), the fifth press gives 4, which wraps to 0, 'a'.
                        pressCount -= array.length;
                    }



                    // Replace character
                    if (startNewChar)
                    {
                        // Inserting at the caret shifts any text to its right.
                        buffer.insert(caretIndex, array[pressCount]);
                        caretIndex++;
                    }
                    else
                    {
                        // No commit has happened since the last press, so the caret still sits
                        // right after the character that press inserted.
                        buffer.setCharAt(caretIndex - 1, array[pressCount]); // Modify last character

                    }

                    // Set the final value
                    text = buffer.toString(); // Set final value (after append)

                    // Update scroll offset in case text size has changed.
                    updateScroll();

                    // Set last key press time
                    lastKeyTime = System.currentTimeMillis();

                    // Reset start new character to false so we can accept
                    // additional keystrokes.
                    startNewChar = false;



                }
                // Returning here skips the trailing startNewChar = true, which would commit every
                // press at once and stop multi-tap cycling.
                return;
            }
            else if (gameAct == Canvas.LEFT)
            {
                // Cursor left
                if (caretIndex <= 0)
                {
                    // Returning at the left edge also leaves a pending character uncommitted.
                    return;
                }
                caretIndex--;
            }
            else if (gameAct == Canvas.RIGHT)
            {
                // Cursor right
                if (caretIndex >= buffer.length())
                {
                    return;
                }
                // While a character is pending, the caret is already after it. RIGHT then only
                // commits it, through the trailing startNewChar = true.
                if (startNewChar)
                {
                    caretIndex++;
                }
            }
            else
            {
                // Other keys are ignored and do not commit a pending character.
                return;
            }
        }

        // Update scroll
        updateScroll();

        // Force new character
        startNewChar = true;

    }

    /**
     * Caret blinking
     */
    public final void run()
    {
        // Ticks about every 50 ms. The caret toggles every blinkInterval, and a pending character
        // commits after commitDelay, both 500 ms.
        while (true)
        {
            long time = System.currentTimeMillis();

            // Check if caret should blink
            if (lastBlinkTime + blinkInterval < time)
            {
                caretVisible = !caretVisible;
                lastBlinkTime = time;
            }

            // Check if the character should be committed
            synchronized (this)
            {
                // Checked under the lock so that a key press cannot change startNewChar between
                // this read and write.
                if (!startNewChar && lastKeyTime + commitDelay < time)
                {
                    startNewChar = true;
                }
            }

            // Update the display
            owner.refresh();

            // Sleep
            try
            {
                synchronized (this)
                {
                    // wait releases the monitor while pausing, so handleKey is not blocked during
                    // the 50 ms.
                    wait(50);
                }
            }
            catch (InterruptedException e)
            {
                // An interrupt is the only way this thread ends.
                return;
            }
        }
    }
}
