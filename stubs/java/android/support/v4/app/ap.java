// Stand-in for the Android support library (support-fragment): FragmentPagerAdapter.
package android.support.v4.app;

public abstract class ap {

    public final FragmentManager manager;

    public ap(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The title of the page at position. */
    public CharSequence b(int position) {
        return null;
    }
}
