/*
 * Fetches a URL with a plain GET and returns the whole body decoded as UTF-8, or an empty string
 * when the request fails in any way.
 */
package com.welrinia.tabladesecuencias;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP GET to the server. "" stands for no answer.
 */
public class Transporte {

    public String enviar(String strUrl) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(strUrl).openConnection();
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                return out.toString(StandardCharsets.UTF_8.name());
            } finally {
                // Runs whether the read succeeds or throws, so the connection is released before
                // either return.
                con.disconnect();
            }
        } catch (Exception e) {
            // HttpURLConnection throws from getInputStream on an error status, so an HTTP error
            // also ends up as "", the same as an empty body.
            return "";
        }
    }
}
