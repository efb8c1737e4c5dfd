/*
 * Holds the ad configuration that `SplashAdActivity` reads through `Splash_Activity.adModel`:
 * AdMob unit IDs, an enable flag, and the interstitial frequency. Every string defaults to empty
 * and every number to a fixed value, so the model can be read before any setter runs.
 */
package com.free.mp3.mediaequalizer.musicplayer.splash.model;

public class AdModel {

    /**
     * The unit ID fields start empty. The ad loaders treat an empty ID as no unit and skip their
     * requests until a setter supplies one.
     */
    private String adMobAppID = "";
    private String adMobBanner = "";
    private String adMobInter = "";
    private String adMobNative = "";
    private String adMobAppOpen = "";
    private String privacy = "";
    private String moreApps ="";
    private String playGames = "";
    private String ql = "";
    /**
     * `SplashAdActivity` checks for exactly 1. With the default 0, or any other value, all AdMob
     * loading is off.
     */
    private int isAdmobEnable = 0;
    /**
     * Sets the interstitial frequency in `checkAdGap`. The default 1 shows an ad on every call,
     * while N shows one on every Nth call. It is also read once to seed the static `adShowCount`.
     */
    private int adCount = 1;
    private int prior_1 = 1;
    private int adGap=1;

    public int getAdCount() {
        return adCount;
    }

    public int getAdGap() {
        return adGap;
    }

    public String getAdMobAppID() {
        return adMobAppID;
    }

    public String getAdMobAppOpen() {
        return adMobAppOpen;
    }

    public String getAdMobBanner() {
        return adMobBanner;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getAdMobNative() {
        return adMobNative;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }

    public String getMoreApps() {
        return moreApps;
    }

    public String getPlayGames() {
        return playGames;
    }

    public int getPrior_1() {
        return prior_1;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQl() {
        return ql;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAdGap(int adGap) {
        this.adGap = adGap;
    }

    public void setAdMobAppID(String adMobAppID) {
        this.adMobAppID = adMobAppID;
    }

    public void setAdMobAppOpen(String adMobAppOpen) {
        this.adMobAppOpen = adMobAppOpen;
    }

    public void setAdMobBanner(String adMobBanner) {
        this.adMobBanner = adMobBanner;
    }

    public void setAdMobInter(String adMobInter) {
        this.adMobInter = adMobInter;
    }

    public void setAdMobNative(String adMobNative) {
        this.adMobNative = adMobNative;
    }

    public void setIsAdmobEnable(int isAdmobEnable) {
        this.isAdmobEnable = isAdmobEnable;
    }

    public void setMoreApps(String moreApps) {
        this.moreApps = moreApps;
    }

    public void setPlayGames(String playGames) {
        this.playGames = playGames;
    }

    public void setPrior_1(int prior_1) {
        this.prior_1 = prior_1;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQl(String ql) {
        this.ql = ql;
    }
}
