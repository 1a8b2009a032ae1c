package com.zenretia.klistenplayer.activity.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.constant.KPlayerConst;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Shared steps of the member and information tests. */
public final class MemberTests {

    private MemberTests() {
    }

    /** Runs the main looper until the app's network callbacks have made the condition true. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses a button of the latest alert. */
    public static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
}
