package com.galvolia.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.galvolia.data.SharedPref;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the system's part for the start and the tests: the stub API server with api.base pointing
 * at it, Picasso's content provider, and each activity that the app starts.
 */
public class Host {

    public static ApiServer server;

    public static void start() {
        server = ApiServer.start(0);
        System.setProperty("api.base", "http://127.0.0.1:" + server.port());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.galvolia.com.squareup.picasso");
        SharedPref.myObj = null;
    }

    public static void stop() {
        server.stop();
    }

    /** Runs the main looper until no request is in flight and nothing is due. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AndroidNetworking.pending() == 0 || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Lets time pass on the main looper (the splash delay, refresh handlers), then settles. */
    public static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the app asked for last, or answers null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity follow() {
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts SplashActivity and follows every activity started after it; answers the last one. */
    public static Activity startApp() {
        Activity current = launch(com.galvolia.SplashActivity.class, new Intent());
        wait(1000);
        for (Activity next = follow(); next != null; next = follow()) {
            current = next;
        }
        return current;
    }

    /** Signs in through the sign-in screen reached from the start; answers the screen it leads to. */
    public static Activity signIn(String email, String password) {
        Activity login = startApp();
        ((TextView) login.findViewById(com.galvolia.R.id.et_email)).setText(email);
        ((TextView) login.findViewById(com.galvolia.R.id.et_password)).setText(password);
        login.findViewById(com.galvolia.R.id.bt_login).performClick();
        settle();
        return follow();
    }

    /** Lays a list out on a tall screen and answers its row at the position. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The texts of the visible text views, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
