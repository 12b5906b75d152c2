/*
 * Backs a FragmentPagerAdapter with a fixed array: the page count is the array length, each page
 * is the fragment at that index, and a position outside the array throws.
 */
package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentArrayPagerAdapter extends FragmentPagerAdapter {
    public Fragment[] fragments;

    public FragmentArrayPagerAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
