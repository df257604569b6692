/*
 * A bottom sheet that lets the user pick one of up to three size and price options for an item and
 * hands the choice back to the host activity. onCreateView reads the item id, quantity and option
 * list from the arguments bundle and init fills one row per option. The letter in inWhich records
 * the current choice: init sets a default and changeColor updates it on each row tap. Continue
 * reads the chosen row's texts, passes them with the id and quantity to
 * SubcatPre.InterfaceSubcat.bottomSheetData, then dismisses the sheet.
 */
package com.galvolia.ui.subcat.ordertype;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvolia.R;
import com.galvolia.data.model.subcatmodel.SubCategoryModel;
import com.galvolia.ui.subcat.SubcatPre;
import com.galvolia.utils.wizets.CustomTextview;

import java.util.ArrayList;

public class OrderTypeFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    View view;
    LinearLayout llContinue,llQuoter,llHalf,llFull;
    CustomTextview tv1,tv2,tv3,tv11,tv12,tv13;
    /**
     * ITEM_PRICE has no initializer, so it stays null until Continue matches a selection; the
     * other three start as empty strings.
     */
    private String ITEM_QUANTITY="",ITEM_ID="",ITEM_SIZE="",ITEM_PRICE;
    /**
     * Option list taken from the arguments; only its first three entries are ever shown as rows.
     */
    ArrayList<SubCategoryModel.Data.ItemOptions> itemOptions;
    SubcatPre.InterfaceSubcat interfaceSubcat;
    /**
     * Zero-based index of the last tapped row (0, 1 or 2); it stays -1 until the user taps one.
     */
    int size = -1;
    /**
     * Holds "Q", "H" or "F" for the first, second or third row; onClick uses it to choose which
     * pair of text views to read, and it stays empty if no row was made visible.
     */
    String inWhich="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.bottom_sheet_order_quantity,container,false);
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle; without one getArguments returns
        // null and this line throws.
        ITEM_QUANTITY = bundle.getString("item_quantity");
        ITEM_ID = bundle.getString("item_id");
        // The "item_quoter" entry must be a serializable ArrayList of ItemOptions, because the
        // cast here is unchecked.
        itemOptions = (ArrayList<SubCategoryModel.Data.ItemOptions>) bundle.getSerializable("item_quoter");

        Log.v("SSS",ITEM_QUANTITY+" - "+ITEM_ID+" - "+itemOptions.size());
        // The host activity must implement SubcatPre.InterfaceSubcat, otherwise this cast throws
        // ClassCastException.
        interfaceSubcat = (SubcatPre.InterfaceSubcat) getActivity();
        init(view);
        return view;
    }

    private void init(View view) {

        llContinue = view.findViewById(R.id.llContinue);
        llQuoter = view.findViewById(R.id.llQuoter);
        llHalf = view.findViewById(R.id.llHalf);
        llFull = view.findViewById(R.id.llFull);
        tv1 = view.findViewById(R.id.tv1);
        tv11 = view.findViewById(R.id.tv11);
        tv2 = view.findViewById(R.id.tv2);
        tv12 = view.findViewById(R.id.tv12);
        tv3 = view.findViewById(R.id.tv3);
        tv13 = view.findViewById(R.id.tv13);

        // Index 0 fills llQuoter with tv1 and tv11, index 1 fills llHalf with tv2 and tv12, and
        // index 2 fills llFull with tv3 and tv13. Entries from index 3 on match no branch, so with
        // five options only three rows appear.
        for (int i = 0; i < itemOptions.size(); i++)
        {
            if(i == 0)
            {
                llQuoter.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the size and price into text whatever their type; a
                // null value shows as "null".
                tv1.setText(""+itemOptions.get(i).getItem_size());
                tv11.setText(""+itemOptions.get(i).getItem_price());
            }
            else if(i == 1)
            {
                llHalf.setVisibility(View.VISIBLE);
                tv2.setText(""+itemOptions.get(i).getItem_size());
                tv12.setText(""+itemOptions.get(i).getItem_price());
            }
            else if(i == 2)
            {
                llFull.setVisibility(View.VISIBLE);
                tv3.setText(""+itemOptions.get(i).getItem_size());
                tv13.setText(""+itemOptions.get(i).getItem_price());
            }
        }

        // By-Defualt Quoter
        if(llQuoter.getVisibility()==View.VISIBLE)
            inWhich = "Q";
        else if(llHalf.getVisibility()==View.VISIBLE)
            inWhich = "H";
        else if(llFull.getVisibility()==View.VISIBLE)
            inWhich = "F";

        // All four rows send their taps to onClick, which tells them apart by view id.
        llContinue.setOnClickListener(this);
        llQuoter.setOnClickListener(this);
        llHalf.setOnClickListener(this);
        llFull.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.llContinue:
            {
                   // The values sent come from the displayed text, not from itemOptions. If
                   // inWhich is empty, no branch runs and the earlier values are passed on
                   // unchanged: an empty size and a null price on the first Continue.
                   if(inWhich.equals("Q")) {
                        ITEM_SIZE = tv1.getText().toString();
                        ITEM_PRICE = tv11.getText().toString();
                    } else if(inWhich.equals("H")) {
                        ITEM_SIZE = tv2.getText().toString();
                        ITEM_PRICE = tv12.getText().toString();
                    } else if(inWhich.equals("F")) {
                        ITEM_SIZE = tv3.getText().toString();
                        ITEM_PRICE = tv13.getText().toString();
                    }
                   Log.v("SSS",ITEM_ID+" - "+ITEM_QUANTITY+" - "+ITEM_SIZE);
                  // The host receives the result before the sheet is dismissed.
                  interfaceSubcat.bottomSheetData(ITEM_ID,ITEM_QUANTITY,ITEM_SIZE,ITEM_PRICE);
                  dismiss();
            }
            break;

            case R.id.llQuoter:
                // size is zero-based, while the argument to changeColor is one-based (1 to 3).
                size = 0;
                changeColor(1);
                break;
            case R.id.llHalf:
                size = 1;
                changeColor(2);
                break;
            case R.id.llFull:
                size = 2;
                changeColor(3);
                break;
        }

    }

    /**
     * For 1, 2 or 3, sets inWhich to the matching letter, gives that row the ll_stroke background
     * and resets the other two to corner_round_edittext. Any other value changes nothing.
     */
    private void changeColor(int i) {
        switch (i)
        {
            case 1:
                inWhich = "Q";
                llQuoter.setBackgroundResource(R.drawable.ll_stroke);
                llHalf.setBackgroundResource(R.drawable.corner_round_edittext);
                llFull.setBackgroundResource(R.drawable.corner_round_edittext);
                break;

            case 2:
                inWhich = "H";
                llQuoter.setBackgroundResource(R.drawable.corner_round_edittext);
                llHalf.setBackgroundResource(R.drawable.ll_stroke);
                llFull.setBackgroundResource(R.drawable.corner_round_edittext);
                break;

            case 3:
                inWhich = "F";
                llQuoter.setBackgroundResource(R.drawable.corner_round_edittext);
                llHalf.setBackgroundResource(R.drawable.corner_round_edittext);
                llFull.setBackgroundResource(R.drawable.ll_stroke);
                break;
        }
    }
}
