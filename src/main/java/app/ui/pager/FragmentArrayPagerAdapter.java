package app.ui.pager;

import a.l.a.h_2;
import a.l.a.o;

import androidx.fragment.app.Fragment;

/**
 * Returns the given fragments by position without copying the array; a position outside the array
 * throws.
 */
public class FragmentArrayPagerAdapter extends o {
    public Fragment[] fragments;

    public FragmentArrayPagerAdapter(h_2 fm, Fragment... fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments[position];
    }

    @Override
    public int a() {
        return fragments.length;
    }
}
