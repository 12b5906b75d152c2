package net.jalrotro.commander.client.ui.activity.remote;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.pager.FragmentArrayPagerAdapter;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;

/**
 * Sensor screen of the session's device: a readings tab and a control-settings tab.
 */
public class SensorSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_net;
    }

    @Override
    public void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TabLayout tabLayout = findViewById(R.id.tb_net);
        ViewPager viewPager = findViewById(R.id.vp_net);
        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        viewPager.setAdapter(new FragmentArrayPagerAdapter(getSupportFragmentManager(), new Fragment[]{
                new SensorDataFragment(),
                new SensorControlFragment(),
        }));
        tabLayout.addTab(tabLayout.newTab().setText("传感器数据"));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.setting));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
