/*
 * Stands for the device's screen and touch: the start runner (mvn -q test-compile exec:exec@start).
 * It sets up the host (Host), runs the app's service, launches the manifest's launcher activity
 * under Robolectric on a phone's screen (411 x 891 dp), follows each activity the app starts and
 * finishes, and prints the screen after each step. It reads the user's touches from stdin: click ID |
 * item LISTID N | text ID VALUE | select ID N | seek ID N | swipe ID left|right | back | wait MS |
 * push TITLE CONTENT (a tap on a push notification) | quit. An ID is a view's id name; ID:N names
 * the N-th shown view with that id (from 0, in screen order).
 */
package com.zenretia.klistenplayer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, where a list shows its rows
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Application app;
    private CharSequence lastToast;

    public static void main(String[] args) {
        // a system property, not a static field: the test runs in the sandbox's own copy of this class
        System.setProperty("kplayer.start.interactive", "true");
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp();
        // as on a device: the app's service runs once started (the app starts, then binds it),
        // and an unbind does not disconnect the other bound screens
        Host.runPlayerService();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            open(launch, -1);
            settle();
        } catch (Throwable e) {
            System.out.println("!! the app failed to start: " + e);
            throw e;
        }
        print();
        if (!Boolean.getBoolean("kplayer.start.interactive")) {
            return; // under surefire, stdin is surefire's
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                command(line.trim().split("\\s+", 3));
                settle();
            } catch (Throwable e) {
                System.out.println("!! " + line + ": " + e);
                e.printStackTrace(System.out);
            }
            print();
        }
    }

    private void command(String[] w) throws Exception {
        Activity top = stack.get(stack.size() - 1).get();
        View v = w.length > 1 ? find(w[1]) : null;
        int n = w.length > 2 && w[2].matches("\\d+") ? Integer.parseInt(w[2]) : -1;
        if (w[0].equals("back")) {
            top.onBackPressed();
        } else if (w[0].equals("wait") && w.length > 1) {
            for (long t = Long.parseLong(w[1]); t > 0; t -= 50) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        } else if (w[0].equals("push") && w.length > 2) { // a tap on a push notification: the launcher with its data
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    .putExtra("key_push_title", w[1]).putExtra("key_push_content", w[2]), -1);
        } else if (v == null) {
            System.out.println("?? no shown view with that id; commands: click ID | item LISTID N | text ID VALUE"
                    + " | select ID N | seek ID N | swipe ID left|right | back | wait MS | push TITLE CONTENT | quit");
        } else if (w[0].equals("click") && !v.isEnabled()) { // as a touch: a disabled view does nothing
            System.out.println("?? disabled: " + w[1]);
        } else if (w[0].equals("click")) {
            v.performClick();
        } else if (w[0].equals("text") && w.length > 2) {
            ((TextView) v).setText(w[2]);
        } else if (w[0].equals("item") && n >= 0) {
            AdapterView<?> list = (AdapterView<?>) v;
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            row = row != null ? row : list.getAdapter().getView(n, null, list);
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
        } else if (w[0].equals("select") && n >= 0) {
            ((AdapterView<?>) v).setSelection(n);
        } else if (w[0].equals("seek") && n >= 0) {
            SeekBar bar = (SeekBar) v;
            SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
            bar.setOnSeekBarChangeListener(null);
            bar.setProgress(n);
            bar.setOnSeekBarChangeListener(l);
            if (l != null) { // as a user's drag: start, change from the user, stop
                l.onStartTrackingTouch(bar);
                l.onProgressChanged(bar, bar.getProgress(), true);
                l.onStopTrackingTouch(bar);
            }
        } else if (w[0].equals("swipe") && w.length > 2) { // a drag across half the view: down, moves, up
            float dx = (w[2].equals("left") ? -0.5f : 0.5f) * v.getWidth();
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, (v.getWidth() - dx) / 2 + dx * i / 10,
                        v.getHeight() / 2f, 0);
                v.dispatchTouchEvent(e);
                e.recycle();
            }
        } else {
            System.out.println("?? " + String.join(" ", w));
        }
    }

    /**
     * A shown view with that id name (the app's or android's), in the dialog on top or else in the top activity;
     * name:N is the N-th of them (from 0) in screen order.
     */
    private View find(String name) {
        String[] parts = name.split(":");
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        Dialog dialog = ShadowDialog.getLatestDialog();
        View[] roots = {dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                stack.get(stack.size() - 1).get().getWindow().getDecorView()};
        for (View root : roots) {
            for (String pkg : new String[] {app.getPackageName(), "android"}) {
                int id = app.getResources().getIdentifier(parts[0], "id", pkg);
                List<View> found = new ArrayList<>();
                if (root != null && id != 0) {
                    shown(root, id, found);
                }
                if (found.size() > n) {
                    return found.get(n);
                }
            }
        }
        return null;
    }

    private static void shown(View v, int id, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** Runs the main looper and background work, then follows started and finished activities. */
    private void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (boolean changed = true; changed; ) {
            changed = false;
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                open(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing()) {
                    boolean top = i == stack.size() - 1;
                    if (i > 0 && requestCodes.get(i) >= 0) {
                        ShadowActivity s = shadowOf(a);
                        shadowOf(stack.get(i - 1).get()).callOnActivityResult(requestCodes.get(i),
                                s.getResultCode(), s.getResultIntent());
                    }
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    (top ? gone.pause().stop() : gone).destroy();
                    requestCodes.remove(i);
                    if (top && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("-> outside the app: " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        requestCodes.add(requestCode);
    }

    private void print() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("[toast] " + toast);
            lastToast = toast;
        }
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("== " + top.getClass().getName());
        dump(top.getWindow().getDecorView().findViewById(android.R.id.content), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            dump(dialog.getWindow().getDecorView(), "");
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() == View.NO_ID ? "" : " #" + name(v);
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        String items = v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null
                ? " (" + ((AdapterView<?>) v).getAdapter().getCount() + " items)" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + items);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
