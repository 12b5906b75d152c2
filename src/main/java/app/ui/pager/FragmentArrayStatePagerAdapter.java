package app.ui.pager;

import a.l.a.h_2;
import a.l.a.q;

import androidx.fragment.app.Fragment;

/**
 * Holds the given array as is; the page count is the array length.
 */
public class FragmentArrayStatePagerAdapter extends q {
    public Fragment[] fragments;

    public FragmentArrayStatePagerAdapter(h_2 fm, Fragment... fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int a() {
        return fragments.length;
    }

    @Override
    public int a(Object object) {
        return -2;
    }
}
