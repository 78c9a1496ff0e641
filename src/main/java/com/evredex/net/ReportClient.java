/*
 * Sends one report per call as a blocking HTTP POST to the address last given to setReportUrl, and
 * turns every outcome into a boolean: true only for a 200 reply, false for any other status or for
 * a JSON or I/O exception. The address is static state shared by all callers.
 */
package com.evredex.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a report as JSON {"code": code, "info": info} to the report server. Blocks: call it off
 * the main thread.
 */
public class ReportClient {
    /**
     * Set by setReportUrl, for example from AppBootstrap with the manifest value; read anew on
     * every report call.
     */
    private static String reportUrl;

    public static void setReportUrl(String url) {
        reportUrl = url;
    }

    public static boolean report(int code, JSONObject info) {
        HttpURLConnection connection = null;
        try {
            // The body is built before any connection is opened, so a JSON failure returns false
            // without touching the network.
            byte[] body = new JSONObject().put("code", code).put("info", info).toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(reportUrl).openConnection();
            // Connect and read each wait at most 10 seconds, which bounds how long one step of a
            // call can block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any status but 200 counts as failure, including other 2xx codes such as 201 or 204;
            // the reply body is never read.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException | JSONException e) {
            return false;
        } finally {
            // Runs on every path, after success or an exception, so no connection is left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
