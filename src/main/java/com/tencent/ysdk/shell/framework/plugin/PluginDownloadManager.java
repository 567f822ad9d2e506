/*
 * Decides whether a plugin package must be downloaded, trims the plugin storage directory, and
 * preloads a plugin that is already downloaded. download reads the last recorded download from the
 * "sp_download_plugin" preferences. When a record exists, it first deletes every version directory
 * except the loaded and recorded ones. Then, if the recorded plugin is host-compatible and not
 * older than the config, it preloads that plugin once and stops. Otherwise it posts a
 * PluginDownloadTask after a random delay, unless the config disables downloading.
 * writeDownloadInfo, readLocalPluginInfo and preloadPlugin share that preferences store, so the
 * recorded version and preload flag carry over between calls.
 */
package com.tencent.ysdk.shell.framework.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.lib.common.base.thread.TaskScheduler;
import app.core.lib.common.base.util.RandomUtil;

import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfoBuilder;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.SdkRuntime;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class PluginDownloadManager {

    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see only a
     * fully constructed object.
     */
    private static volatile PluginDownloadManager instance;

    private PluginDownloadManager() {
    }

    /**
     * 根据配置生成插件文件信息并保存到本地。
     */
    PluginFileInfo writeDownloadInfo(Context context, PluginDownloadConfig config, String filePath) {
        // Writing this record to "sp_download_plugin" makes it what readLocalPluginInfo returns
        // next, so a later download call can skip a version already stored here.
        PluginFileInfo info = new PluginFileInfoBuilder().setMaxHostVersion(config.getMaxHostVersion())
                .setMinHostVersion(config.getMinHostVersion())
                .setPluginMd5(config.getMd5()).setFilePath(filePath).setPluginVersion(config.getVersionCode())
                .setDownloadUrl(config.getDownloadUrl()).build();
        info.writeToSp(context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE));
        return info;
    }

    public static PluginDownloadManager getInstance() {
        // Checked once without the lock and again inside it, so two threads racing here create
        // only one instance.
        if (instance == null) {
            synchronized (PluginDownloadManager.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 返回apk的全路径名
     *
     * @return base.apk的全路径
     */
    private String getBaseApkPath(int versionCode) {
        // The path depends only on the version code, so each configured version gets its own
        // base.apk.
        return PluginManager.makePluginDir(versionCode, "apk") + File.separator + "base.apk";
    }

    private void clearOldPlugins(int loadedVersion, int downloadedVersion) {
        Logger.d("YSDK_PLUGIN", "clearPlugins start");
        String pluginBaseDir = PluginManager.getPluginBaseDir(SdkRuntime.getInstance().getContext());
        Logger.d("YSDK_PLUGIN", "clearPlugins: path=" + pluginBaseDir);
        File file = new File(pluginBaseDir);
        if (!file.exists()) {
            return;
        }
        // listFiles returns null when the path is not a readable directory, and nothing is deleted
        // then.
        File[] files = file.listFiles();
        if (null == files) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            Logger.d("YSDK_PLUGIN", "clearPlugins: dirName=" + name);
            // A child is kept only when its name equals one of the two versions as a decimal
            // string. With loaded 3 and downloaded 5, children named 3, 4, 5 and tmp lose 4 and
            // tmp. A version of 0 protects a child named 0.
            if (!name.equals(String.valueOf(loadedVersion)) && !name.equals(String.valueOf(downloadedVersion))) {
                Logger.d("YSDK_PLUGIN", "delete plugins: " + name);
                deleteRecursively(f);
            }
        }
    }

    private void reportLoadSuccess(long timeCost) {
        Map<String, String> param = new HashMap<String, String>();
        // Fixed values mark a successful preload: result and error code 0, isPreload true. Only
        // the elapsed time varies.
        param.put("loadResult", String.valueOf(0));
        param.put("loadTime", String.valueOf(timeCost));
        param.put("isPreload", String.valueOf(true));
        param.put("errorCode", String.valueOf(0));
        DynamicInnerApi.reportApiEventWithDeviceInfo("YSDK_PLUGIN_LOAD", 0, "loadSuccess", param);
    }

    private void compareVersions(Context context) {
        PluginFileInfo localDownloadInfo = readLocalPluginInfo(context);
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        int loadedVersion = 0;
        // No loaded plugin leaves loadedVersion at 0.
        if (loadedPluginInfo != null) {
            loadedVersion = loadedPluginInfo.getPluginFileInfo().getVersionCode();
        }
        // Also 0 when nothing is recorded, so clearOldPlugins then keeps only the loaded version's
        // directory and any child named 0.
        int downloadedVersion = 0;
        if (localDownloadInfo != null) {
            downloadedVersion = localDownloadInfo.getVersionCode();
        }
        clearOldPlugins(loadedVersion, downloadedVersion);
    }

    private void deleteRecursively(File f) {
        if (!f.exists()) {
            return;
        }
        if (f.isFile()) {
            f.delete();
        } else {
            File[] files = f.listFiles();
            // An unreadable directory is left in place without attempting to delete it.
            if (null == files) {
                return;
            }
            for (File file : files) {
                deleteRecursively(file);
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory. This
        // final delete then removes the file itself or the emptied directory.
        f.delete();
    }


    /**
     * 判断插件是否是最新的
     * 1、判断宿主版本是否兼容；2、判断本地版本是否不低于配置中的版本。
     */
    private boolean isPluginUpToDate(final Context context, PluginDownloadConfig config, PluginFileInfo localDownloadInfo) {
        if (null == localDownloadInfo) {
            return false;
        }
        // Compatibility is judged from the host bounds stored with the local file, not from the
        // config.
        if (!isHostVersionCompatible(localDownloadInfo)) {
            return false;
        } else if (localDownloadInfo.getVersionCode() < config.getVersionCode()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断宿主的版本是否兼容下载这个 插件 文件。
     */
    private boolean isHostVersionCompatible(PluginFileInfo localDownloadInfo) {
        return HostVersionChecker.isCompatible(localDownloadInfo.getMaxHostVersion(), localDownloadInfo.getMinHostVersion());
    }


    /**
     * 从本地读取下载文件的信息。
     */
    public static PluginFileInfo readLocalPluginInfo(Context context) {
        SharedPreferences sf = context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
        // download treats a null result as nothing downloaded.
        return new PluginFileInfo().readFromSp(sf);
    }

    /**
     * 预加载已下载的插件。
     */
    public void preloadPlugin(Context context, PluginFileInfo localDownloadInfo) {
        Logger.d("YSDK_PLUGIN", "load odex false");
        LoadedPluginInfo loadedPluginInfo = PluginManager.getInstance().getLoadedPluginInfo();
        int loadedVersion = 0;
        if (loadedPluginInfo != null) {
            loadedVersion = loadedPluginInfo.getPluginFileInfo().getVersionCode();
        }
        // Preloading is skipped only when a plugin is loaded with the same version code. With
        // nothing loaded, any version is preloaded. localDownloadInfo must not be null.
        if (loadedPluginInfo != null && localDownloadInfo.getVersionCode() == loadedVersion) {
            Logger.d("YSDK_PLUGIN", "版本相同,不做预加载");
            return;
        }
        // The timing covers only the loadPlugin call and is reported as loadTime.
        long startTime = System.currentTimeMillis();
        boolean loaded = PluginManager.getInstance().loadPlugin(context, localDownloadInfo, true);
        if (loaded) {
            Logger.d("YSDK_PLUGIN", "preLoadPlugin: success:" + localDownloadInfo.getVersionCode());
            localDownloadInfo.setPreload(true);
            // The record is written to both stores. The copy in sp_download_plugin carries the
            // preload flag that download checks, so the same plugin is not preloaded again. A
            // failed load records nothing and is retried on the next call.
            SharedPreferences preloadSP = context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE);
            localDownloadInfo.writeToSp(preloadSP);
            SharedPreferences sp = context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
            localDownloadInfo.writeToSp(sp);

            reportLoadSuccess(System.currentTimeMillis() - startTime);
        }
    }


    /**
     * 启动并下载插件。
     */
    public void download(Context context, PluginDownloadConfig config) {
        // 先判断之前下载的插件是否可以使用
        PluginFileInfo localDownloadInfo = readLocalPluginInfo(context);

        if (localDownloadInfo != null) {
            Logger.d("YSDK_PLUGIN", "localDownloadInfo not null");
            // Cleanup runs before the up-to-date check, so stale directories are removed even when
            // a new download follows.
            compareVersions(context);
            if (isPluginUpToDate(context, config, localDownloadInfo)) {
                Logger.d("YSDK_PLUGIN", "plugin had downloaded " + localDownloadInfo.isHasPreload());

                // 判断是否预加载过了
                if (!localDownloadInfo.isHasPreload()) {
                    preloadPlugin(context, localDownloadInfo);
                }
                return;
            }
        }
        String downloadUrl = config.getDownloadUrl();
        String md5 = config.getMd5();

        Logger.d("YSDK_PLUGIN", "startDownload: downloadUrl" + downloadUrl);
        Logger.d("YSDK_PLUGIN", "startDownload: md5" + md5);
        // The target path uses the config's version, not the local one.
        final String destApkFilePath = getBaseApkPath(config.getVersionCode());
        // 随机延迟下载
        int randomTime = RandomUtil.randomInt(0, config.getMaxRandomDelay());
        Logger.d("YSDK_PLUGIN", "startDownload: randomTime=" + randomTime);
        // A disabled config stops here, after any cleanup above. The up-to-date path has already
        // returned before this check.
        if (!config.isDownloadEnabled()) {
            return;
        }
        TaskScheduler.getInstance().postDelayed(
                new PluginDownloadTask(this, config, md5, context, downloadUrl, destApkFilePath), randomTime);
    }
}
