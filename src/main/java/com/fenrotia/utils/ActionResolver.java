/*
 * Declares hooks for ads, rating and sharing, plus a closed flag and frequency for inter ads.
 */
package com.fenrotia.utils;

public interface ActionResolver {
    public void showAds(boolean show);
    public void rate();
    public void share();
    public void showInterAds();
    public boolean wasInterClosed();
    public void resetInterClosed();
    public int getInterAdFrequency();
}
