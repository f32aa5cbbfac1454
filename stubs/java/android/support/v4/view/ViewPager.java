// Stand-in for the Android support library (support-core-ui): ViewPager.
package android.support.v4.view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** One container per page, each holding that page's fragment; only the current page is shown. */
public class ViewPager extends FrameLayout {

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        current = 0;
        FragmentTransaction transaction = adapter.manager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A fragment the framework restored from saved state gives way to the adapter's.
            String tag = "android:switcher:" + getId() + ":" + i;
            android.app.Fragment restored = adapter.manager.findFragmentByTag(tag);
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(page.getId(), adapter.getItem(i), tag);
        }
        transaction.commitAllowingStateLoss();
        showCurrent();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here, where the library's ViewPager clamps it to the
        // first or last page.
        if (adapter == null || item == current || item < 0 || item >= adapter.getCount()) {
            return;
        }
        current = item;
        showCurrent();
        // Only onPageSelected is called here; the library's ViewPager also reports onPageScrolled
        // and scroll state changes as pages slide.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    public interface OnPageChangeListener {

        void onPageScrollStateChanged(int state);

        /** The pager scrolled to position plus offset. */
        void onPageScrolled(int position, float positionOffset);

        /** The page at position became the current one. */
        void onPageSelected(int position);
    }
}
