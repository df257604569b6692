/*
 * Robolectric tests of start-up routing, sign-in and the home menu, each run against a local Host
 * that setUp starts and tearDown stops. The tests act by clicking views, then call Host.settle
 * before checking results and Host.follow to get the activity a click led to, expecting null when
 * nothing opened. The static helpers and account constants are shared with DrawerTest through
 * static imports. signedOut reads the same SharedPref keys that logout and account deletion are
 * expected to clear.
 */
package com.galvolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvolia.data.SharedPref;
import com.galvolia.start.Host;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.ui.myorder.MyOrder;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and routing, sign in, the menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Both accounts share one password; the customer can also sign in with a mobile number instead
     * of the e-mail.
     */
    static final String CUSTOMER = "customer@galvolia.test", DELIVERY = "delivery@galvolia.test", PASS = "pass123";

    @Before
    public void setUp() {
        // Started fresh for every test and paired with Host.stop in tearDown.
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Types into the sign-in screen and taps its button; answers the screen it leads to. */
    static Activity login(Activity login, String user, String pass) {
        ((TextView) login.findViewById(R.id.et_email)).setText(user);
        ((TextView) login.findViewById(R.id.et_password)).setText(pass);
        login.findViewById(R.id.bt_login).performClick();
        // Lets the sign-in request finish before looking for the next screen; a failed sign-in
        // leaves follow returning null.
        Host.settle();
        return Host.follow();
    }

    /** Answers the latest alert's message after tapping its Yes. */
    static String confirm() {
        // The message is read first, then Yes is tapped and settle lets whatever Yes started
        // finish before the caller checks.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(alert).getMessage().toString();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        return message;
    }

    static boolean offerShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only the first showing dialog that has a tvTitle view is checked, so another titled
            // dialog shown earlier makes this false.
            if (d.isShowing() && d.findViewById(R.id.tvTitle) != null) {
                return "Special offer".equals(text(d, R.id.tvTitle));
            }
        }
        return false;
    }

    static boolean signedOut() {
        SharedPref pref = SharedPref.getInstance(app());
        // Signed out means both the is_register flag is false and no user_response is stored.
        return !pref.getBooleanValue("is_register") && pref.getUser("user_response") == null;
    }

    @Test
    public void splashRoutesBySavedUser() {
        // With nothing saved, the splash leads to the login screen.
        assertTrue(Host.startApp() instanceof LoginActivity);

        assertTrue(Host.signIn(CUSTOMER, PASS) instanceof HomeActivity);
        // Clears the dialogs recorded during sign-in, so offerShown sees only what the next start
        // shows.
        ShadowDialog.reset();
        Activity home = Host.startApp();
        assertTrue(home instanceof HomeActivity);
        // Starting with a saved customer passes a "check" extra to the home screen and shows the
        // special offer.
        assertEquals("check", home.getIntent().getStringExtra("check"));
        assertTrue(offerShown());

        // Clearing the default preferences stands for a fresh install; a delivery sign-in and the
        // next start then both lead to the delivery screen.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit(); // a fresh install
        assertTrue(Host.signIn(DELIVERY, PASS) instanceof Delivery_MainActivity);
        assertTrue(Host.startApp() instanceof Delivery_MainActivity);
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // The splash is left and destroyed before its delay runs out; a second later, no screen
        // has been started.
        splash.pause().stop().destroy();
        Host.wait(1000);
        assertNull(Host.follow());
    }

    @Test
    public void signInByMobileAfterAWrongPassword() {
        Activity login = Host.startApp();
        // A wrong password opens nothing, shows a toast and keeps the login screen open.
        assertNull(login(login, "9000000001", "wrong"));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        // Sign-in succeeds with a mobile number in the e-mail field; the login screen finishes and
        // the saved user holds the returned name.
        assertTrue(login(login, "9000000001", PASS) instanceof HomeActivity);
        assertTrue(login.isFinishing());
        assertEquals("Asha Customer", SharedPref.getInstance(app()).getUser("user_response").getData().getUser_name());
    }

    @Test
    public void signInNeedsBothFields() {
        Activity login = Host.startApp();
        // With both fields empty, only the e-mail field gets an error; once it is filled, the
        // error moves to the password field.
        assertNull(login(login, "", ""));
        assertEquals("Enter e-mail or mobile", ((TextView) login.findViewById(R.id.et_email)).getError().toString());
        assertNull(login(login, CUSTOMER, ""));
        assertEquals("Enter password", ((TextView) login.findViewById(R.id.et_password)).getError().toString());
    }

    @Test
    public void menuListsCategoriesAndFollowsTheCart() throws Exception {
        Activity home = Host.signIn(CUSTOMER, PASS);
        RecyclerView list = home.findViewById(R.id.rv_catList);
        String rows = "";
        // Collects the texts of the first three category rows in order.
        for (int i = 0; i < 3; i++) rows += Host.texts(Host.row(list, i));
        assertEquals("Starters\nMains\nDrinks\n", rows);
        home.findViewById(R.id.addto_cartlist).performClick();
        // With an empty cart, the cart icon shows a toast instead of opening a screen.
        assertEquals("Cart is Empty", ShadowToast.getTextOfLatestToast());

        // An item added to the cart elsewhere (another device): the refresh brings the badge.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + Host.server.port() + "/api/add_to_cart")
                .post(new FormBody.Builder().add("user_id", "1").add("item_id", "11").add("size", "single")
                        .add("item_quantity", "1").build()).build()).execute().close();
        // After an item is added on the server, a pull-to-refresh reloads the count and the badge
        // shows 1; the cart icon then opens MyOrder.
        OrderTest.pullToRefresh(home.findViewById(R.id.home_swipe_down_to_refresh));
        assertEquals("1", text(home, R.id.tv_order_count));
        home.findViewById(R.id.addto_cartlist).performClick();
        assertTrue(Host.follow() instanceof MyOrder);
    }

    @Test
    public void menuWithoutNetworkShowsNoticeAndBackAsksToExit() {
        Host.signIn(CUSTOMER, PASS);
        // A null active network makes ProjectUtils.isNetworkConnected return false, so the home
        // screen shows its notice.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = Host.startApp();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvNotConnected).getVisibility());
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The home screen listens for connectivity changes only while resumed: the receiver is
        // gone after pause and back after resume.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        assertFalse("paused, it stops listening", shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));

        // Back asks for confirmation, and Yes finishes the home screen.
        home.onBackPressed();
        assertEquals("Are you sure you want to exit ?", confirm());
        assertTrue(home.isFinishing());
    }
}
