// Stand-in for the Android support library (recyclerview-v7): RecyclerView.ViewHolder.
package android.support.v7.widget;

import android.view.View;

public abstract class er {

    public final View itemView;
    int viewType;

    public er(View itemView) {
        this.itemView = itemView;
    }
}
