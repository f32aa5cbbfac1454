package com.rensarix.vanda.feature.main;

import android.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages and titles live in two parallel lists, kept the same length because addFragment always
 * appends to both, so index n in one matches index n in the other.
 */
final class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    // fragment shown at the given position
    @Override
    public final Fragment getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
        return this.fragments.get(position);
    }

    // number of pages
    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    // title of the page at the given position
    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
