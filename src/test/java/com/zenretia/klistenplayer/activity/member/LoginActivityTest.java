/*
 * Checks the path into and out of the login screen. A DspMenuActivity tap on ll_activetune, once
 * its prompt is confirmed, starts LoginActivity. logIn sets the system property
 * "kplayer.account.id" before building LoginActivity, clicks a sign-in button and polls until the
 * screen starts another activity. A fresh id signed in with the facebook button leads to
 * JoinActivity, with the profile passed along and no login saved. After the same id is registered
 * through KLSTAPI0002 with sns kind "2", signing in with the kakao button leads to MyPageActivity
 * and saves the id, sns type and token.
 */
package com.zenretia.klistenplayer.activity.member;

import static com.zenretia.klistenplayer.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.activity.DspMenuActivity;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.vo.MemberData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** Signs in with the given button as a fresh account and returns the screen that the login opens. */
    private Intent logIn(int button, String accountId) throws Exception {
        // The property is set before the activity is built, so it is already in place when the
        // button click signs in.
        System.setProperty("kplayer.account.id", accountId);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(button).performClick();
        ShadowActivity login = shadowOf(activity);
        // A lambda can capture only effectively final locals, so a one-element array carries the
        // started intent out of the await condition, which both assigns and tests it.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = login.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginAlertOpensLoginAndSignInLeadsToJoinOrMyPage() throws Exception {
        DspMenuActivity dspMenu = Robolectric.buildActivity(DspMenuActivity.class).setup().get();
        dspMenu.findViewById(R.id.ll_activetune).performClick();
        ShadowActivity menu = shadowOf(dspMenu);
        Steps.pressOk();
        // The login screen is started only after pressOk has answered the prompt that the menu tap
        // raised.
        assertEquals(LoginActivity.class.getName(), menu.getNextStartedActivity().getComponent().getClassName());

        String id = String.valueOf(System.nanoTime());
        Intent join = logIn(R.id.btn_login_facebook, id);
        assertEquals(JoinActivity.class.getName(), join.getComponent().getClassName());
        MemberData profile = (MemberData) join.getSerializableExtra("KEY_MEMDATA");
        assertEquals(id, profile.id);
        // The facebook button gives sns_kind "1", while the kakao sign-in later gives "2".
        assertEquals("1", profile.sns_kind);
        // The empty login id shows that nothing is saved until the join finishes.
        assertEquals("", KPlayerPreferences.getLoginedId(app));

        // Registering the same id under sns kind "2" makes it a member, so the next sign-in with
        // that id goes to MyPage instead of the join form.
        Steps.call("KLSTAPI0002.json", "mb_sns_id", id, "mb_sns_kind", "2", "mb_ncknm", "kim");
        Intent myPage = logIn(R.id.btn_login_kakao, id);
        assertEquals(MyPageActivity.class.getName(), myPage.getComponent().getClassName());
        assertEquals(id, KPlayerPreferences.getLoginedId(app));
        assertEquals("2", KPlayerPreferences.getLoginedSnsType(app));
        assertFalse(KPlayerPreferences.getLoginedToken(app).isEmpty());
    }
}
