// Stand-in for the Android support library (support-core-ui): ViewPager.
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.ap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** One container per page, each holding that page's fragment; only the current page is shown. */
public class ViewPager extends FrameLayout {

    private final List<dh> listeners = new ArrayList<>();
    private ap adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ap adapter) {
        removeAllViews();
        this.adapter = adapter;
        current = 0;
        FragmentTransaction transaction = adapter.manager.beginTransaction();
        for (int i = 0; i < adapter.b(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A fragment the framework restored from saved state gives way to the adapter's.
            String tag = "android:switcher:" + getId() + ":" + i;
            android.app.Fragment restored = adapter.manager.findFragmentByTag(tag);
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(page.getId(), adapter.a(i), tag);
        }
        transaction.commitAllowingStateLoss();
        showCurrent();
    }

    public ap getAdapter() {
        return adapter;
    }

    /** addOnPageChangeListener. */
    public void a(dh listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item == current || item < 0 || item >= adapter.b()) {
            return;
        }
        current = item;
        showCurrent();
        for (dh listener : new ArrayList<>(listeners)) {
            listener.b(item);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }
}
