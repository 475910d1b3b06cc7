// Stand-in for MagicIndicator's IPagerTitleView (not served by any registry here): a title that
// shows whether its page is the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected();

    void onDeselected();
}
