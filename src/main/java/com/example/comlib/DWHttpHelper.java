/*
 * Runs HTTP GET requests on the looper this Handler is built with, then passes the result to the
 * main thread through DWUtil.runMainThread. A message carries the request type in what, the URL
 * under "url" in its Bundle, and the callback in obj. A static, lock-guarded set records pending
 * callbacks. disconnect removes a callback from it, and the main-thread step replies only if the
 * callback is still there, so a cancelled request gets no reply.
 */
package com.example.comlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public class DWHttpHelper extends Handler {

	private static ReentrantLock s_lock = new ReentrantLock();
	/**
	 * Shared by all instances. A callback with two requests in flight appears only once, so one
	 * reply or one disconnect clears it for both.
	 */
	private static HashSet<DWUtil.HttpCallback> s_requestSet = new HashSet<DWUtil.HttpCallback>();

	DWHttpHelper(Looper looper) {
		super(looper);
	}

	public static void disconnect(DWUtil.HttpCallback callback) {
		s_lock.lock();
		s_requestSet.remove(callback);
		s_lock.unlock();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle bundle = msg.getData();
		String url = bundle.getString("url");

		httpGet(msg.what, url, (DWUtil.HttpCallback) msg.obj);
	}

	public void httpGet(final int requestType,
						final String url,
						final DWUtil.HttpCallback callback) {
		HttpURLConnection connection = null;
		// One-element arrays let the anonymous Runnable read values that are assigned after it is
		// declared.
		final String[] resultStr = {""};
		final int[] resultCode = {0};

		try {
			s_lock.lock();
			s_requestSet.add(callback);
			s_lock.unlock();

			EGComUtil.log("strUrl-------  " + url);
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			connection.setConnectTimeout(5000);
			connection.setUseCaches(false);//连接或打开网页时是否使用缓存
			connection.setInstanceFollowRedirects(true);

			connection.setRequestMethod("GET");
			// For statuses of 400 or higher, getInputStream throws. Such responses go to the catch
			// block with resultCode -1 and an empty body instead of reaching the else branch.
			InputStreamReader in = new
					InputStreamReader(connection.getInputStream());

			int status_code = connection.getResponseCode();
			if (status_code == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(in);
				String inputLine = null;
				while ((inputLine = reader.readLine()) != null) {
					// Lines are joined without separators, so a body of "a\nb" becomes "ab".
					resultStr[0] += inputLine;//循环读取流
				}
				EGComUtil.log("resultStr-------" + resultStr[0]);

			} else {
				EGComUtil.log("request net error " + "错误码：" + status_code);
				resultStr[0] = "错误码：" + status_code;
				resultCode[0] = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			EGComUtil.log("request connect fail " + e.getMessage());
			resultCode[0] = -1;
		} finally {
			if (connection != null) connection.disconnect();
		}

		// 回到主线程回调，已被取消的请求不再回调
		DWUtil.runMainThread(new Runnable() {
			@Override
			public void run() {
				// A null callback still runs the request, but nothing is delivered.
				if (callback != null) {
					s_lock.lock();
					if (s_requestSet.contains(callback)) {
						// Removal before the call means each registration is answered at most
						// once. The lock is released first so the callback runs without holding
						// it.
						s_requestSet.remove(callback);
						s_lock.unlock();

						callback.httpCallback(requestType, resultCode[0], resultStr[0]);
					} else {
						s_lock.unlock();
					}
				}
			}
		});
	}

}
