/*
 * Drives the non-ordering parts of the app under Robolectric: the wallet, table reservation,
 * notification list, feedback, the delivery screens, and the push and token services. Each test
 * starts the Host, signs in with one of the two accounts in the constants and opens a screen from
 * the drawer through drawerGroup or DrawerTest.child. It then types into fields, clicks, and
 * asserts on toasts, field errors, texts and the screen Host.follow answers. The delivery test
 * shares state across roles: a status the delivery account sets is read back from the customer's
 * history after a logout.
 */
package com.galvolia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvolia.start.Host;
import com.galvolia.ui.delivery.Delivery_MainActivity;
import com.galvolia.ui.delivery.deliverydetail.OrderDeliveryDetails;
import com.galvolia.ui.feedback.FeedBack;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.notify.MyFirebaseInstanceIdService;
import com.galvolia.ui.notify.MyFirebaseMessagingService;
import com.galvolia.ui.notify.MyNotificationManager;
import com.galvolia.ui.notify.Notification;
import com.galvolia.ui.orderhistory.History;
import com.galvolia.ui.reservation.ActivityReservation;
import com.galvolia.ui.wallet.MainActivity_Wallet;
import com.galvolia.utils.SharedToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, reservation, notifications, feedback, delivery, push. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * The sign-in email picks which side opens: the customer home or the delivery list. Both
     * accounts use the same password.
     */
    private static final String CUSTOMER = "customer@galvolia.test";
    private static final String DELIVERY = "delivery@galvolia.test";
    private static final String PASS = "pass123";

    @Before
    public void setUp() {
        Host.start();
    }

    /**
     * JUnit runs this after every test, so a failed test still stops its Host.
     */
    @After
    public void tearDown() {
        Host.stop();
    }

    /** Expands a childless drawer group, which opens its screen. */
    private static Activity drawerGroup(Activity screen, int group) {
        ((ExpandableListView) screen.findViewById(R.id.expListView)).expandGroup(group);
        // Host.follow answers the screen that the expansion started. In these tests, groups 3, 4
        // and 5 open reservation, notifications and feedback.
        return Host.follow();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Settles after each click, so toasts, errors and started screens are in place before the
        // next assertion.
        Host.settle();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void walletShowsBalanceAndCreditsAddedMoney() {
        Activity home = Host.signIn(CUSTOMER, PASS);
        // Drawer group 1, child 0 is the wallet. It starts at $500 with an Opening balance entry.
        Activity wallet = DrawerTest.child(home, 1, 0);
        assertTrue(wallet instanceof MainActivity_Wallet);
        assertEquals("$500", ((TextView) wallet.findViewById(R.id.wallet_balance)).getText().toString());
        assertTrue(Host.texts(wallet.findViewById(R.id.dynamic_history)).contains("Opening balance"));

        View form = wallet.findViewById(R.id.add_money_ll);
        click(wallet, R.id.add_money);
        // The add_money click shows the add form.
        assertEquals(View.VISIBLE, form.getVisibility());
        type(wallet, R.id.wallet_amount, "150");
        type(wallet, R.id.wallet_remark, "Top up");
        click(wallet, R.id.btn_Add_amount);

        // The wallet is opened anew. 500 plus 150 gives $650, and the new Top up entry is listed
        // above Opening balance.
        Activity again = DrawerTest.child(home, 1, 0);
        assertEquals("$650", ((TextView) again.findViewById(R.id.wallet_balance)).getText().toString());
        String history = Host.texts(again.findViewById(R.id.dynamic_history));
        assertTrue(history, history.indexOf("Top up") >= 0
                && history.indexOf("Top up") < history.indexOf("Opening balance"));
    }

    @Test
    public void reservationPicksDateAndTimeAndBooks() {
        Activity res = drawerGroup(Host.signIn(CUSTOMER, PASS), 3);
        assertTrue(res instanceof ActivityReservation);
        // The name field comes filled with the signed-in customer's name.
        assertEquals("Asha Customer", ((TextView) res.findViewById(R.id.etName)).getText().toString());
        // before any pick, today and now already stand in the formats that a pick gives
        assertTrue(((TextView) res.findViewById(R.id.etDate)).getText().toString().matches("\\d\\d/\\d\\d/\\d\\d"));
        assertTrue(((TextView) res.findViewById(R.id.etTime)).getText().toString().matches("\\d{1,2}:\\d{1,2}"));

        res.findViewById(R.id.etDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate counts months from 0, so 0 is January. The field shows 01/15/27, month first
        // with a two-digit year.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("01/15/27", ((TextView) res.findViewById(R.id.etDate)).getText().toString());

        res.findViewById(R.id.etTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours and minutes are not zero-padded, so 19:05 reads 19:5.
        time.updateTime(19, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("19:5", ((TextView) res.findViewById(R.id.etTime)).getText().toString());

        type(res, R.id.etMessage, "Window table for two");
        click(res, R.id.btReserve);
        // A booking toasts success and clears the form, name included.
        assertEquals("Table booked successfully", toast());
        assertEquals("", ((TextView) res.findViewById(R.id.etName)).getText().toString());
    }

    @Test
    public void notificationsListAndZoomTheImage() {
        Activity screen = drawerGroup(Host.signIn(CUSTOMER, PASS), 4);
        assertTrue(screen instanceof Notification);
        // newest first
        View row = Host.row(screen.findViewById(R.id.rv_noyify), 0);
        // Each notice text starts with a space and keeps its line breaks, as the second row's two
        // lines show.
        assertEquals(" Free dessert with every order today",
                ((TextView) row.findViewById(R.id.notify_txt)).getText().toString());
        assertEquals(" Welcome to Galvolia\nEnjoy your meal", ((TextView) Host.row(screen.findViewById(R.id.rv_noyify), 1)
                .findViewById(R.id.notify_txt)).getText().toString());

        // Tapping the image opens a dialog that holds the zoomprofiledialog view.
        row.findViewById(R.id.notify_image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertNotNull(zoom.findViewById(R.id.zoomprofiledialog));
    }

    @Test
    public void feedbackIsSentAndLeadsHome() {
        Activity feedback = drawerGroup(Host.signIn(CUSTOMER, PASS), 5);
        assertTrue(feedback instanceof FeedBack);
        type(feedback, R.id.subject, "Great pasta");
        type(feedback, R.id.et_message, "Please keep it on the menu");
        click(feedback, R.id.bt_message);
        // A sent feedback toasts thanks and starts the home screen.
        assertEquals("Thank you for your feedback", toast());
        assertTrue(Host.follow() instanceof HomeActivity);
    }

    /** The empty-field checks of the wallet amount, the reservation form and the feedback form. */
    @Test
    public void emptyFieldsAreRefused() {
        Activity home = Host.signIn(CUSTOMER, PASS);

        Activity wallet = DrawerTest.child(home, 1, 0);
        click(wallet, R.id.add_money);
        click(wallet, R.id.btn_Add_amount);
        // An empty amount both toasts and sets an error on the amount field.
        assertEquals("Please enter amount", toast());
        assertEquals("Enter amount", ((TextView) wallet.findViewById(R.id.wallet_amount)).getError().toString());

        Activity res = drawerGroup(home, 3);
        int toasts = ShadowToast.shownToastCount();
        // The message is checked while name and date still hold their prefilled values. The later
        // clicks empty one more field each, and the toast count taken above shows none of the
        // three clicks sent a booking.
        click(res, R.id.btReserve);
        assertEquals("Message must not be Empty", ((TextView) res.findViewById(R.id.etMessage)).getError().toString());
        type(res, R.id.etMessage, "Birthday");
        type(res, R.id.etName, "");
        click(res, R.id.btReserve);
        assertEquals("Name must not be Empty", ((TextView) res.findViewById(R.id.etName)).getError().toString());
        type(res, R.id.etDate, "");
        click(res, R.id.btReserve);
        assertEquals("Date must not be Empty", ((TextView) res.findViewById(R.id.etDate)).getError().toString());
        assertEquals("no booking was sent", toasts, ShadowToast.shownToastCount());

        Activity feedback = drawerGroup(home, 5);
        click(feedback, R.id.bt_message);
        // Feedback checks are toasts with a different text for each case: both fields empty,
        // message missing, then subject missing.
        assertEquals("Fields are empty", toast());
        type(feedback, R.id.subject, "Service");
        click(feedback, R.id.bt_message);
        assertEquals("Please provide any message", toast());
        type(feedback, R.id.subject, "");
        type(feedback, R.id.et_message, "Too slow");
        click(feedback, R.id.bt_message);
        assertEquals("Please provide subject", toast());
        assertNull("nothing sent, so home is not opened", Host.follow());
    }

    private static Activity openFirstOrder(Activity list) {
        // Taps delivery_layout in row 0 of the delivery list and answers the screen it starts.
        Host.row(list.findViewById(R.id.rv_delivery), 0).findViewById(R.id.delivery_layout).performClick();
        return Host.follow();
    }

    /** Delivery with its rules: a status must be chosen, and a delivered order can't be changed. */
    @Test
    public void deliveryUpdatesAnOrderToDelivered() {
        Activity list = Host.signIn(DELIVERY, PASS);
        assertTrue(list instanceof Delivery_MainActivity);
        // The delivery list shows the customer's order by the customer's name.
        assertTrue(Host.texts(list.findViewById(R.id.rv_delivery)).contains("Asha Customer"));

        Activity detail = openFirstOrder(list);
        assertTrue(detail instanceof OrderDeliveryDetails);
        click(detail, R.id.update_order_delivery);
        // Updating with no status chosen only toasts, and the detail stays open.
        assertEquals("Please Select Status", toast());
        assertFalse(detail.isFinishing());

        ((Spinner) detail.findViewById(R.id.spinner)).setSelection(1);
        // Spinner selection callbacks are posted, so the main looper is idled to run it before the
        // update click.
        shadowOf(Looper.getMainLooper()).idle();
        click(detail, R.id.update_order_delivery);
        assertEquals("Order updated successfully", toast());
        // A successful update toasts and finishes the detail screen.
        assertTrue(detail.isFinishing());

        // Starting the app again reopens the first order, now Delivered, with the update button
        // and status spinner gone.
        Activity reopened = openFirstOrder(Host.startApp());
        assertEquals("Delivered", ((TextView) reopened.findViewById(R.id.order_status_delivery)).getText().toString());
        assertEquals(View.GONE, reopened.findViewById(R.id.update_order_delivery).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.spinner_layout).getVisibility());

        list = Host.startApp();
        click(list, R.id.logout_delivery);
        // Positive confirms the logout. The screen it starts is taken with Host.follow and not
        // checked, before the customer signs in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        Host.follow();
        Activity history = DrawerTest.child(Host.signIn(CUSTOMER, PASS), 0, 1);
        assertTrue(history instanceof History);
        View row = Host.row(history.findViewById(R.id.rv_history), 0);
        // The customer's history row shows the status the delivery account set.
        assertEquals("Delivered", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
    }

    @Test
    public void pushesPostNotificationsAndTheTokenIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        MyFirebaseMessagingService messaging = Robolectric.setupService(MyFirebaseMessagingService.class);
        messaging.onMessageReceived(new RemoteMessage()); // a data message: nothing to show
        assertEquals(0, shadowOf(manager).size());
        // A message with a body and no title posts one notification.
        messaging.onMessageReceived(new RemoteMessage(null, "Your food is on its way"));
        assertEquals(1, shadowOf(manager).size());
        messaging.onMessageReceived(new RemoteMessage("Order<br />ready", "Your food is on its way"));
        android.app.Notification push = shadowOf(manager).getAllNotifications().get(0);
        // The title's <br /> becomes a line break, and the notification's tap intent opens the
        // Notification screen.
        assertEquals("Order\nready", push.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals(Notification.class.getName(),
                shadowOf(push.contentIntent).getSavedIntent().getComponent().getClassName());

        // A token refresh stores the current Firebase token where SharedToken reads it.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), SharedToken.getAccessToken(app));

        MyNotificationManager.getInstance(app).displayNotification("Cart", "Items are waiting");
        // displayNotification adds a second notification, under id 3.
        assertEquals(2, shadowOf(manager).size());
        android.app.Notification cart = shadowOf(manager).getNotification(3);
        assertNull("no channel id: the default channel of an app that targets 25", cart.getChannelId());
        // getSavedIntents gives every intent of the tap's back stack. The last one is the screen
        // that shows, MyOrder.
        Intent[] opens = shadowOf(cart.contentIntent).getSavedIntents();
        assertEquals(MyOrder.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }
}
