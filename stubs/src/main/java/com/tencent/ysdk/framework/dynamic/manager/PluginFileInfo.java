// Stand-in for YSDK's record of a downloaded plugin file: its fields round-trip through the
// SharedPreferences it is given.
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.SharedPreferences;

public class PluginFileInfo {
    int versionCode;
    int maxHostVersion;
    int minHostVersion;
    String pluginMd5;
    String filePath;
    String downloadUrl;
    boolean hasPreload;

    public void writeToSp(SharedPreferences sp) {
        sp.edit().putInt("versionCode", versionCode)
                .putInt("maxHostVersion", maxHostVersion)
                .putInt("minHostVersion", minHostVersion)
                .putString("pluginMd5", pluginMd5)
                .putString("filePath", filePath)
                .putString("downloadUrl", downloadUrl)
                .putBoolean("hasPreload", hasPreload)
                .commit();
    }

    /**
     * Fills this record from sp and returns it, or returns null when sp holds no record.
     */
    public PluginFileInfo readFromSp(SharedPreferences sp) {
        if (!sp.contains("versionCode")) return null;
        versionCode = sp.getInt("versionCode", 0);
        maxHostVersion = sp.getInt("maxHostVersion", 0);
        minHostVersion = sp.getInt("minHostVersion", 0);
        pluginMd5 = sp.getString("pluginMd5", "");
        filePath = sp.getString("filePath", "");
        downloadUrl = sp.getString("downloadUrl", "");
        hasPreload = sp.getBoolean("hasPreload", false);
        return this;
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

    public String getFilePath() {
        return filePath;
    }

    public boolean isHasPreload() {
        return hasPreload;
    }

    public void setPreload(boolean preload) {
        hasPreload = preload;
    }
}
