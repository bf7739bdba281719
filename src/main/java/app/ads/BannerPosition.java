/*
 * Two banner placements, top or bottom.
 */
package app.ads;

public enum BannerPosition {
    TOP, BOTTOM
}
