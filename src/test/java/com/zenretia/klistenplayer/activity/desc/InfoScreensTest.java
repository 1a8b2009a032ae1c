/*
 * Tests the information screens, which fill their text and lists from the server's replies. It
 * covers the company, licence and terms pages, the notice list paged ten at a time with its detail
 * screen, and the question list. A question's detail shows its answer panel only when an answer
 * exists. The replies arrive after the screens are built, so views are polled with await before
 * they are checked.
 */
package com.zenretia.klistenplayer.activity.desc;

import static com.zenretia.klistenplayer.Steps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretia.klistenplayer.R;
import com.zenretia.klistenplayer.Steps;
import com.zenretia.klistenplayer.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list and opens the screen that it starts. */
    private static <T extends Activity> T open(Activity list, int row, Class<T> type) {
        ListView lv = list.findViewById(R.id.lv);
        // The row view comes from the adapter, not from a laid-out child, so this works before
        // layout. The screen must attach its click handler to ll_row for the tap to start
        // anything.
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.ll_row).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The next screen is built from the very intent the list sent, so the extras it reads are
        // the list's own.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void companyLicenceAndTermsShowTheServersText() throws Exception {
        Activity company = Robolectric.buildActivity(CompanyIntroActivity.class).setup().get();
        Activity licence = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        Activity terms = Robolectric.buildActivity(AgreeInfoActivity.class).setup().get();
        // One wait covers all three screens, since each fills its text on its own schedule.
        await(() -> text(company, R.id.tv_desc).startsWith("Company introduction")
                && text(licence, R.id.tv_desc).startsWith("Open source licences")
                && text(terms, R.id.tv_desc).startsWith("Terms of use"));
    }

    @Test
    public void noticesComeInPagesOfTenAndOpenTheirDetail() throws Exception {
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        // The first page holds ten notices, and no previous page exists.
        await(() -> lv.getCount() == 10);
        assertFalse(list.findViewById(R.id.btn_prev).isEnabled());
        assertTrue(list.findViewById(R.id.btn_next).isEnabled());

        list.findViewById(R.id.btn_next).performClick();
        // The second page holds one notice, so there are eleven in all. Its next button is
        // disabled and the no-data text stays hidden because the page is not empty.
        await(() -> lv.getCount() == 1);
        assertTrue(list.findViewById(R.id.btn_prev).isEnabled());
        assertFalse(list.findViewById(R.id.btn_next).isEnabled());
        assertEquals(View.GONE, list.findViewById(R.id.tv_nodata).getVisibility());

        // The title is read from the list row first, so the detail screen can be checked against
        // it.
        String title = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_title)).getText().toString();
        NoticeDetailActivity detail = open(list, 0, NoticeDetailActivity.class);
        await(() -> title.equals(text(detail, R.id.tv_title)) && !text(detail, R.id.tv_content).isEmpty());
    }

    @Test
    public void questionsListAndShowTheAnswerOnlyWhenThereIsOne() throws Exception {
        // The question screens need a logged-in user.
        Steps.logIn();
        QnAListActivity list = Robolectric.buildActivity(QnAListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.lv);
        // Row 0 is a question with an answer and row 1 one without, which the two detail checks
        // below rely on.
        await(() -> lv.getCount() == 2);

        QnADetailActivity answered = open(list, 0, QnADetailActivity.class);
        await(() -> answered.findViewById(R.id.ll_answer).getVisibility() == View.VISIBLE);
        assertFalse(text(answered, R.id.tv_answer).isEmpty());

        QnADetailActivity open = open(list, 1, QnADetailActivity.class);
        await(() -> !text(open, R.id.tv_title).isEmpty());
        assertEquals(View.GONE, open.findViewById(R.id.ll_answer).getVisibility());
    }
}
