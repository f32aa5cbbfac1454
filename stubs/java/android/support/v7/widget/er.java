// Stand-in for the Android support library (recyclerview-v7): RecyclerView.ViewHolder.
package android.support.v7.widget;

import android.view.View;

public abstract class er {

    public final View itemView;
    int position = -1;
    int viewType;

    public er(View itemView) {
        this.itemView = itemView;
    }

    /** The position of the item last bound to this holder. */
    public final int getAdapterPosition() {
        return position;
    }

    public final int getPosition() {
        return position;
    }
}
