/*
 * Drives PluginDownloadManager.download against a ConfigServer serving fixed plugin bytes, then
 * checks the record from readLocalPluginInfo, the version folders left under the plugin base dir,
 * and the preload. Downloads run on TaskScheduler, so each test calls drain before checking
 * anything. The config helper builds configs that accept host versions 0 to 5, with at most 20 ms
 * of random delay. The record helper fakes an earlier finished download by writing the apk and its
 * info directly.
 */
package com.tencent.ysdk.shell.framework.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.core.lib.common.base.thread.TaskScheduler;

import com.example.comlib.DWEncrypt;
import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.innerapi.DynamicInnerApi;
import com.tencent.ysdk.shell.framework.SdkRuntime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import configserver.ConfigServer;
import laya.App;

/** Job 13: the YSDK plugin download, preload and cleanup, called from its own package. */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadManagerTest {
	private static final String PLUGIN = "plugin bytes";
	/**
	 * Computed from the very bytes the server serves, so a complete download matches.
	 */
	private static final String MD5 = DWEncrypt.MD5(PLUGIN);
	private Context context;
	private ConfigServer server;
	private File served;
	private String url;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SdkRuntime.getInstance().init(context);
		served = File.createTempFile("plugin", ".apk");
		Files.write(served.toPath(), PLUGIN.getBytes("UTF-8"));
		int port = App.freePort();
		server = new ConfigServer(port, served);
		url = "http://127.0.0.1:" + port + "/admin.php/index/sdkevent/get_config";
	}

	@After
	public void tearDown() {
		server.stop();
		served.delete();
	}

	private PluginDownloadConfig config(int version, String md5, boolean enabled) {
		// Max host 5, min host 0 and a 20 ms top delay; only the version, md5 and enabled flag
		// vary.
		return new PluginDownloadConfig(version, 5, 0, url, md5, 20, enabled);
	}

	/** Waits until the tasks scheduled so far have run. */
	private static void drain() throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		// The 100 ms delay is longer than the 20 ms maxRandomDelay that config passes.
		TaskScheduler.getInstance().postDelayed(latch::countDown, 100);
		// Fails the test if the scheduler has not reached the latch within 10 seconds.
		assertTrue(latch.await(10, TimeUnit.SECONDS));
	}

	private File apk(int version) {
		// Each version's apk sits at <base>/<version>/apk/base.apk.
		return new File(PluginManager.getPluginBaseDir(context), version + "/apk/base.apk");
	}

	private File record(int version, int maxHost) throws Exception {
		File apk = apk(version);
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), PLUGIN.getBytes("UTF-8"));
		// Recorded with min host 0 and no delay; only version and maxHost vary between callers.
		PluginDownloadManager.getInstance().writeDownloadInfo(context,
				new PluginDownloadConfig(version, maxHost, 0, url, MD5, 0, true), apk.getPath());
		return apk;
	}

	private static int loadReports() {
		// Each log line under DynamicInnerApi.TAG counts as one plugin load.
		return ShadowLog.getLogsForTag(DynamicInnerApi.TAG).size();
	}

	@Test
	public void downloadWithNothingRecordedFetchesChecksAndRecords() throws Exception {
		// With nothing recorded, version 3 is fetched, checked and recorded at apk(3) with the
		// served bytes.
		PluginDownloadManager.getInstance().download(context, config(3, MD5, true));
		drain();
		PluginFileInfo info = PluginDownloadManager.readLocalPluginInfo(context);
		assertEquals(3, info.getVersionCode());
		assertEquals(apk(3).getPath(), info.getFilePath());
		assertEquals(PLUGIN, new String(Files.readAllBytes(apk(3).toPath()), "UTF-8"));
	}

	@Test
	public void wrongMd5OrDisabledDownloadRecordsNothing() throws Exception {
		// The md5 "0123" cannot match, so nothing is recorded and no file stays; a disabled config
		// fetches nothing.
		PluginDownloadManager.getInstance().download(context, config(4, "0123", true));
		drain();
		assertNull(PluginDownloadManager.readLocalPluginInfo(context));
		assertFalse(apk(4).exists());

		PluginDownloadManager.getInstance().download(context, config(4, MD5, false));
		drain();
		assertNull(PluginDownloadManager.readLocalPluginInfo(context));
		assertFalse(apk(4).exists());
	}

	@Test
	public void upToDatePluginIsPreloadedOnceAndNotDownloaded() throws Exception {
		// Version 6 is recorded, maxHost 5 admits host version 1, and 6 is offered again, so the
		// plugin is loaded instead of downloaded; the preload flag is also stored in the
		// sp_preload_plugin preferences.
		record(6, 5);
		PluginDownloadManager.getInstance().download(context, config(6, MD5, true));
		drain();
		assertTrue(PluginDownloadManager.readLocalPluginInfo(context).isHasPreload());
		assertTrue(new PluginFileInfo().readFromSp(
				context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE)).isHasPreload());
		assertEquals(6, PluginManager.getInstance().getLoadedPluginInfo().getPluginFileInfo().getVersionCode());
		assertEquals(1, loadReports());

		// A second call for the already preloaded version loads nothing more.
		PluginDownloadManager.getInstance().download(context, config(6, MD5, true));
		drain();
		assertEquals(1, loadReports());
		assertTrue(PluginDownloadManager.readLocalPluginInfo(context).isHasPreload());
	}

	@Test
	public void olderOrIncompatibleRecordDownloadsAgainAndOldFoldersGo() throws Exception {
		File base = new File(PluginManager.getPluginBaseDir(context));
		// Folders 1 and 9 have no record; the download of 3 over the recorded 2 removes them but
		// keeps 2 and 3.
		new File(base, "1/apk").mkdirs();
		new File(base, "9/apk").mkdirs();
		record(2, 5);
		PluginDownloadManager.getInstance().download(context, config(3, MD5, true));
		drain();
		assertEquals(3, PluginDownloadManager.readLocalPluginInfo(context).getVersionCode());
		assertFalse(new File(base, "1").exists());
		assertFalse(new File(base, "9").exists());
		assertTrue(apk(2).exists());
		assertTrue(apk(3).exists());

		// maxHost 0 excludes HOST_VERSION 1, so the same version 8 is downloaded again and
		// re-recorded with maxHost 5, and folder 3 goes.
		record(8, 0);
		PluginDownloadManager.getInstance().download(context, config(8, MD5, true));
		drain();
		PluginFileInfo info = PluginDownloadManager.readLocalPluginInfo(context);
		assertEquals(8, info.getVersionCode());
		assertEquals(5, info.getMaxHostVersion());
		assertFalse(apk(3).exists());
	}
}
