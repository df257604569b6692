/*
 * Calls onScrolledToEnd from every scroll callback that arrives while the list cannot move further
 * down, so a subclass may receive that call more than once while the list rests at the bottom.
 */
package com.galvolia.ui.home.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

@SuppressWarnings("ALL")
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = "EndlessRecyclerOnScrollListener";
    private RecyclerView.LayoutManager llm;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.llm = layoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);


        // A direction of 1 means downward. canScrollVertically returns false only when no content
        // remains below the visible area.
        if (!recyclerView.canScrollVertically(1)) {
            onScrolledToEnd();
        }
    }

    public abstract void onScrolledToEnd();

}
