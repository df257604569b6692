/*
 * Holds the bottom-sheet callback; the constructor casts the given listener to SubCat, so it must
 * be one.
 */
package com.galvolia.ui.subcat;

import android.content.Context;

public class SubcatPre {

    Context mContext;
    InterfaceSubcat interfaceSubcat;

    public SubcatPre(InterfaceSubcat interfaceSubcat) {
        this.interfaceSubcat = interfaceSubcat;
        mContext = (SubCat)interfaceSubcat;
    }

    public interface InterfaceSubcat {

        void bottomSheetData(String itemId, String quantity, String size, String price);

    }
}
