/*
 * Checks that files are read from the main expansion file and that StartAsyncHttpRequest signs its
 * URL and reports the answer to the engine. Each HTTP test starts a server on the loopback address
 * that records request paths into received, then waits for the engine call by polling
 * ShadowGame.calls.
 */
package com.briverio.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import com.briverio.game.natives.ShadowGame;
import com.briverio.game.natives.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

// expansion file reads, the asynchronous HTTP request
public class ExpansionAndHttpTest extends AppTestBase {
    HttpServer server;
    /**
     * Holds up to four recorded paths; poll waits for the next one or gives null on timeout.
     */
    final BlockingQueue<String> received = new ArrayBlockingQueue<String>(4);

    @After
    public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    @Test
    public void filesAreReadFromTheMainObb() throws Exception {
        // Seed 1 makes the 3000 bytes the same on every run.
        byte[] level = new byte[3000];
        new Random(1).nextBytes(level);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obbFile("main")))) {
            // The entry sits under bin/, yet the lookups below use the bare name.
            zip.putNextEntry(new ZipEntry("bin/level1.dat"));
            zip.write(level);
        }
        GameStart.launchGame();

        assertEquals(1, NDKJavaLink.ObbContainsFile("level1.dat"));
        assertEquals(0, NDKJavaLink.ObbContainsFile("level2.dat"));
        assertArrayEquals(level, NDKJavaLink.ObbGetFile("level1.dat"));
    }

    // a server on this machine that answers "done" and keeps each request's path and query
    String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("done".getBytes());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static String engineHeard(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Scans a fresh copy of the list each time, so calls added meanwhile do not disturb
            // the scan.
            for (String call : ShadowGame.calls.toArray(new String[0]))
                if (call.startsWith(prefix))
                    return call;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void requestCarriesDeviceIdAndHashAndEndsInTheEngine() throws Exception {
        // Stored before launch because onCreate reads ANDROID_ID into Utils.Android_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        GameStart.launchGame();
        String url = serve() + "/score?player=DEVUUID&try=";
        byte[] digest;
        int tried = 0;
        // Java bytes are signed, so a first byte of 128 to 255 shows up negative and is rejected
        // along with 16 and above; each try appends the next counter value.
        do // a URL whose hash starts with a byte below 16, written as two digits
            digest = MessageDigest.getInstance("MD5").digest((url.replace("DEVUUID", "dev42") + ++tried).getBytes());
        while (digest[0] < 0 || digest[0] >= 16);

        Utils.StartAsyncHttpRequest(url + tried, 5);

        // BigInteger(1, ...) reads the digest as positive and %032x pads it to 32 hex digits,
        // keeping the leading zero.
        String hash = String.format("%032x", new BigInteger(1, digest));
        // DEVUUID is replaced by the device ID, and the MD5 of that URL is appended as
        // security_hash.
        assertEquals("/score?player=dev42&try=" + tried + "&security_hash=" + hash, received.poll(5, TimeUnit.SECONDS));
        // The engine gets the body and the request's id, 5.
        assertEquals("AsyncHttpRequest.RequestEnded(done, 5)", engineHeard("AsyncHttpRequest.RequestEnded"));
    }

    @Test
    public void requestWithoutIdEndsUnheard() throws Exception {
        GameStart.launchGame();
        Utils.StartAsyncHttpRequest(serve() + "/ping", -1);
        // Without a query string the hash is still joined with &, so "/ping&security_hash=" makes
        // up the first 20 characters.
        assertEquals("/ping&security_hash=", received.poll(5, TimeUnit.SECONDS).substring(0, 20));
        // Time for an answer to arrive; for request id -1 no RequestEnded call is expected.
        Thread.sleep(300);
        assertFalse(ShadowGame.calls.toString().contains("RequestEnded"));
    }

    @Test
    public void serverDownEndsWithAnEmptyResult() throws Exception {
        GameStart.launchGame();
        // A refused connection still ends the request, with an empty result and its id 9.
        Utils.StartAsyncHttpRequest("http://127.0.0.1:" + closedPort() + "/ping", 9);
        assertEquals("AsyncHttpRequest.RequestEnded(, 9)", engineHeard("AsyncHttpRequest.RequestEnded"));
    }
}
