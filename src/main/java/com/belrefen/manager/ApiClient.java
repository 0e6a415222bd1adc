package com.belrefen.manager;

import com.belrefen.logging.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Posts the user registration and uploads the zipped poll and goal logs to the URLs given by the
 * app settings file.
 */
public final class ApiClient {

    private final SdkManager sdkContext;

    ApiClient(SdkManager openbackContext) {
        sdkContext = openbackContext;
    }

    /**
     * @return the HTTP status of the registration POST
     */
    int postCreateUser(String json) throws IOException {
        HttpURLConnection connection = open(sdkContext.settings.SdkCreateUserUrl);
        try {
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(json.getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    int postPollLog(String path, String username, String appCode, String encryption) throws IOException {
        return postFile(sdkContext.settings.SdkPollLogsUrl, path, username, appCode, encryption);
    }

    int uploadFile(String path, String username, String appCode, String encryption) throws IOException {
        return postFile(sdkContext.settings.SdkGoalLogsUrl, path, username, appCode, encryption);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        return connection;
    }

    /**
     * Sends the file as multipart/form-data together with the user, app code and encryption
     * fields.
     */
    private static int postFile(String url, String path, String username, String appCode, String encryption) throws IOException {
        String boundary = UUID.randomUUID().toString();
        File file = new File(path);
        HttpURLConnection connection = open(url);
        InputStream in = null;
        try {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeField(out, boundary, "Username", username);
            writeField(out, boundary, "AppCode", appCode);
            writeField(out, boundary, "Encryption", encryption);
            out.writeBytes("--" + boundary + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/zip\r\n\r\n");
            in = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.writeBytes("\r\n--" + boundary + "--\r\n");
            out.close();
            return connection.getResponseCode();
        } finally {
            FileUtils.closeQuietly(in);
            connection.disconnect();
        }
    }

    private static void writeField(DataOutputStream out, String boundary, String name, String value) throws IOException {
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write((value != null ? value : "").getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
