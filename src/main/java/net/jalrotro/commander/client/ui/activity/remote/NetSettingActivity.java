/*
 * Tabbed network settings screen. initViews builds four tabs with custom title views and a
 * four-page fragment pager, then links the pager and tab layout so swiping and tapping keep each
 * other in step. An offscreen limit of 4 keeps all four fragment pages alive. tabTitles and the
 * fragment array are parallel, with title i labelling fragment i, so both must change together.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.ui.pager.FragmentArrayPagerAdapter;
import app.core.client.ui.session.SessionManager2;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.remote.net.EthSettingFragment;
import net.jalrotro.commander.client.ui.activity.remote.net.Setting4gFragment;
import net.jalrotro.commander.client.ui.activity.remote.net.WifiApSettingFragment;
import net.jalrotro.commander.client.ui.activity.remote.net.WifiSettingFragment;
import net.jalrotro.commander.model.othermodel.Device;

/**
 * 网络设置
 */
public class NetSettingActivity extends BaseActivity {
    public TabLayout tb_net;
    public ViewPager vp_net;
    public Toolbar toolbar;

    public FragmentArrayPagerAdapter pagerAdapter;
    /**
     * String resource ids of the tab titles, in page order.
     */
    public int[] tabTitles;

    /**
     * Puts the device under the "device" extra; initViews reads the device from SessionManager2
     * instead.
     */
    public static void start(Context context, Device d) {
        Intent i = new Intent();
        i.putExtra("device", d);
        i.setClass(context, NetSettingActivity.class);
        context.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_net;
    }

    @Override
    public void initViews() {
        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setNavigationOnClickListener(v -> finish());

        // Reads the device from the SessionManager2 singleton, then clears that session.
        Device device = SessionManager2.getInstance().device;
        SessionManager2.getInstance().clearSession();
        tabTitles = new int[]{
                R.string.eth0_setting,
                R.string.wifi_setting,
                R.string.setting_4g,
                R.string.wifi_ap_setting,
        };

        // 创建适配器时，第一个参数是Fragment管理器，第二个是Fragment视图集合
        pagerAdapter = new FragmentArrayPagerAdapter(getSupportFragmentManager(), new Fragment[]{
                new EthSettingFragment(),
                new WifiSettingFragment(),
                new Setting4gFragment(),
                new WifiApSettingFragment(),
        });

        // 给TableLayout->Tab设置文本
        TabLayout tabLayout = tb_net;
        LayoutInflater inflater = getLayoutInflater();
        // Tabs are added in tabTitles order, so tab i lines up with pager page i.
        for (int title : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflating with a null parent returns the tab_net_setting root itself, which becomes
            // the tab's custom view. Its tv_tab text is then set from the string resource id.
            tab.setCustomView(inflater.inflate(R.layout.tab_net_setting, null));
            ((TextView) tab.getCustomView().findViewById(R.id.tv_tab)).setText(title);
            tabLayout.addTab(tab);
        }
        // 给viewPager设置适配器
        vp_net.setAdapter(pagerAdapter);
        // 监听ViewPager的页面切换，滑动页面时同步切换tab
        vp_net.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tb_net));
        // 使用缓存4
        vp_net.setOffscreenPageLimit(4);
        // 给tb_net设置标签选中事件
        tb_net.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_net));
        // 合并了两者的作用，即viewPager滑动时，tabLayout进行相关切换，点击TabLayout标签时，viewPager滑动到相应页面
    }

}
