// Stand-in for MagicIndicator's BadgeAnchor (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

/** The edge of the title's text that a badge is placed from. */
public enum BadgeAnchor {
    /**
     * The library has more anchors; this stub keeps only these two.
     */
    CONTENT_TOP,
    CONTENT_RIGHT
}
