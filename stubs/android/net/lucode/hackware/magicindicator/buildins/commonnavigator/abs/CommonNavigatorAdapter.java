// Stand-in for MagicIndicator's CommonNavigatorAdapter (not served by any registry here): supplies
// the navigator's titles and its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** Must return a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Must return a View; it is drawn over the titles. */
    public abstract IPagerIndicator getIndicator(Context context);
}
