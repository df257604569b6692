/*
 * Builds the rows of an expandable menu: one header string per group and, for each group, a list
 * of child strings looked up by the group's position. The adapter holds the caller's header list
 * and child map directly, so both must stay in step: the map key N belongs to the header at index
 * N. Tapping a child's text opens a screen picked only by its group and child positions. Headers
 * in the first three groups show an arrow that tracks their expanded state, and headers after them
 * show no icon.
 */
package com.galvolia.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.galvolia.R;
import com.galvolia.data.SharedPref;
import com.galvolia.ui.delete.Delete;
import com.galvolia.ui.editprofile.EditProfile;
import com.galvolia.ui.home.HomeActivity;
import com.galvolia.ui.myorder.MyOrder;
import com.galvolia.ui.orderhistory.History;
import com.galvolia.ui.wallet.MainActivity_Wallet;
import com.galvolia.utils.wizets.CustomTextSubHeader;
import com.galvolia.utils.wizets.CustomTextviewBold;
import com.galvolia.utils.wizets.ImageFont;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableBaseAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<String> listDataHeader;
    /**
     * Keyed by group position, not by header text; a group with no entry counts as having no
     * children.
     */
    private HashMap<Integer, ArrayList<String>> listDataChild;
    protected FlowingDrawer mDrawer;
    private ArrayList<String> childList;
    private SharedPref sharedPref;

    public ExpandableBaseAdapter(Context context, ArrayList<String> listDataHeader,
                                 HashMap<Integer, ArrayList<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;

        sharedPref = SharedPref.getInstance(context);


    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Looks up the group's list first, then the child. A group missing from the map would
        // throw here, but getChildrenCount reports 0 for it, so the list has no child rows to ask
        // for.
        return this.listDataChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups (each group's first child is 0), which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition);

        // Reuses a recycled row when one is given and inflates only when there is none. With a
        // null parent, the layout root's XML layout params are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_child, null);
        }

        final CustomTextviewBold txtListChild = convertView
                .findViewById(R.id.tv_tittle);
        ImageFont child_list_icon = convertView.findViewById(R.id.child_list_icon);
        txtListChild.setTextColor(Color.WHITE);


        // Concatenating with "" turns a null child entry into the text "null" instead of failing.
        txtListChild.setText(childText + "");

        //Child item click listener: opens the screen for the selected entry
        txtListChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The routing is fixed to positions. Group 0 opens Home, History and MyOrder for
                // children 0 to 2, group 1 child 0 opens the wallet, and group 2 opens EditProfile
                // or Delete for children 0 and 1. Any other pair does nothing. For example, the
                // second child of the first group opens History, so reordering the menu data
                // changes which screen each tap opens.
                if (groupPosition == 0) {
                    if (childPosition == 0) {
                        context.startActivity(new Intent(context, HomeActivity.class));

                    } else if (childPosition == 1) {
                        context.startActivity(new Intent(context, History.class));
                    } else if (childPosition == 2) {
                        Intent intent = new Intent(context, MyOrder.class);
                        // MyOrder is launched with this extra pair attached, unlike the other
                        // screens.
                        intent.putExtra("from_Subcategory", "addto_cart");
                        context.startActivity(intent);
                    }
                } else if (groupPosition == 1) {
                    if (childPosition == 0) {
                        context.startActivity(new Intent(context, MainActivity_Wallet.class));
                    }

                } else if (groupPosition == 2) {
                    if (childPosition == 0)
                        context.startActivity(new Intent(context, EditProfile.class));
                     else if (childPosition == 1) {
                        context.startActivity(new Intent(context, Delete.class));
                    }

                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no child list renders as a plain entry that expands to nothing.
        if (this.listDataChild.get(groupPosition) == null) {
            return 0;
        }
        return this.listDataChild.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes only from the header list, so map entries at or beyond its size
        // are never shown.
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.expandable_listview_adapter, null);
        }

        CustomTextSubHeader lblListHeader = convertView
                .findViewById(R.id.exp_header);

        // The first three headers show an expand/collapse arrow, the rest none
        if (groupPosition < 3) {
            // Expanded headers get the down arrow and collapsed ones get the white arrow, redrawn
            // on every bind.
            if (isExpanded) {
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.downarrow, 0);
            } else {
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_arrow, 0);
            }
        } else {
            // Both branches clear the drawables because a recycled row may still carry an arrow
            // from one of the first three groups.
            if (isExpanded)
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            else
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
