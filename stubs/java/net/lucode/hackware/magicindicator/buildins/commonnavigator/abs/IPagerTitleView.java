// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title view. Content edges are the text's, relative to the view. */
public interface IPagerTitleView {

    /** 1 when this title's page is fully showing, 0 when not, in between while scrolling. */
    void onSelectedFraction(float fraction);

    int getContentLeft();

    int getContentTop();

    int getContentRight();
}
