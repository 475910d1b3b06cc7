// Stand-in for MagicIndicator's IPagerIndicator (not served by any registry here): marks the
// current page's title, placed between the titles of position and position + 1 by offset.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
