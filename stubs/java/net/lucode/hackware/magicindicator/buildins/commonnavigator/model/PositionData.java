// Stand-in for MagicIndicator's title position data (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one title sits in the navigator, and where its text sits, in pixels. */
public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;
}
