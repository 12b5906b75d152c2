/*
 * Hosts four content-picking pages (resource, text, clock, weather) in a tabbed pager, used to add
 * content to a program window or to alter it. initViews copies two intent extras into the static
 * selectionState array, which the pages read when they build their views, and then links the tabs
 * and the pager so each follows the other. Activity results arrive here and are passed on to
 * whichever page is showing at the time.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ui.pager.FragmentArrayPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;

public class AddContentActivity extends BaseActivity {
    /**
     * Index 0 holds the window index from the "lastSelect" extra, and index 1 holds the mode from
     * the "type" extra. In that mode, 1 changes the title, and ClockAddFragment treats 0 as add
     * and any other value as replace. Both default to 0 when the extra is absent.
     */
    public static final int[] selectionState = new int[2];
    public Toolbar mToolbar;

    public TabLayout mTabLayout;

    public ViewPager mViewPager;
    public FragmentArrayPagerAdapter pagerAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = mViewPager.getCurrentItem();
        // Only the page at the current pager index receives the result, so a result for a page
        // that is not showing goes to the wrong fragment.
        pagerAdapter.getItem(index).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_content;
    }

    @Override
    public void initViews() {
        super.initViews();
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> {
            this.finish();
        });
        // The tab order must match the fragment order given to the adapter below, because tab i
        // selects page i.
        int[] tabTitles = {R.string.resource, R.string.text, R.string.clock, R.string.weather};
        for (int tabTitle : tabTitles) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(tabTitle);
            mTabLayout.addTab(tab);
        }
        Intent intent = getIntent();
        // Written before the adapter is created, so the pages see this launch's values and not
        // those left by an earlier launch.
        selectionState[0] = intent.getIntExtra("lastSelect", 0);
        selectionState[1] = intent.getIntExtra("type", 0);
        if (selectionState[1] == 1) {
            mToolbar.setTitle(getString(R.string.alter_content));
        }
        pagerAdapter = new FragmentArrayPagerAdapter(getSupportFragmentManager(), new MultiMediaAddFragment(), new TextAddFragment(),new ClockAddFragment(),new WeatherAddFragment());
        mViewPager.setAdapter(pagerAdapter);
        // The two listeners keep swipes and tab taps in sync in both directions.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }
}
