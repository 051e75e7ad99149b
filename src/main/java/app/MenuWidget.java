/*
 * Pop-up list of strings anchored at a bottom-left point that grows upward, with wrap-around
 * selection. setItems must be called first; until then, paintMenu and handleKey return without
 * doing anything. The highlighted row is chosen by selectedIndex, which handleKey changes and
 * callers read.
 */
package app;

import javax.microedition.lcdui.Graphics;

public final class MenuWidget {
    public int selectedIndex = 0;

    private String[] items;
    private boolean visible = false;
    private int left = 0;
    private int bottomY = 0;
    private int itemCount = 0;
    private int menuWidth = 0;
    private String longestItem = "";

    public final void setItems(String[] items, int x, int bottomY) {
        this.visible = true;
        this.items = items;
        this.left = x;
        this.bottomY = bottomY;
        this.itemCount = this.items.length;
        this.menuWidth = 0;
        // Strict greater-than means the first of several equally long items is kept.
        for (int i = 0; i < this.itemCount; ++i)
            if (this.items[i].length() > this.menuWidth) {
                this.menuWidth = this.items[i].length();
                this.longestItem = this.items[i];
            }

        // width is measured from the item with the most characters
        this.menuWidth = AppStrings.titleFont.stringWidth(this.longestItem) + 10;
        this.selectedIndex = 0;
    }

    public final void paintMenu(Graphics g) {
        try {
            if (!this.visible)
                return;
            g.setFont(AppStrings.titleFont);
            g.setColor(255, 255, 255);
            // The box top is bottomY minus one font height per item. For example, 3 items with a
            // 12-pixel font and bottomY 100 put the top at 64.
            g.fillRect(this.left, this.bottomY - AppStrings.titleFont.getHeight() * this.itemCount, this.menuWidth, AppStrings.titleFont.getHeight() * this.itemCount);

            int top = this.bottomY - AppStrings.titleFont.getHeight() * this.itemCount;

            for (int i = 0; i < this.items.length; ++i)
                if (this.selectedIndex == i) {
                    g.setColor(52377);
                    g.fillRect(this.left, top + i * AppStrings.titleFont.getHeight(), this.menuWidth, AppStrings.titleFont.getHeight());
                    g.setColor(255, 255, 255);
                    g.drawString(this.items[i], this.left, top + i * AppStrings.titleFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setColor(255, 255, 255);
                    g.fillRect(this.left, top + i * AppStrings.titleFont.getHeight(), this.menuWidth, AppStrings.titleFont.getHeight());
                    g.setColor(0);
                    g.drawString(this.items[i], this.left, top + i * AppStrings.titleFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                }
            // The shared small font is restored for whoever draws next.
            g.setFont(MainCanvas.smallFont);
        } catch (Exception ignored) {
        }
    }

    public final void handleKey(int keyCode) {
        if (!this.visible)
            return;
        switch (keyCode) {
            // -2 moves to the next item and wraps to 0; -1 moves to the previous item and wraps to
            // the last.
            case -2:
                ++this.selectedIndex;
                if (this.selectedIndex > this.items.length - 1)
                    this.selectedIndex = 0;
                return;
            case -1:
                --this.selectedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.length - 1;
                    return;
                }
                return;
            default:
        }
    }
}
