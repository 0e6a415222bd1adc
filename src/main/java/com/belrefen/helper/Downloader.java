package com.belrefen.helper;

import com.belrefen.logging.FileUtils;
import com.belrefen.logging.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file over HttpURLConnection.
 */
public final class Downloader {

    public static final class DownloadResult {
        public int status;
        public String mimeType;
    }

    /**
     * The body is written to a temporary file that replaces path only when the status is 200, so
     * a failed download leaves no partial file behind. status is 0 when no response was read.
     */
    public static DownloadResult download(String url, String path) {
        DownloadResult result = new DownloadResult();
        File file = new File(path);
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.connect();
            result.status = connection.getResponseCode();
            if (result.status == 200) {
                result.mimeType = connection.getContentType();
                in = new BufferedInputStream(connection.getInputStream());
                out = new BufferedOutputStream(new FileOutputStream(temp));
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                out.close();
                FileUtils.delete(file);
                if (!temp.renameTo(file)) {
                    result.status = 0;
                }
            }
        } catch (Exception e) {
            Logger2.warn("[OpenBack] Download failed " + url + ": " + e);
            result.status = 0;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            FileUtils.delete(temp);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
