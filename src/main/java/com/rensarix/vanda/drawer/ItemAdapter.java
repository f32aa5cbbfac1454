/*
 * Adapts a list of heterogeneous drawer items to a RecyclerView. Each item supplies its own layout
 * and binding, and a click is forwarded to the presenter with the row position and a tag. The
 * inner DataSource listens on EventBus for value updates and for the main screen's destroy event.
 * Updated values appear only after refresh() is called.
 */
package com.rensarix.vanda.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensarix.vanda.event.LifecycleEvent;
import com.rensarix.vanda.event.LifecycleState;
import com.rensarix.vanda.event.TaskSelectedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The drawer list: each item draws its own row, a click on a row goes to the presenter with the
 * row's position and tag.
 */
public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    public ItemClickListener presenter;
    public final DataSource dataSource;
    private final List<Item> items;
    /**
     * Positions start at 0, so -1 means no row is a header until setHeader is called.
     */
    private int headerPosition = -1;
    private String headerTag;

    public ItemAdapter(List<Item> items) {
        this.items = items;
        this.dataSource = new DataSource();
        // DataSource registers itself here and unregisters only when it sees an ONDESTORY
        // lifecycle event.
        EventBus.getDefault().register(dataSource);
    }

    /**
     * The header row at position passes tag instead of its label when clicked.
     */
    public final void setHeader(int position, String tag) {
        headerPosition = position;
        headerTag = tag;
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's layout resource id doubles as the view type, so rows with the same layout
        // share recycled views.
        return items.get(position).layout();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id returned by getItemViewType, so it can be inflated
        // directly.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public final void onBindViewHolder(Holder holder, final int position) {
        final Item item = items.get(position);
        item.bind(holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. A click on the header row sends
                // headerTag, and a click on any other row sends the item's label.
                presenter.onItemClick(position, position == headerPosition ? headerTag : item.label);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /**
     * Puts chosen values into the value rows, and shows the rows anew on refresh().
     */
    public final class DataSource {

        public final void refresh() {
            // Rebinds every row, which is the only way new values written by onEventSelected reach
            // the screen.
            notifyDataSetChanged();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onEventSelected(TaskSelectedEvent event) {
            for (Item item : items) {
                if (item instanceof ValueItem && item.label.equals(event.label)) {
                    ((ValueItem) item).value = event.value;
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public final void onEventDestory(LifecycleEvent event) {
            // Stops listening once the main activity is destroyed, so this adapter no longer
            // receives events.
            if (event.state == LifecycleState.ONDESTORY) {
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
