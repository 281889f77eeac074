// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** Drawn over the titles; told where they are and how far the pager has scrolled. */
public interface IPagerIndicator {

    void onPositionsChanged(List<PositionData> positions);

    void onPageScrolled(int position, float positionOffset);
}
