package com.brironia.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain blocking HTTP. The setting prime.server (a system property holding a base URL such as
 * http://127.0.0.1:8080) sends every request to that server instead, with the original host as
 * the first part of the path: that is how the app reaches the stand-in servers on this machine.
 */
public final class HttpUtil {
    /** The body of a GET as text, or null when the answer is not 200. */
    public static String get(String url) throws Exception {
        URL target = new URL(url);
        String server = System.getProperty("prime.server");
        if (server != null && !server.isEmpty()) {
            target = new URL(server + "/" + target.getHost() + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
