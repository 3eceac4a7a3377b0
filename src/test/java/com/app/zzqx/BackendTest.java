package com.app.zzqx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.zzqx.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against the stand-in backend, started in-process on a free loopback port; the
 * app reaches it through the zzqx.api.url property that Api.URL reads. The app answers through
 * OkHttp threads and RxJava, so tests idle the main looper until the state they expect.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Static so the server is started once and shared by every test in the JVM; port 0 lets the
     * system pick a free port.
     */
    protected static StubServer server;
    /**
     * Static so the numbers keep counting across tests that share the server, and no number is
     * registered twice.
     */
    private static int mobiles = 1000;

    @Before
    public void startBackend() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Set before each test builds any activity, so the app is pointed at this server's
        // address.
        System.setProperty("zzqx.api.url", server.baseUrl());
        // Robolectric's clock starts near zero; the token's sign needs the real time.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    /** Lets the main looper run, and its clock advance, for about ms milliseconds. */
    protected static void idle(long ms) {
        // Each step advances both the looper's clock and the real clock by 20 ms, so main-thread
        // work and OkHttp's threads both progress. A span that is not a multiple of 20 rounds up:
        // idle(50) runs three steps, 60 ms.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than cutting the wait short.
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitUntil(String what, BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about 10 s, before failing. The first check comes only
        // after one round, even when the condition already holds.
        for (int i = 0; i < 500; i++) {
            idle(20);
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A tap, after the app's 500 ms fast-click guard has passed. */
    protected static void click(View view) {
        // 600 ms is past the 500 ms guard, so taps made back to back are not dropped.
        idle(600);
        view.performClick();
        // Lets the work the click posted run before the caller looks.
        idle(40);
    }

    /** The first view under root of the given type, and with exactly this text when text is given. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View root, Class<V> type, String text) {
        // Matches depth-first, root before its children. The cast runs only when text is given, so
        // then type must be a TextView type.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView findText(View root, String text) {
        return find(root, TextView.class, text);
    }

    /** A shown TextView with exactly this text in the activity's content (popups lie there too). */
    protected static TextView findText(Activity activity, String text) {
        return findText((View) activity.findViewById(android.R.id.content), text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest toast's text; blankj's ToastUtils shows its text in a view of its own. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        View view = ShadowToast.getLatestToast().getView();
        // A toast built around its own view has no shadow text, so the text is read from that view
        // or its android.R.id.message child.
        if (text == null && view != null) {
            TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            text = message == null ? null : message.getText().toString();
        }
        return text;
    }

    /**
     * Registers a new member on the LoginActivity that host started with loginIntent, as a user
     * would (SMS code from the backend's log), and hands the screen's result back to host.
     */
    protected static String register(Activity host, Intent loginIntent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Eleven digits while the counter stays below 10000, e.g. 1380013 + 1000 gives
        // 13800131000.
        String mobile = "1380013" + mobiles++;
        click(login.findViewById(R.id.tv_switch));
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        click(login.findViewById(R.id.tv_get_code));
        // The code is read from the server's record of sent codes, not from the screen.
        waitUntil("the SMS code", () -> server.lastSmsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(mobile));
        ((EditText) login.findViewById(R.id.et_password)).setText("abc123");
        click(login.findViewById(R.id.tv_submit));
        waitUntil("the login", login::isFinishing);
        // Robolectric does not deliver results between activities, so the result is passed to host
        // by hand.
        shadowOf(host).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        return mobile;
    }
}
