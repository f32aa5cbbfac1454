// Stand-in for the Android support library (support-fragment): FragmentPagerAdapter.
package android.support.v4.app;

import android.app.Fragment;

public abstract class FragmentPagerAdapter {

    public final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();

    /** The title of the page at position. */
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
