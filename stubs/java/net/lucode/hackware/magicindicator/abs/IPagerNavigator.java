// Stand-in for MagicIndicator's navigator type (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.abs;

/** A view that MagicIndicator shows and keeps in step with the pager. */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
