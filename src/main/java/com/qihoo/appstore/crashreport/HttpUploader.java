/*
 * Sends one file as the body of an HTTP request and passes the reply to an UploadCallback. The
 * constructor opens the connection and its output stream. sendFile then writes a prefix and the
 * file bytes and closes the stream, and readResponse reads the status and, on 200, the body. Calls
 * must come in that order, once per instance.
 */
package com.qihoo.appstore.crashreport;

import com.qihoo.appstore.updatelib.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpUploader {

    private HttpURLConnection connection;
    private OutputStream output;
    private UploadCallback callback;
    /**
     * Set by sendFile when writing throws; readResponse then skips asking the server and reports a
     * failure.
     */
    private boolean sendFailed;

    public HttpUploader(String url, UploadCallback callback) throws IOException {

        this.callback = callback;
        URL uploadUrl = new URL(url);
        connection = (HttpURLConnection) uploadUrl.openConnection();

        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("http.useragent", System.getProperty("http.agent"));
        connection.setRequestProperty("User-Agent", System.getProperty("http.agent"));

        // Getting the output stream connects, so the constructor throws IOException when the
        // server cannot be reached.
        output = connection.getOutputStream();
    }


    public void readResponse() throws IOException {
        // A body that could not be written whole is not sent, and the upload fails.
        int responseCode = sendFailed ? -1 : connection.getResponseCode();
        // Any status other than 200, including the -1 for a failed send, gives the callback a null
        // response and false.
        boolean isOK = responseCode == HttpURLConnection.HTTP_OK;
        String response = null;
        if (isOK) {
            InputStream input = connection.getInputStream();
            String encoding = connection.getContentEncoding();
            if (encoding == null) {
                encoding = "UTF-8";
            }

            // A gzip Content-Encoding is unwrapped; with no header, the body is read as is.
            if (encoding.contains("gzip")) {
                input = new GZIPInputStream(input);
            }

            String charset = connection.getRequestProperty("charset");
            // The charset is taken from a request property, not from the response headers.
            response = CommonUtils.readStreamToString(input, charset);
        }

        if (callback != null) {
            callback.onResult(response, isOK);
        }
    }

    public void sendFile(File path, String prefix) {
        // A null or missing file writes nothing and leaves output open, and sendFailed stays
        // false.
        if (path == null || !path.exists()) return;

        BufferedInputStream bis = null;
        try {
            // The prefix is written raw before the file bytes; prefix.getBytes() uses the platform
            // default charset.
            output.write(prefix.getBytes());
            bis = new BufferedInputStream(new FileInputStream(path));

            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            sendFailed = true;
        } catch (IOException e) {
            e.printStackTrace();
            sendFailed = true;
        } finally {
            CommonUtils.closeQuietly(bis);
            // Closing output ends the request body, and readResponse is meant to follow this call.
            CommonUtils.closeQuietly(output);
        }
    }

}
