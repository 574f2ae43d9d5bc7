// Stand-in for the app maker's ad SDK WebView styling (com.quatatec.unitionadbase.config): colours and
// back icon of the SDK's web pages.
package com.quatatec.unitionadbase.config;

public class WebViewConfig {
    private String statusBarColor;
    private String titleBarColor;
    private boolean statusBarDarkFont;
    private int backImageViewRes;
    private String titleTextViewColor;

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public String getTitleBarColor() {
        return titleBarColor;
    }

    public void setTitleBarColor(String titleBarColor) {
        this.titleBarColor = titleBarColor;
    }

    public boolean isStatusBarDarkFont() {
        return statusBarDarkFont;
    }

    public void setStatusBarDarkFont(boolean statusBarDarkFont) {
        this.statusBarDarkFont = statusBarDarkFont;
    }

    public int getBackImageViewRes() {
        return backImageViewRes;
    }

    public void setBackImageViewRes(int backImageViewRes) {
        this.backImageViewRes = backImageViewRes;
    }

    public String getTitleTextViewColor() {
        return titleTextViewColor;
    }

    public void setTitleTextViewColor(String titleTextViewColor) {
        this.titleTextViewColor = titleTextViewColor;
    }
}
