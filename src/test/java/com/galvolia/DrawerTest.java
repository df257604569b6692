/*
 * Robolectric tests of the home screen's drawer: opening it, the screens its groups, child rows
 * and footer entries start, a profile edit showing up in the drawer header, account deletion, and
 * three logout paths. The helpers open the menu, tap a child row built straight from the adapter,
 * or tap a view, then settle and follow the started activity. Sign-in, confirm and signedOut come
 * from AccountTest. clearsTask checks the flag that sends the login screen in on a new, empty
 * task.
 */
package com.galvolia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvolia.start.Host;
import com.galvolia.ui.aboutus.AboutUs;
import com.galvolia.ui.delete.Delete;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.editprofile.EditProfile;
import com.galvolia.ui.feedback.FeedBack;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.ui.notify.Notification;
import com.galvolia.ui.orderhistory.History;
import com.galvolia.ui.privacypolicy.PrivacyPolicy;
import com.galvolia.ui.reservation.ActivityReservation;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galvolia.AccountTest.CUSTOMER;
import static com.galvolia.AccountTest.DELIVERY;
import static com.galvolia.AccountTest.PASS;
import static com.galvolia.AccountTest.confirm;
import static com.galvolia.AccountTest.login;
import static com.galvolia.AccountTest.signedOut;
import static com.galvolia.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The drawer and what it opens: profile, account deletion, about, policy, log out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Taps the screen's menu icon; answers the drawer's list. */
    static ExpandableListView openMenu(Activity a) {
        // On the home screen, iv_back is the icon that opens the drawer.
        a.findViewById(R.id.iv_back).performClick();
        return a.findViewById(R.id.expListView);
    }

    /** Taps a child row of the drawer (a group's entry) as the adapter builds it; answers the screen opened. */
    static Activity child(Activity a, int group, int child) {
        ExpandableListView menu = a.findViewById(R.id.expListView);
        // The row comes straight from the adapter rather than from the list on screen, and the
        // click goes to its tv_tittle, so the listener that starts the screen must sit on that
        // view.
        menu.getExpandableListAdapter().getChildView(group, child, false, null, menu)
                .findViewById(R.id.tv_tittle).performClick();
        return Host.follow();
    }

    /** Whether the screen was started on a cleared task, leaving no signed-in screen behind it. */
    static boolean clearsTask(Activity a) {
        // A bit test on the starting intent's flags, the same flag ProjectUtils.logout adds.
        return (a.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
    }

    static Activity tap(Activity a, int id) {
        // Click, let pending work finish, then return the started screen, or null when none.
        a.findViewById(id).performClick();
        Host.settle();
        return Host.follow();
    }

    @Test
    public void drawerOpensItsScreens() {
        Activity home = Host.signIn(CUSTOMER, PASS);
        ElasticDrawer drawer = home.findViewById(R.id.drawerlayout);
        // Closed before the icon is tapped, open after.
        assertEquals(ElasticDrawer.STATE_CLOSED, drawer.getDrawerState());
        ExpandableListView menu = openMenu(home);
        assertEquals(ElasticDrawer.STATE_OPEN, drawer.getDrawerState());
        assertTrue(menu.isShown());
        assertEquals("Asha Customer", text(home, R.id.iv_header_user_name));

        // Expanding group 3 starts reservations at once, with no child row to tap.
        menu.expandGroup(3);
        assertTrue(Host.follow() instanceof ActivityReservation);
        assertTrue(child(home, 0, 1) instanceof History);
        assertTrue(tap(home, R.id.send_feedback) instanceof FeedBack);
        // Opening an entry closes the drawer, so it is opened again before Notification is tapped.
        assertEquals(ElasticDrawer.STATE_CLOSED, drawer.getDrawerState());
        openMenu(home);
        assertTrue(tap(home, R.id.notification) instanceof Notification);
    }

    @Test
    public void editedProfileShowsInTheDrawer() {
        Activity home = Host.signIn(CUSTOMER, PASS);
        openMenu(home);
        // The profile header opens EditProfile filled with the saved name, mobile and address; the
        // address shows its two parts joined by "|".
        Activity edit = tap(home, R.id.header_profile);
        assertTrue(edit instanceof EditProfile);
        assertEquals("Asha Customer", text(edit, R.id.et_name));
        assertEquals("9000000001", text(edit, R.id.et_mobile));
        assertEquals("12 Market Street|Springfield", text(edit, R.id.et_address));

        TextView name = edit.findViewById(R.id.et_name);
        name.setText("");
        // An empty name opens nothing and puts an error on the field.
        assertNull(tap(edit, R.id.bt_update));
        assertEquals("Enter name", name.getError().toString());
        name.setText("Asha Kumar");
        edit.findViewById(R.id.bt_update).performClick();
        Host.settle();
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // A valid update shows a toast and finishes the edit screen.
        assertTrue(edit.isFinishing());

        // Order > New starts the home screen again, and its drawer header shows the edited name.
        Activity again = child(home, 0, 0); // Order > New: the menu again
        assertTrue(again instanceof HomeActivity);
        assertEquals("Asha Kumar", text(again, R.id.iv_header_user_name));
    }

    @Test
    public void deleteAccountChecksCredentialsThenSignsOut() {
        Activity home = Host.signIn(CUSTOMER, PASS);
        openMenu(home);
        // Group 2, child 1 is Profile > Delete.
        Activity delete = child(home, 2, 1); // Profile > Delete
        assertTrue(delete instanceof Delete);
        assertEquals("Asha Customer", text(delete, R.id.user_name));
        delete.findViewById(R.id.delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView email = dialog.findViewById(R.id.delete_email), pass = dialog.findViewById(R.id.delete_pass);
        View yes = dialog.findViewById(R.id.bt_yes);

        yes.performClick();
        // Checks run in order: the e-mail or phone first, then the password.
        assertEquals("Please Enter Email or Phone", email.getError().toString());
        email.setText(CUSTOMER);
        yes.performClick();
        assertEquals("Please Enter Password", pass.getError().toString());
        pass.setText("wrong");
        yes.performClick();
        Host.settle();
        // Wrong credentials show a toast, open nothing and leave the user signed in.
        assertEquals("Email or password is wrong", ShadowToast.getTextOfLatestToast());
        assertNull(Host.follow());
        assertFalse(signedOut());

        pass.setText(PASS);
        yes.performClick();
        Host.settle();
        assertEquals("Your account has been deleted", ShadowToast.getTextOfLatestToast());
        // A successful deletion opens login on a cleared task, and the deleted account can no
        // longer sign in.
        Activity login = Host.follow();
        assertTrue(login instanceof LoginActivity);
        assertTrue(clearsTask(login));
        assertNull(login(login, CUSTOMER, PASS));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAndPrivacyPolicyOpenFromTheDrawer() {
        Activity home = Host.signIn(CUSTOMER, PASS);
        // Expanding group 6 starts AboutUs at once; its back icon finishes it.
        openMenu(home).expandGroup(6);
        Activity about = Host.follow();
        assertTrue(about instanceof AboutUs);
        assertTrue(Host.texts(about.getWindow().getDecorView()).contains(about.getString(R.string.about_us)));
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());

        // The privacy policy entry is tapped on the home screen once About has finished; its text
        // comes from the string resource.
        Activity policy = tap(home, R.id.privacy_policy);
        assertTrue(policy instanceof PrivacyPolicy);
        assertEquals("Privacy Policy", text(policy, R.id.header_text));
        assertEquals(policy.getString(R.string.privacy_policy), text(policy, R.id.tv_policy));
        policy.findViewById(R.id.iv_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void eachLogoutAsksThenClearsTheSavedUser() {
        Activity home = Host.signIn(CUSTOMER, PASS);
        // Group 7 is the menu's Logout; expanding it shows the confirmation.
        openMenu(home).expandGroup(7); // the menu's Logout
        assertEquals("Are you sure you want to logout?", confirm());
        Activity login = Host.follow();
        assertTrue(login instanceof LoginActivity);
        assertTrue(clearsTask(login));
        assertTrue(signedOut());

        home = login(login, CUSTOMER, PASS);
        assertFalse(signedOut());
        openMenu(home);
        // The drawer's footer button asks the same question and clears the same saved data.
        home.findViewById(R.id.logout).performClick(); // the footer's
        assertEquals("Are you sure you want to logout?", confirm());
        login = Host.follow();
        assertTrue(login instanceof LoginActivity);
        assertTrue(clearsTask(login));
        assertTrue(signedOut());

        Activity delivery = login(login, DELIVERY, PASS);
        assertTrue(delivery instanceof Delivery_MainActivity);
        // The delivery screen has its own logout, which asks the same question and signs out the
        // same way.
        delivery.findViewById(R.id.logout_delivery).performClick();
        assertEquals("Are you sure you want to logout?", confirm());
        login = Host.follow();
        assertTrue(login instanceof LoginActivity);
        assertTrue(clearsTask(login));
        assertTrue(signedOut());
    }
}
