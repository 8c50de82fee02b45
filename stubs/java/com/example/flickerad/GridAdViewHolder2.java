/*
 * Stand-in for the ad library's grid ad row: the row keeps its placeholder layout
 * (stubs/res/layout/flicker_grid_adview.xml) and no ad is served.
 */
package com.example.flickerad;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridAdViewHolder2 extends RecyclerView.ViewHolder {

    public GridAdViewHolder2(View itemView, Activity activity) {
        super(itemView);
    }

    /** Serves no ad: the placeholder stays. */
    public static void LoadNativeAds(Activity activity, GridAdViewHolder2 holder) {
    }
}
