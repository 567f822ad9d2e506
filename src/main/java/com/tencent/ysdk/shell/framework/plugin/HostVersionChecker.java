package com.tencent.ysdk.shell.framework.plugin;

/**
 * The host is this shell. A plugin runs on it when the shell's version lies from the plugin's
 * minimum host version to its maximum, both included.
 */
class HostVersionChecker {

    static final int HOST_VERSION = 1;

    static boolean isCompatible(int maxHostVersion, int minHostVersion) {
        return minHostVersion <= HOST_VERSION && HOST_VERSION <= maxHostVersion;
    }
}
