/*
 * Hosts a flowing side drawer with an expandable navigation menu and lets subclasses place their
 * own screen inside it. onCreate loads the base layout, reads the stored user and calls init,
 * which configures the drawer and then calls initList. initList builds the menu groups and
 * children, adds the profile header and footer links through addHeader, and attaches the adapter
 * and listeners. Subclasses call need() with a layout id to inflate their content into the
 * container. Menu taps and footer links start other activities, and both logout paths clear stored
 * data before opening login.
 */
package com.galvolia.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.data.model.LoginModel;
import com.galvolia.ui.aboutus.AboutUs;
import com.galvolia.ui.editprofile.EditProfile;
import com.galvolia.ui.feedback.FeedBack;
import com.galvolia.ui.login.LoginActivity;
import com.galvolia.ui.notify.Notification;
import com.galvolia.ui.privacypolicy.PrivacyPolicy;
import com.galvolia.ui.reservation.ActivityReservation;
import com.galvolia.utils.SharedToken;
import com.galvolia.utils.wizets.CustomTextview;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.galvolia.utils.wizets.PrepareMethods;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseActivity extends FragmentActivity implements
        BaseInterface {
    /**
     * The drawer widget from the base layout; footer links close it after launching their screen.
     */
    protected FlowingDrawer mDrawer;
    public CustomTextview logout;
    public CustomTextview send_feedback;
    public CustomTextview privacy_policy;
    public CustomTextview notification;
    private ExpandableListView lst_menu_items;
    private ExpandableBaseAdapter expandableBaseAdapter;
    private RelativeLayout rllayout;
    private SharedPref sharedPref;
    /**
     * Read in onCreate from "user_response"; addHeader dereferences it, so a stored user must
     * exist before this activity is created.
     */
    LoginModel loginModel;
    Context context;

    /**
     * Menu data: group titles by index, and child titles keyed by group index for the first three
     * groups only.
     */
    private ArrayList<String> _listDataHeader;
    private HashMap<Integer, ArrayList<String>> _listDataChild;
    private ArrayList<String> _listDataChildOrder;
    private ArrayList<String> _listDataChildPayment;
    private ArrayList<String> _profileDataChild;
    /**
     * Holds the stored image URL read in addHeader; null selects the login-model picture instead.
     */
    public String checkEmpty = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        PrepareMethods.hideStatusBar(this);
        rllayout = this.findViewById(R.id.rllayout);
        context = this;
        lst_menu_items = findViewById(R.id.expListView);
        sharedPref = SharedPref.getInstance(this);
        loginModel = sharedPref.getUser("user_response");
        // init must follow the sharedPref and loginModel assignments, because building the header
        // reads the stored user.
        init();

    }

    private void init() {
        mDrawer = findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        // The state listener only logs; closing and sliding have no other effect.
        mDrawer.setOnDrawerStateChangeListener(new ElasticDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                if (newState == ElasticDrawer.STATE_CLOSED) {
                    Log.i("MainActivity", "Drawer STATE_CLOSED");
                }
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
                Log.i("MainActivity", "openRatio=" + openRatio + ",offsetPixels=" + offsetPixels);
            }
        });
        initList();
    }

    private void initList() {
        _listDataChild = new HashMap<Integer, ArrayList<String>>();
        _listDataChildOrder = new ArrayList<String>();
        _listDataChildPayment = new ArrayList<String>();
        _profileDataChild = new ArrayList<String>();
        _listDataHeader = new ArrayList<String>();
        // Child lists: Order has New, History and Cart, Credit has Wallet, and Profile has Edit
        // and Delete. Groups 3 to 7 get no entry in the child map.
        _listDataChildOrder.add(0, "New");
        _listDataChildOrder.add(1, "History");
        _listDataChildOrder.add(2, "Cart");
        _listDataChildPayment.add(0, "Wallet");
        _profileDataChild.add(0, "Edit");
        _profileDataChild.add(1, "Delete");
        // The header and footer are added before setAdapter, which keeps them valid on older
        // platform versions that reject list header views once an adapter is set.
        addHeader();
        // Titles keep their leading spaces as displayed, and each index is the group position the
        // expand listener tests.
        _listDataHeader.add(0, "   Order");
        _listDataHeader.add(1, "   Credit");
        _listDataHeader.add(2, "   Profile");
        _listDataHeader.add(3, "   Reservation");
        _listDataHeader.add(4, "   Notifications");
        _listDataHeader.add(5, "   Send Feedback");
        _listDataHeader.add(6, "   About");
        _listDataHeader.add(7, "   Logout");
        _listDataChild.put(0, _listDataChildOrder);
        _listDataChild.put(1, _listDataChildPayment);
        _listDataChild.put(2, _profileDataChild);
        expandableBaseAdapter = new ExpandableBaseAdapter(this, _listDataHeader, _listDataChild);
        lst_menu_items.setAdapter(expandableBaseAdapter);
        lst_menu_items.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Remembers the last expanded group so that expanding another collapses it, leaving at
            // most one open. It starts at -1, so the first expansion passes -1, which matches no
            // group.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    lst_menu_items.collapseGroup(previousGroup);
                previousGroup = groupPosition;
                // Groups 3 to 6 open Reservation, Notifications, Feedback and About when expanded,
                // group 7 asks for logout confirmation, and groups 0 to 2 have no action here. For
                // example, tapping "   About" expands position 6 and starts AboutUs.
                if (groupPosition == 3) {
                    context.startActivity(new Intent(context, ActivityReservation.class));
                } else if (groupPosition == 4) {
                    context.startActivity(new Intent(context, Notification.class));
                } else if (groupPosition == 5) {
                    context.startActivity(new Intent(context, FeedBack.class));
                }
                else if (groupPosition == 6) {
                    context.startActivity(new Intent(context, AboutUs.class));
                } else if (groupPosition == 7) {
                    // The dialog is not cancelable, so the user must pick Yes or No.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to logout?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Logout clears the default preferences and every SharedToken
                                    // store before opening login on a cleared task, so no signed-in
                                    // screen stays behind it. The footer logout repeats this
                                    // sequence, so keep both in step.
                                    sharedPref.clearAllPreferences();
                                    SharedToken.imageSharedClear(context);
                                    SharedToken.mobileSharedClear(context);
                                    SharedToken.userSharedClear(context);
                                    SharedToken.addressSharedClear(context);
                                    context.startActivity(new Intent(context, LoginActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        });
        lst_menu_items.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks unhandled, so selecting New, Wallet or any
                // other child performs no action here.
                return false;
            }
        });
    }

    private void addHeader() {
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then attached as the list's header so that it scrolls with
        // the menu.
        View listHeaderView = inflater.inflate(R.layout.header_view, null, false);
        CustomTextviewBold iv_header_user_name = listHeaderView.findViewById(R.id.iv_header_user_name);
        CircleImageView iv_header_user_image = listHeaderView.findViewById(R.id.iv_header_user_image);
        RelativeLayout rl_profile = listHeaderView.findViewById(R.id.header_profile);
        // A tap anywhere on the header profile block opens EditProfile.
        rl_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(BaseActivity.this, EditProfile.class));
            }
        });
        lst_menu_items.addHeaderView(listHeaderView);

        // A non-null image URL saved in SharedToken takes precedence: the picture and name then
        // come from SharedToken, otherwise from the stored LoginModel. In both branches the loaded
        // URL is the login model's base URL followed by the picture path, so a base of "b/" and a
        // path of "p.jpg" loads "b/p.jpg".
        checkEmpty = SharedToken.retriveImageUrl(this);

        if (checkEmpty != null) {
            Log.i("checkEmptyShared : --> ",SharedToken.retriveImageUrl(this));
            // The placeholder shows the default user image while Picasso loads the picture.
            Picasso.get().load(loginModel.getBase_url() + "" + SharedToken.retriveImageUrl(this))
                    .placeholder(R.drawable.default_user_image)
                    .into(iv_header_user_image);
            iv_header_user_name.setText(SharedToken.retriveUser(this));
            Log.i("nameeeeeeeee", SharedToken.retriveUser(this));
            Log.i("nameeeeeeeee", SharedToken.retriveImageUrl(this));
        } else {
            Log.i("checkEmptylogin : --> ",loginModel.getData().getUser_pic());
            Picasso.get().load(loginModel.getBase_url() + "" + loginModel.getData().getUser_pic())
                    .placeholder(R.drawable.default_user_image)
                    .into(iv_header_user_image);
            // This branch reads the name through a second getUser call rather than the loginModel
            // field; both parse the same key.
            iv_header_user_name.setText(sharedPref.getUser("user_response").getData().getUser_name());
        }
        // The footer holds four links: the first three start a screen and close the drawer, and
        // logout opens a confirmation dialog.
        View v = inflater.inflate(R.layout.footer_view, null, false);
        logout = v.findViewById(R.id.logout);
        send_feedback = v.findViewById(R.id.send_feedback);
        privacy_policy = v.findViewById(R.id.privacy_policy);
        notification = v.findViewById(R.id.notification);
        lst_menu_items.addFooterView(v);

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BaseActivity.this, PrivacyPolicy.class));
                // Closing the drawer after startActivity leaves it shut when the user returns to
                // this screen.
                mDrawer.closeMenu();
            }
        });
        send_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BaseActivity.this, FeedBack.class));
                mDrawer.closeMenu();
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BaseActivity.this, Notification.class));
                mDrawer.closeMenu();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built on BaseActivity.this. Its No button cancels the dialog, where the menu
                // variant dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sharedPref.clearAllPreferences();
                                SharedToken.imageSharedClear(BaseActivity.this);
                                SharedToken.mobileSharedClear(BaseActivity.this);
                                SharedToken.userSharedClear(BaseActivity.this);
                                SharedToken.addressSharedClear(BaseActivity.this);
                                startActivity(new Intent(BaseActivity.this, LoginActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        // The drawer starts closed once the header and footer are in place.
        mDrawer.closeMenu();
    }

    /**
     * Inflates the given layout with the supplied context and inserts it at index 0 of the
     * container, so it is drawn beneath any views already in that layout. The container is looked
     * up in onCreate, so callers must invoke this after onCreate has run.
     */
    @Override
    public void need(int layoutResId, Context context) {
        View child = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null, false);
        rllayout.addView(child, 0);
    }


    /**
     * Back runs the default handling, closes the drawer and finishes the activity, so pressing
     * back leaves this screen even while the drawer is open.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mDrawer.closeMenu();
        finish();
    }
}
