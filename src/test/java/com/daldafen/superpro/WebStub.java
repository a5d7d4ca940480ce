/*
 * Runs the Python web service as a child process on a free port and exposes its base url. It posts
 * JSON to the control route so tests can set and read server state, and close kills the process.
 */
package com.daldafen.superpro;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Starts the web-service stand-in (stubs/webservice/server.py) on 127.0.0.1 and talks to its control route. */
public class WebStub implements AutoCloseable {
    private final Process process;
    public final String url;

    public WebStub() throws Exception {
        // Port 0 lets the system pick a free port. The constructor blocks on the first stdout
        // line, "listening on <port>", and throws if the process ends or prints anything else
        // first.
        process = new ProcessBuilder("python3", "stubs/webservice/server.py", "--port", "0").redirectErrorStream(false).start();
        BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = r.readLine();
        if (line == null || !line.startsWith("listening on "))
            throw new IllegalStateException("stand-in did not start: " + line);
        url = "http://127.0.0.1:" + line.substring("listening on ".length()).trim();
    }

    /** POST /control/<action> with a JSON body; the JSON reply. */
    public org.json.JSONObject control(String action, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "/control/" + action).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Replies with status 400 and above arrive on the error stream, so their bodies still
        // parse as JSON.
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new org.json.JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        process.destroy();
    }
}
