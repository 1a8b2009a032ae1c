/*
 * Drives the sign-up form under Robolectric, starting JoinActivity with a MemberData profile that
 * is passed as an extra under "KEY_MEMDATA". The test fills the form and clicks join, then answers
 * the AppInfoAgreeActivity screen that the click opens, and its result code is fed back into the
 * form. agree only works right after a join click has queued that screen for a result, because it
 * takes the next for-result request off the join screen. isMember asks KLSTAPI0001 whether the
 * profile's id is joined, so the test can check that state both before and after the full
 * agreement.
 */
package com.zenretia.klistenplayer.activity.member;

import static com.zenretia.klistenplayer.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenretia.klistenplayer.KPlayerPreferences;
import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.activity.AppInfoAgreeActivity;
import com.zenretia.klistenplayer.host.Host;
import com.zenretia.klistenplayer.vo.MemberData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final MemberData profile = new MemberData();
    private JoinActivity join;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // A nanoTime id gives each run a social id that is not yet a member, so isMember starts
        // out false and members from earlier runs cannot collide with this one.
        profile.id = String.valueOf(System.nanoTime());
        profile.name = "Kim";
        profile.token = "token";
        profile.sns_kind = "1";
        // The extra key matches the one that LoginActivityTest reads from the intent the login
        // screen starts, so the join screen receives the profile in the same way.
        join = Robolectric.buildActivity(JoinActivity.class,
                new Intent(app, JoinActivity.class).putExtra("KEY_MEMDATA", profile)).setup().get();
    }

    /** Answers the two agreement items in AppInfoAgreeActivity, confirms, and hands its result to the form. */
    private void agree(int first, int second) {
        // Taking the request consumes it from the shadow's queue, and the assert proves the join
        // click opened the agreement screen and no other activity.
        Intent asked = shadowOf(join).getNextStartedActivityForResult().intent;
        assertEquals(AppInfoAgreeActivity.class.getName(), asked.getComponent().getClassName());
        Activity agree = Robolectric.buildActivity(AppInfoAgreeActivity.class, asked).setup().get();
        agree.findViewById(first).performClick();
        agree.findViewById(second).performClick();
        agree.findViewById(R.id.btn_agree).performClick();
        Steps.pressOk();
        // receiveResult replays onActivityResult on the join screen with the agreement screen's
        // result code and no data. It passes the same intent that was requested, so the result is
        // matched to that request.
        shadowOf(join).receiveResult(asked, shadowOf(agree).getResultCode(), null);
    }

    private boolean isMember() throws Exception {
        // The sns kind "1" matches profile.sns_kind. A joinYn of "Y" counts as joined, and any
        // other value, including a missing one, counts as not joined.
        return "Y".equals(Steps.call("KLSTAPI0001.json", "mb_sns_id", profile.id, "mb_sns_kind", "1").getString("joinYn"));
    }

    @Test
    public void checkedFormAndBothAgreementsMakeTheMember() throws Exception {
        ((EditText) join.findViewById(R.id.et_nicknm)).setText("kim");
        ((Spinner) join.findViewById(R.id.sp_year)).setSelection(41);
        join.findViewById(R.id.btn_join).performClick();
        // With only the nickname and year filled, the click shows the validation toast and starts
        // nothing, which the following null check confirms.
        assertEquals(join.getString(R.string.str_alert_join_validation), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(join).getNextStartedActivityForResult());

        ((EditText) join.findViewById(R.id.et_area)).setText("Seoul");
        join.findViewById(R.id.ll_female).performClick();
        join.findViewById(R.id.btn_join).performClick();
        // Agreeing to the first item but refusing the second closes the dialog without creating
        // the member, which the false isMember result confirms.
        agree(R.id.ll_agree_01, R.id.ll_not_agree_02);
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(false, isMember());

        join.findViewById(R.id.btn_join).performClick();
        agree(R.id.ll_agree_01, R.id.ll_agree_02);
        // After both items are agreed, a further confirmation on the join screen is answered
        // before the test waits for the next screen.
        Steps.pressOk();
        ShadowActivity shadow = shadowOf(join);
        // The screen starts asynchronously after the join request, so the test polls instead of
        // reading the next started activity once.
        await(() -> {
            Intent next = shadow.getNextStartedActivity(); // after the two agreement screens
            return next != null && next.getComponent().getClassName().equals(MyPageActivity.class.getName());
        });

        String mbNo = KPlayerPreferences.getMemNo(app);
        // The member number saved in preferences by the join is used to load the stored member
        // from KLSTAPI0003.
        JSONObject member = Steps.call("KLSTAPI0003.json", "mb_no", mbNo).getJSONObject("mbVO");
        // The stored name is "Kim" from profile.name, not the nickname "kim" typed into the form.
        // Sex "2" follows from the ll_female click.
        assertEquals("Kim", member.getString("mb_nm"));
        assertEquals("2", member.getString("mb_sex_c"));
        assertEquals("1990", member.getString("mb_bird"));
        assertEquals("Seoul", member.getString("mb_area"));
        // The login id, token and sns type saved in preferences are copied from the profile the
        // screen was started with.
        assertEquals(profile.id, KPlayerPreferences.getLoginedId(app));
        assertEquals("token", KPlayerPreferences.getLoginedToken(app));
        assertEquals("1", KPlayerPreferences.getLoginedSnsType(app));
        assertEquals(true, isMember());
    }
}
