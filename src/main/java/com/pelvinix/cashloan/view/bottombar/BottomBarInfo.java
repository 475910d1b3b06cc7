package com.pelvinix.cashloan.view.bottombar;

/**
 * One tab of the bottom bar: its title and the drawables shown when checked and unchecked.
 */
public class BottomBarInfo {
    private String title;
    private int checkedIcon;
    private int uncheckedIcon;

    public BottomBarInfo(String title, int checkedIcon, int uncheckedIcon) {
        this.title = title;
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getCheckedIcon() {
        return checkedIcon;
    }

    public int getUncheckedIcon() {
        return uncheckedIcon;
    }
}
