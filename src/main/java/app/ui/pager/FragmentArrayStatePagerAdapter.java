/*
 * Array-backed pager like the non-state variant but built on FragmentStatePagerAdapter; it also
 * gives every getItemPosition query one fixed answer, whatever page object is passed.
 */
package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class FragmentArrayStatePagerAdapter extends FragmentStatePagerAdapter {
    public Fragment[] fragments;

    public FragmentArrayStatePagerAdapter(FragmentManager fm, Fragment... fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        // The argument is ignored, so after a data-set change every page reports the same value.
        return -2;
    }
}
