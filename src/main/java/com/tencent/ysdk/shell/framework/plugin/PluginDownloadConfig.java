package com.tencent.ysdk.shell.framework.plugin;

/**
 * What the plugin service says about the plugin to download: its version, the host versions it
 * runs on, where to fetch it, its md5, and how the download is spread out.
 */
class PluginDownloadConfig {

    private final int versionCode;
    private final int maxHostVersion;
    private final int minHostVersion;
    private final String downloadUrl;
    private final String md5;
    private final int maxRandomDelay;
    private final boolean downloadEnabled;

    PluginDownloadConfig(int versionCode, int maxHostVersion, int minHostVersion, String downloadUrl,
                         String md5, int maxRandomDelay, boolean downloadEnabled) {
        this.versionCode = versionCode;
        this.maxHostVersion = maxHostVersion;
        this.minHostVersion = minHostVersion;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.maxRandomDelay = maxRandomDelay;
        this.downloadEnabled = downloadEnabled;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getMaxHostVersion() {
        return maxHostVersion;
    }

    public int getMinHostVersion() {
        return minHostVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * The longest delay, in milliseconds, before a download starts.
     */
    public int getMaxRandomDelay() {
        return maxRandomDelay;
    }

    public boolean isDownloadEnabled() {
        return downloadEnabled;
    }
}
