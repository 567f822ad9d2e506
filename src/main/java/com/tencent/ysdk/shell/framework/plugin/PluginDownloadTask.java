/*
 * Streams the plugin from url into filePath and feeds the same chunks into an MD5 digest, so the
 * check needs no second read of the file. Only when the hex digest equals md5, ignoring case, are
 * the config and path passed to manager.writeDownloadInfo. On a mismatch or any exception it
 * deletes filePath. The connection is disconnected on every path out of run.
 */
package com.tencent.ysdk.shell.framework.plugin;

import android.content.Context;

import com.tencent.ysdk.libware.file.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads the plugin to its path, checks the file's md5 against the expected one, and on a
 * match records the download through the manager. A failed download or a wrong md5 leaves no file.
 */
class PluginDownloadTask implements Runnable {

    private final PluginDownloadManager manager;
    private final PluginDownloadConfig config;
    private final String md5;
    private final Context context;
    private final String url;
    private final String filePath;

    PluginDownloadTask(PluginDownloadManager manager, PluginDownloadConfig config, String md5, Context context,
                       String url, String filePath) {
        this.manager = manager;
        this.config = config;
        this.md5 = md5;
        this.context = context;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // The File is made before the try so that both the mismatch branch and the catch can
        // delete it.
        File file = new File(filePath);
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // FileOutputStream throws and the catch deletes the file.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // HttpURLConnection throws here for error statuses such as 404, which lands in the
            // catch before any bytes are written.
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Each chunk of up to 8192 bytes goes to the digest and to the file with the same
                // length, so the hash covers exactly the bytes written.
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed before the hash is compared, so a recorded file is
                // complete on disk.
                out.close();
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // For example, byte 0x0A becomes "0a" and byte -1 becomes "ff", never "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            // A null md5 never matches in equalsIgnoreCase, so the file is deleted; an upper-case
            // expected md5 still matches.
            if (!hex.toString().equalsIgnoreCase(md5)) {
                Logger.d("YSDK_PLUGIN", "download: md5 mismatch " + hex);
                file.delete();
                return;
            }
            manager.writeDownloadInfo(context, config, filePath);
            Logger.d("YSDK_PLUGIN", "download: success " + filePath);
        } catch (Exception e) {
            Logger.d("YSDK_PLUGIN", "download: failed " + e);
            file.delete();
        } finally {
            // Runs after success, after the early return on a mismatch, and after a caught
            // exception alike.
            if (connection != null) connection.disconnect();
        }
    }
}
