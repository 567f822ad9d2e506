package laya;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.example.comlib.DWUtil;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.Permission;

import demo.MainActivity;

/** Drives the app as Android would: launches activities, runs the loopers, stops System.exit. */
public class App {

	/** Thrown in place of System.exit(0). */
	public static class ExitException extends SecurityException {
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launches the activity that the app asked to start last. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) return null;
		return launch(type, intent);
	}

	/** Runs queued requests and their answers until the config has arrived or been given up. */
	public static void pumpConfig() {
		for (int i = 0; i < 30 && DWUtil.m_isGetConfig == 0; i++) {
			shadowOf(DWUtil.getInstance().getHttpHandler().getLooper()).idle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void resetConfig() {
		DWUtil.m_isGetConfig = -1;
		DWUtil.m_getConfig_times = 0;
	}

	/** The game screen as the app opens it once the config has arrived. */
	public static MainActivity game() {
		DWUtil.gdtId = "gdt-app";
		DWUtil.gdtSpId = "gdt-reward";
		DWUtil.gdtCpId = "gdt-interstitial";
		DWUtil.gdtHfId = "gdt-banner";
		return launch(MainActivity.class, null);
	}

	public static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Runs action and the main looper, and checks that they end in System.exit, which is stopped. */
	@SuppressWarnings("removal")
	public static void expectExit(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitException();
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			action.run();
			shadowOf(Looper.getMainLooper()).idle();
			Assert.fail("exit expected");
		} catch (ExitException expected) {
		} finally {
			System.setSecurityManager(null);
		}
	}

	/** Clicks a dialog button; the dialog handles the click on the main looper. */
	public static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
