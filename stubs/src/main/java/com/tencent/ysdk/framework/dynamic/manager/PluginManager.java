// Stand-in for YSDK's plugin manager. Its folders are real: one folder a plugin version under
// ysdk_plugins in the app's files. Loading is not: loadPlugin succeeds when the plugin file is
// there and records it as loaded, but loads no code.
package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

import com.tencent.ysdk.shell.framework.SdkRuntime;

import java.io.File;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();
    private LoadedPluginInfo loadedPluginInfo;

    public static PluginManager getInstance() {
        return instance;
    }

    public static String getPluginBaseDir(Context context) {
        return new File(context.getFilesDir(), "ysdk_plugins").getAbsolutePath();
    }

    /**
     * Creates, where missing, and returns the folder dirName of the given plugin version.
     */
    public static String makePluginDir(int versionCode, String dirName) {
        File dir = new File(getPluginBaseDir(SdkRuntime.getInstance().getContext()),
                versionCode + File.separator + dirName);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public LoadedPluginInfo getLoadedPluginInfo() {
        return loadedPluginInfo;
    }

    public boolean loadPlugin(Context context, PluginFileInfo info, boolean isPreload) {
        if (info.getFilePath() == null || !new File(info.getFilePath()).isFile()) return false;
        loadedPluginInfo = new LoadedPluginInfo(info);
        return true;
    }
}
