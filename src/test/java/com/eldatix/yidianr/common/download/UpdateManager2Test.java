/*
 * Checks the update flow that starts when the index screen opens and the server offers a newer
 * version. On Wi-Fi the dialog says the package is already downloaded, the app fetches the package
 * itself, and then it starts the installer on the saved file. Without Wi-Fi the system
 * DownloadManager gets the request, and the broadcast for the finished download leads to the same
 * install intent. A separate gzip server checks that DownloadTask saves the decoded bytes.
 */
package com.eldatix.yidianr.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.eldatix.widget.Ids;
import com.sun.net.httpserver.HttpServer;
import com.eldatix.yidianr.AppTestBase;
import com.eldatix.yidianr.R;
import com.eldatix.yidianr.common.atom.IndexActivityConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

public class UpdateManager2Test extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void offerInstalledVersion() {
        // Offering the installed version again keeps later tests that open the index screen free
        // of the update dialog.
        server.update.offerVersion(1);
    }

    /** Starts the index screen, which checks for an update, with a newer version on offer; gives the dialog shown. */
    private Dialog offerNewerVersion() throws Exception {
        server.update.offerVersion(2);
        // Opening the home screen runs the version check, which shows the dialog asynchronously.
        launch(IndexActivityConfig.createHomeConfig(app).getIntent());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Takes the next activity started on the application and asserts that it is a view intent for
     * an APK.
     */
    private Intent nextInstall() {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return install;
    }

    @Test
    public void onWifiThePackageIsDownloadedToAFileThenInstalled() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the connected network, which selects the dialog's downloaded variant.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Dialog dialog = offerNewerVersion();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_download_already_tv).getVisibility());

        dialog.findViewById(Ids.button1).performClick();
        settle();
        Intent install = nextInstall();
        byte[] served = server.files.get(server.update.offer.get("apk_url").getAsString());
        // The installer's file must hold exactly the bytes that the server serves for the offer's
        // package path.
        assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void offWifiTheSystemDownloadsOnConsentAndTheFinishedFileIsInstalled() throws Exception {
        // With no Wi-Fi network set, the dialog shows the advice text and the version name.
        Dialog dialog = offerNewerVersion();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_advice_tv).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.update_version_tv)).getText().toString()
                .endsWith(server.update.offer.get("version_name").getAsString()));

        dialog.findViewById(Ids.button1).performClick();
        settle();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // After consent, the request sits in the DownloadManager's queue. Its id links it to the
        // completion broadcast below.
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        // The system download uses the server's base URL joined to the offer's package path.
        assertEquals(server.getBaseUrl() + server.update.offer.get("apk_url").getAsString(), request.getUri().toString());

        // The system reports the download done; the receiver that the application registered installs the file.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        // The installer opens the destination that the queued request named.
        assertEquals(request.getDestination(), nextInstall().getData());
    }

    @Test
    public void aGzipAnswerIsSavedDecoded() throws Exception {
        byte[] served = server.files.get(server.update.offer.get("apk_url").getAsString());
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(served);
        }
        // A server that sends the package gzip-compressed, as the request's Accept-Encoding allows.
        HttpServer gzipServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        gzipServer.createContext("/packed.apk", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The content length is the compressed size, so the client has to decode the body to
            // get back the original bytes.
            exchange.sendResponseHeaders(200, packed.size());
            exchange.getResponseBody().write(packed.toByteArray());
            exchange.close();
        });
        gzipServer.start();
        AtomicReference<File[]> saved = new AtomicReference<File[]>();
        try {
            // The finished file reaches the callback on another path. The AtomicReference carries
            // it out of the lambda so idleUntil can see it.
            new DownloadTask("http://localhost:" + gzipServer.getAddress().getPort() + "/packed.apk", null,
                    file -> saved.set(new File[]{file})).execute();
            idleUntil(() -> saved.get() != null);
        } finally {
            // The server is stopped even when the wait fails, so its port does not stay open.
            gzipServer.stop(0);
        }
        assertArrayEquals(served, Files.readAllBytes(saved.get()[0].toPath()));
    }
}
