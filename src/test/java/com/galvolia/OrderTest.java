/*
 * Drives the ordering screens end to end under Robolectric. Each test signs in a customer, picks a
 * category from the home list, then walks on through the cart, payment, discount and history
 * screens by tapping views and following the screen each tap starts. The private helpers wrap the
 * repeated steps. tap clicks and then settles pending work, text and names read what rows show,
 * and cart, checkout and coupons move to the next screen. Every test runs between Host.start in
 * setUp and Host.stop in tearDown. Its expected names, prices, stock and order numbers are the
 * values the screens show from what that host serves.
 */
package com.galvolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galvolia.start.Host;
import com.galvolia.ui.checkdiscount.ActivityCheckDiscount;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.orderhistory.History;
import com.galvolia.ui.selectpayment.SelectPaymentOption;
import com.galvolia.ui.subcat.SubCat;
import com.galvolia.ui.subcat.ordertype.OrderTypeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category items, add to cart, cart, checkout, order history, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Each helper reaches the screens through Host, so this must run before any test body.
     */
    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Tests sign in again each time they need the customer side. The Activity returned is the home
     * screen whose rv_catList and drawer the other helpers use.
     */
    private static Activity home() {
        return Host.signIn("customer@galvolia.test", "pass123");
    }

    /** Taps a category row on the home screen (0 Starters, 1 Mains) and answers the screen it opens. */
    private static SubCat category(int position) {
        Activity home = home();
        Host.row((RecyclerView) home.findViewById(R.id.rv_catList), position)
                .findViewById(R.id.rl_adapter_menu).performClick();
        // The cast holds only when the click starts a SubCat. Any other screen fails the test here
        // with a ClassCastException.
        return (SubCat) Host.follow();
    }

    /**
     * Finds the list on the given screen by its view id and answers one item's row view, so
     * callers can read or tap views inside that item.
     */
    private static View row(Activity screen, int list, int position) {
        return Host.row((RecyclerView) screen.findViewById(list), position);
    }

    /**
     * Every tap is followed by Host.settle, so the toasts, counts and started screens the tests
     * assert on are read after the click's follow-on work has run.
     */
    private static void tap(View view, int id) {
        view.findViewById(id).performClick();
        Host.settle();
    }

    /**
     * Searches from the window's decor view, so an id anywhere on the screen is found, not only
     * inside one row.
     */
    private static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Casts to TextView, so the id must name a text view. An id not found gives a
     * NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is read, so each assertion must come right after the step that shows
     * its message, before another toast replaces it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The item names of a SubCat list, in order. */
    private static String names(SubCat s) {
        RecyclerView list = s.findViewById(R.id.rv_subCat);
        StringBuilder out = new StringBuilder();
        // Joins every row's name with a comma and a space. A sorted list gives e.g. "Pasta,
        // Pizza", and an empty list gives an empty string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(i > 0 ? ", " : "").append(text(Host.row(list, i), R.id.tv_Subcatname));
        }
        return out.toString();
    }

    private static int count(Activity screen, int list) {
        // Counts adapter items, not child views, so rows not yet laid out are still counted.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    private static MyOrder cart(SubCat s) {
        // Taps the addto_cartlist view on a category screen and answers the MyOrder screen it
        // starts.
        tap(s, R.id.addto_cartlist);
        return (MyOrder) Host.follow();
    }

    private static SelectPaymentOption checkout(MyOrder cart) {
        // Taps bt_checkout in the cart and answers the SelectPaymentOption screen it starts.
        tap(cart, R.id.bt_checkout);
        return (SelectPaymentOption) Host.follow();
    }

    private static void sort(SubCat s, int which) {
        tap(s, R.id.sort_in_order);
        // which is passed as both position and id. Choice 0 puts Pasta before Pizza by name, and
        // choice 1 puts Pizza (250) before Pasta (300) by price.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
        // Settles after the item click so the re-sorted list is bound before names reads it.
        Host.settle();
    }

    /**
     * Pulls to refresh: calls the listener the screen gave its SwipeRefreshLayout, as the widget does
     * when its pull animation ends (view animations don't run under Robolectric), then lets the
     * refresh handler's delay pass.
     */
    /** Calls what a swipe down calls (Robolectric never ends the pull animation), then lets its delay pass. */
    static void pullToRefresh(View layout) throws Exception {
        // Reads the private mListener field of the support SwipeRefreshLayout by reflection. If
        // the field is not there, getDeclaredField throws NoSuchFieldException, which the throws
        // clause passes on to the test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The assertions that follow a refresh rely on the handler's delay being no longer than
        // these 1000 ms.
        Host.wait(1000);
    }

    /** Opens the discount screen from the payment screen's coupon link; answers it with its list loaded. */
    private static ActivityCheckDiscount coupons(SelectPaymentOption pay) {
        tap(pay, R.id.tv_apply_coupon);
        // The link starts the discount screen for a result. The helper takes that pending intent
        // and launches the screen from it, so the screen gets the same extras. The result is
        // handed back by hand later.
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        return Host.launch(ActivityCheckDiscount.class, started.intent);
    }

    /** The coupon row of the discount screen that shows this code. */
    private static View coupon(ActivityCheckDiscount d, String code) {
        // Scans the direct children of llApply and matches the coupncode text exactly. With no
        // match it throws an AssertionError naming the code.
        ViewGroup rows = d.findViewById(R.id.llApply);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.coupncode).equals(code)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no coupon row " + code);
    }

    @Test
    public void categoryListsSearchesSortsAndRefreshes() throws Exception {
        // Mains holds Pizza then Pasta, and Pizza's row shows $250.
        SubCat mains = category(1);
        assertEquals("Mains", text(mains, R.id.header_text));
        assertEquals("Pizza, Pasta", names(mains));
        assertEquals("$250", text(row(mains, R.id.rv_subCat, 0), R.id.tv_Subcatprice));

        // A search with the bar empty only shows a prompt. After typing "pas", only Pasta is left,
        // so the match is on part of the name and the capital P doesn't stop it.
        tap(mains, R.id.search);
        assertEquals("Please Type Item Name", toast());
        ((TextView) mains.findViewById(R.id.search_bar)).setText("pas");
        tap(mains, R.id.search);
        assertEquals("Pasta", names(mains));

        // Refreshing brings back the full list and clears the search bar, so a filter doesn't
        // outlast a pull.
        pullToRefresh(mains.findViewById(R.id.subcat_swip_to_ref));
        assertEquals("Pizza, Pasta", names(mains));
        assertEquals("", text(mains, R.id.search_bar));

        sort(mains, 0);
        assertEquals("Pasta, Pizza", names(mains));
        // Pizza has no item_price: it ranks by its first option, 250, below Pasta's 300
        sort(mains, 1);
        assertEquals("Pizza, Pasta", names(mains));
        assertEquals("$250", text(row(mains, R.id.rv_subCat, 0), R.id.tv_Subcatprice));
    }

    @Test
    public void addsSingleItemsAndItemsWithOptionsAndTheBadgeFollows() {
        SubCat mains = category(1);
        View pasta = row(mains, R.id.rv_subCat, 1);
        // Quantity starts at 1, so two pluses make 3 and a minus brings it to 2. Adding that row
        // makes one cart line, so the badge reads 1.
        tap(pasta, R.id.tv_plus);
        tap(pasta, R.id.tv_plus);
        assertEquals("3", text(pasta, R.id.tv_quantity));
        tap(pasta, R.id.tv_minus);
        assertEquals("2", text(pasta, R.id.tv_quantity));
        tap(pasta, R.id.iv_addToCart);
        assertEquals("Item added to cart", toast());
        assertEquals("1", text(mains, R.id.tv_order_count));

        // Pizza has options, so adding it opens an OrderTypeFragment sheet instead of adding at
        // once. The last fragment in the manager is taken as that sheet.
        tap(row(mains, R.id.rv_subCat, 0), R.id.iv_addToCart);
        List<Fragment> shown = mains.getSupportFragmentManager().getFragments();
        View sheet = ((OrderTypeFragment) shown.get(shown.size() - 1)).getView();
        assertTrue(Host.texts(sheet).contains("Regular\n250\nLarge\n400\n"));
        // llHalf picks the option priced 400, as the cart's 1 x $400 line below shows. llContinue
        // then adds it.
        tap(sheet, R.id.llHalf);
        tap(sheet, R.id.llContinue);
        assertEquals("Item added to cart", toast());
        assertEquals("2", text(mains, R.id.tv_order_count));

        MyOrder cart = cart(mains);
        assertEquals("2", text(cart, R.id.tv_order_count));
        // Each cart line reads name, quantity times unit price, line total and Remove. For
        // example, 2 x $300 gives $600.
        assertEquals("Pasta\n2 x $300\n$600\nRemove\n", Host.texts(row(cart, R.id.rv_myorder, 0)));
        assertEquals("Pizza\n1 x $400\n$400\nRemove\n", Host.texts(row(cart, R.id.rv_myorder, 1)));
    }

    @Test
    public void stockLimitOnPlusAndMaxQuantityAgainstTheCart() {
        SubCat starters = category(0);
        View bread = row(starters, R.id.rv_subCat, 1);
        tap(bread, R.id.tv_plus);
        assertEquals("2", text(bread, R.id.tv_quantity));
        // Garlic Bread has 2 in stock, so a third plus only toasts and leaves the quantity at 2.
        tap(bread, R.id.tv_plus);
        assertEquals("Out of Stock !", toast());
        assertEquals("2", text(bread, R.id.tv_quantity));
        tap(bread, R.id.tv_minus);
        tap(bread, R.id.tv_minus);
        assertEquals("1", text(bread, R.id.tv_quantity));
        // Minus stops at 1 and hides itself there. It shows again once the quantity is above 1.
        assertEquals(View.INVISIBLE, bread.findViewById(R.id.tv_minus).getVisibility());

        tap(bread, R.id.tv_plus);
        assertEquals(View.VISIBLE, bread.findViewById(R.id.tv_minus).getVisibility());
        tap(bread, R.id.iv_addToCart);
        assertEquals("Item added to cart", toast());
        // the cart already holds both in stock: one more is refused before add_to_cart
        tap(bread, R.id.tv_minus);
        tap(bread, R.id.iv_addToCart);
        // This refusal's toast has no exclamation mark. The badge stays at 1, and the cart keeps a
        // single line of 2 x $90 = $180.
        assertEquals("Out of Stock", toast());
        assertEquals("1", text(starters, R.id.tv_order_count));
        MyOrder cart = cart(starters);
        assertEquals(1, count(cart, R.id.rv_myorder));
        assertEquals("Garlic Bread\n2 x $90\n$180\nRemove\n", Host.texts(row(cart, R.id.rv_myorder, 0)));
    }

    /** A row bound again, to another item or to its own when scrolled back, shows that item's quantity and stock. */
    @Test
    public void reboundRowKeepsEachItemsQuantityAndStock() {
        SubCat starters = category(0);
        RecyclerView list = starters.findViewById(R.id.rv_subCat);
        View rolls = row(starters, R.id.rv_subCat, 0); // 5 in stock
        tap(rolls, R.id.tv_plus);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(rolls);
        // Rebinding the same holder to position 1, as recycling does, shows Garlic Bread at its
        // own quantity of 1, not the 2 left by the first item.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Garlic Bread", text(rolls, R.id.tv_Subcatname));
        assertEquals("1", text(rolls, R.id.tv_quantity));

        // Bound back to 0, the row shows 2 again, so the quantity follows the item, not the view.
        // Three more pluses reach the 5 in stock, and a sixth is refused.
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("2", text(rolls, R.id.tv_quantity));
        for (int i = 0; i < 3; i++) tap(rolls, R.id.tv_plus);
        assertEquals("5", text(rolls, R.id.tv_quantity));
        tap(rolls, R.id.tv_plus);
        assertEquals("Out of Stock !", toast());
    }

    @Test
    public void cartListsRemovesAfterConfirmingAndGoesOnToPay() {
        SubCat starters = category(0);
        // One of each starter goes in, making two cart lines and a badge of 2.
        tap(row(starters, R.id.rv_subCat, 0), R.id.iv_addToCart);
        tap(row(starters, R.id.rv_subCat, 1), R.id.iv_addToCart);
        MyOrder cart = cart(starters);
        assertEquals("My Cart", text(cart, R.id.header_text));
        assertEquals(2, count(cart, R.id.rv_myorder));
        assertEquals("2", text(cart, R.id.tv_order_count));

        tap(row(cart, R.id.rv_myorder, 0), R.id.remove_item);
        // Negative dismisses the confirm dialog, and nothing is removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle();
        assertEquals(2, count(cart, R.id.rv_myorder));
        assertEquals("2", text(cart, R.id.tv_order_count));

        tap(row(cart, R.id.rv_myorder, 0), R.id.remove_item);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Positive removes row 0, leaving Garlic Bread as the only line and the badge at 1.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(1, count(cart, R.id.rv_myorder));
        assertEquals("Garlic Bread", text(row(cart, R.id.rv_myorder, 0), R.id.myorder_type));
        assertEquals("1", text(cart, R.id.tv_order_count));

        System.setProperty("api.base", "http://127.0.0.1:1"); // no server there: the removal fails
        tap(row(cart, R.id.rv_myorder, 0), R.id.remove_item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // A failed removal toasts and closes the wait dialog. The line stays, as the checkout
        // below still lists Garlic Bread.
        assertEquals("Something went wrong", toast());
        assertFalse("the wait dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        // System properties are process-wide, so api.base is pointed back at the host's server
        // before checkout needs it.
        System.setProperty("api.base", "http://127.0.0.1:" + Host.server.port());

        SelectPaymentOption pay = checkout(cart);
        // The payment screen lists each line as name, two spaces, then quantity times price.
        assertEquals("Garlic Bread  1 x $90", text(pay, R.id.tv_items));
        assertEquals("Total: $90", text(pay, R.id.tv_total));
    }

    @Test
    public void couponTakesItsDiscountAndWalletPaysTheOrder() {
        SubCat mains = category(1);
        // One Pasta at $300, against a $500 wallet balance.
        tap(row(mains, R.id.rv_subCat, 1), R.id.iv_addToCart);
        SelectPaymentOption pay = checkout(cart(mains));
        assertEquals("Total: $300", text(pay, R.id.tv_total));
        assertEquals("Wallet balance: $500", text(pay, R.id.tv_wallet_balance));

        ActivityCheckDiscount discount = coupons(pay);
        // Tapping a row's code copies it into tvCode. Apply then finishes the screen with a
        // result.
        tap(coupon(discount, "SAVE10"), R.id.coupncode);
        assertEquals("SAVE10", text(discount, R.id.tvCode));
        tap(discount, R.id.tvApply);
        assertTrue(discount.isFinishing());
        ShadowActivity result = shadowOf(discount);
        // The finished screen's result code and intent are handed to the payment screen by hand.
        // SAVE10 takes 10% of 300, which is $30, leaving $270.
        shadowOf(pay).receiveResult(new Intent(pay, ActivityCheckDiscount.class), result.getResultCode(),
                result.getResultIntent());
        assertEquals("Discount: $30", text(pay, R.id.tv_discount));
        assertEquals("Total: $270", text(pay, R.id.tv_total));

        tap(pay, R.id.rb_wallet);
        // $270 is within the $500 balance, so the order is placed. History opens with the new ORD2
        // on top of ORD1, two orders in all.
        tap(pay, R.id.bt_place_order);
        assertEquals("Order placed successfully", toast());
        History history = (History) Host.follow();
        assertEquals("ORD2", text(row(history, R.id.rv_history, 0), R.id.tv_order_number));
        assertEquals("$270", text(row(history, R.id.rv_history, 0), R.id.tv_order_amount));
        assertEquals(2, count(history, R.id.rv_history));
    }

    @Test
    public void couponLabelsEmptyCodeAndUnknownCode() {
        SubCat starters = category(0);
        tap(row(starters, R.id.rv_subCat, 0), R.id.iv_addToCart);
        SelectPaymentOption pay = checkout(cart(starters));
        ActivityCheckDiscount discount = coupons(pay);
        // Percentage coupons show a % sign, and flat ones a bare number.
        assertEquals("10%", text(coupon(discount, "SAVE10"), R.id.title));
        assertEquals("50", text(coupon(discount, "FLAT50"), R.id.title));

        // An empty code and an unknown code each only toast, and the screen stays open.
        tap(discount, R.id.tvApply);
        assertEquals("Enter code first", toast());
        ((TextView) discount.findViewById(R.id.tvCode)).setText("NOPE");
        tap(discount, R.id.tvApply);
        assertEquals("Invalid coupon code", toast());
        assertFalse(discount.isFinishing());
    }

    @Test
    public void walletShortOfTheTotalIsRefusedAndCashOnDeliveryPlaces() {
        SubCat mains = category(1);
        View pasta = row(mains, R.id.rv_subCat, 1);
        // Pasta at quantity 3 makes $900, above the $500 balance.
        tap(pasta, R.id.tv_plus);
        tap(pasta, R.id.tv_plus);
        tap(pasta, R.id.iv_addToCart);
        SelectPaymentOption pay = checkout(cart(mains));
        assertEquals("Total: $900", text(pay, R.id.tv_total));

        tap(pay, R.id.rb_wallet);
        tap(pay, R.id.bt_place_order);
        assertEquals("Insufficient wallet balance", toast());
        assertFalse(pay.isFinishing());
        // The refused wallet order starts no screen, so Host.follow answers null.
        assertNull(Host.follow());

        // Cash on delivery has no balance check, so the full $900 is placed.
        tap(pay, R.id.rb_cod);
        tap(pay, R.id.bt_place_order);
        assertEquals("Order placed successfully", toast());
        History history = (History) Host.follow();
        assertEquals("ORD2", text(row(history, R.id.rv_history, 0), R.id.tv_order_number));
        assertEquals("$900", text(row(history, R.id.rv_history, 0), R.id.tv_order_amount));
    }

    @Test
    public void historyRowOpensThatOrdersItems() {
        Activity home = home();
        // Taps iv_back, then expands drawer group 0. DrawerTest.child opens its child 1, the
        // History screen.
        tap(home, R.id.iv_back);
        ExpandableListView menu = home.findViewById(R.id.expListView);
        menu.expandGroup(0);
        History history = (History) DrawerTest.child(home, 0, 1);
        assertEquals("History", text(history, R.id.header_text));
        View order = row(history, R.id.rv_history, 0);
        assertEquals("ORD1", text(order, R.id.tv_order_number));
        assertEquals("$210", text(order, R.id.tv_order_amount));

        // A history row opens MyOrder in another form. It has a different header, no checkout
        // button and no Remove, and shows the price before the quantity, as in $120 x 1.
        tap(order, R.id.history_layout);
        MyOrder items = (MyOrder) Host.follow();
        assertEquals("Order Items", text(items, R.id.header_text));
        assertEquals(View.GONE, items.findViewById(R.id.bt_checkout).getVisibility());
        assertEquals("Spring Rolls\n$120 x 1\n$120\n", Host.texts(row(items, R.id.rv_myorder, 0)));
        assertEquals("Garlic Bread\n$90 x 1\n$90\n", Host.texts(row(items, R.id.rv_myorder, 1)));
    }
}
