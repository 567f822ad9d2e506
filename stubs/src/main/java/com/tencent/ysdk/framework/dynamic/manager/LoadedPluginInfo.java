// Stand-in for YSDK's record of the plugin that is loaded.
package com.tencent.ysdk.framework.dynamic.manager;

public class LoadedPluginInfo {
    private final PluginFileInfo pluginFileInfo;

    public LoadedPluginInfo(PluginFileInfo pluginFileInfo) {
        this.pluginFileInfo = pluginFileInfo;
    }

    public PluginFileInfo getPluginFileInfo() {
        return pluginFileInfo;
    }
}
