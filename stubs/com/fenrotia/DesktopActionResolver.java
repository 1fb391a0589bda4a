package com.fenrotia;

import com.fenrotia.utils.ActionResolver;

/**
 * Stand-in for the platform's ads, store rating page and share sheet, which are not rebuilt for
 * the desktop. It prints what the platform would do, and records an interstitial as closed as soon
 * as it is shown, since no one is there to watch it.
 */
public class DesktopActionResolver implements ActionResolver {

    private int interAdFrequency;
    private boolean interClosed;

    public DesktopActionResolver(int interAdFrequency) {
        this.interAdFrequency = interAdFrequency;
    }

    @Override
    public void showAds(boolean show) {
        System.out.println(show ? "Banner ad shown" : "Banner ad hidden");
    }

    @Override
    public void rate() {
        System.out.println("Would open the store's rating page");
    }

    @Override
    public void share() {
        System.out.println("Would open the share sheet");
    }

    @Override
    public void showInterAds() {
        System.out.println("Interstitial ad shown");
        interClosed = true;
    }

    @Override
    public boolean wasInterClosed() {
        return interClosed;
    }

    @Override
    public void resetInterClosed() {
        interClosed = false;
    }

    @Override
    public int getInterAdFrequency() {
        return interAdFrequency;
    }
}
