// Stand-in for the Android support library (support-core-ui): ViewPager.OnPageChangeListener.
package android.support.v4.view;

public interface dh {

    /** The scroll state changed. */
    void a(int state);

    /** The pager scrolled to position plus offset. */
    void a(int position, float positionOffset);

    /** The page at position became the current one. */
    void b(int position);
}
