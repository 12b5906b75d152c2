/*
 * Hosts a two-tab pager for one group, with a settings fragment and a programs fragment that both
 * receive the group name from the launching intent. Tabs are built by hand with a custom view per
 * fragment. Two listeners keep the selected tab and the pager position in step in both directions.
 */
package net.jalrotro.commander.client.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;

import app.ui.pager.FragmentArrayPagerAdapter;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.widget.MyViewpager;

public class GroupInfoActivity extends BaseActivity  {

    public FragmentArrayPagerAdapter pagerAdapter;
    /**
     * Indexed together with tabIcons and the adapter's fragment array, so all three must have the
     * same length and order.
     */
    public final int[] tabTitles = {R.string.group_setting,
            R.string.group_programs};
    public final int[] tabIcons = {R.drawable.tab_config_selector,
            R.drawable.tab_program_selector};
    public TabLayout mTabLayout;
    public MyViewpager mViewPager;
    public String groupName;

    public static void start(Context context,String groupName){
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("groupName",groupName);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initViews() {
        groupName = getIntent().getStringExtra("groupName");
        //tab 和 fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        GroupSettingFragment configFragment = new GroupSettingFragment();
        // Each fragment gets its own Bundle carrying the same groupName.
        Bundle bundle = new Bundle();
        bundle.putString("groupName",groupName);
        configFragment.setArguments(bundle);

        GroupProgramFragment programFragment = new GroupProgramFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("groupName",groupName);
        programFragment.setArguments(bundle2);

        pagerAdapter = new FragmentArrayPagerAdapter(fragmentManager, new Fragment[]{
                configFragment,
                programFragment
        });

        //tab和viewpager 结合
        TabLayout.Tab tab;
        LayoutInflater inflater = getLayoutInflater();
        // One tab per fragment; tab i takes the icon and title at index i.
        for (int i = 0; i < pagerAdapter.fragments.length; i++) {
            tab = mTabLayout.newTab();
            //通过自定义view更改样式
            View viewTab = inflater.inflate(R.layout.tab_custom, null);
            tab.setCustomView(viewTab);
            ((ImageView) viewTab.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(tabIcons[i]));
            ((TextView) viewTab.findViewById(R.id.tv_tab)).setText(tabTitles[i]);
            mTabLayout.addTab(tab);
        }
        mViewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        // give the ViewPager the TabLayout
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

}
