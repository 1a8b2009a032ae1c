package com.zenretia.klistenplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenretia.klistenplayer.constant.KPlayerConst;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Steps that the tests share: waiting for the app, answering its alerts, calling its server. */
public final class Steps {

    private Steps() {
    }

    /** A state of the app to wait for; it may ask the server or the service. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's threads (network, queries, player) have made done hold; fails after 10 s. */
    public static void await(Condition done) throws Exception {
        await(done, 10000, 0);
    }

    /** The same within timeoutMs; the looper's clock moves clockMs a turn (the wall clock's pace: 10), or stands (0). */
    public static void await(Condition done, long timeoutMs, long clockMs) throws Exception {
        for (long end = System.currentTimeMillis() + timeoutMs; !done.holds(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs));
        }
    }

    /** Presses a button of the latest alert, once it shows. */
    public static void press(int button) {
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        idle();
    }

    public static void pressOk() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Calls the server as the app does (form POST) and returns its JSON answer. */
    public static JSONObject call(String api, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(KPlayerConst.BASE_URL + KPlayerConst.BASE_PATH + api).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Makes a new member of a Facebook account on the server and stores its login as the app does; returns mb_no. */
    public static String logIn() throws Exception {
        String snsId = String.valueOf(System.nanoTime());
        String mbNo = call("KLSTAPI0002.json", "mb_sns_id", snsId, "mb_sns_kind", "1", "mb_nm", "Kim", "mb_ncknm", "kim",
                "mb_hp_key", "old phone").getString("mb_no");
        KPlayerPreferences.setLoginedId(RuntimeEnvironment.getApplication(), snsId);
        KPlayerPreferences.setLoginedSnsType(RuntimeEnvironment.getApplication(), "1");
        KPlayerPreferences.setLoginedToken(RuntimeEnvironment.getApplication(), "token");
        return mbNo;
    }
    /** Taps row position of a list, as a user's touch does. */
    public static void tap(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getItemIdAtPosition(position));
    }

    /** The view with that id in row position of a list. */
    public static View row(ListView lv, int position, int id) {
        return lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    /** The latest start of that screen by the app, skipping the starts of other screens before it. */
    public static Intent started(Class<?> screen) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(screen.getName()));
        assertTrue("started " + screen.getSimpleName(), next != null);
        return next;
    }

    /** The screen that from started next, which must be of that type, brought up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }
}
