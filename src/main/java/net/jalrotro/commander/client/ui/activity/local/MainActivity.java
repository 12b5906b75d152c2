/*
 * Main screen with two tabs, the terminal list and the local programs, shown in a ViewPager that
 * is linked both ways to the tab bar. On creation it starts the DeviceFinder scan, logs the Wi-Fi
 * and local IP addresses, routes any file URI it was launched with, and registers with EventBus.
 * Destroying it unregisters and stops the scan. An AddProgramEvent switches to the program tab,
 * and the back key sends the user to the home screen.
 */
package net.jalrotro.commander.client.ui.activity.local;

import androidx.appcompat.app.AlertDialog;

import app.discovery.DeviceFinder;
import app.log.LogUtil;
import app.ui.pager.FragmentArrayPagerAdapter;
import app.util.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.led.config.ConfigActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.TextStyleActivity;
import net.jalrotro.commander.client.ui.activity.remote.DeviceProgramFragment;

public class MainActivity extends BaseActivity {
    /**
     * Titles and icons are matched by index; initViews makes one tab per title, so tabIcons needs
     * at least as many entries.
     */
    public final int[] tabTitles = new int[]{
            R.string.devicelist,
            R.string.programedit,
    };
    public final int[] tabIcons = new int[]{
            R.drawable.tab_device_list_selector,
            R.drawable.tab_program_selector,
    };

    /**
     * mTabLayout and mViewPager are assigned by MainActivity_ViewBinding.
     */
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public FragmentArrayPagerAdapter pagerAdapter;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan starts first and is stopped in onDestroy.
        DeviceFinder.getInstance().startScan();

        WifiManager wifiManager =
                (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        String   formatedIpAddress = null;
        StringBuilder name = new StringBuilder("wifiaddress ");
        // When Wi-Fi is off, the address stays null and the log reads "wifiaddress null".
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // getIpAddress puts the first octet in the lowest byte, so 0x0101A8C0 prints as
            // 192.168.1.1. The 0xFF mask also drops sign bits brought in by the shift.
            formatedIpAddress = (ipAddress & 0xFF) + "." +
                    ((ipAddress >> 8 ) & 0xFF) + "." +
                    ((ipAddress >> 16 ) & 0xFF) + "." +
                    ( ipAddress >> 24 & 0xFF) ;
        }
        LogUtil.error("log_tag",name.append(formatedIpAddress).toString());

        LogUtil.error("log_tag","ocalIpV4Ad "+CommonUtils.getLocalIpAddress());



        LogUtil.error("log_tag","onCreate  onCreate");
        // The launching intent may carry a file; later intents arrive through onNewIntent.
        handleIntentData(getIntent());
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both the instance scanning flag and the static stopped flag are set.
        DeviceFinder.getInstance().scanning = false;
        DeviceFinder.stopped = true;
    }

    /**
     * Routes a file URI by the name ConfigActivity.getFileName resolves. Names ending in ".screen"
     * (case-sensitive) open ConfigActivity, and ".ttc" or ".ttf" in any case open
     * TextStyleActivity, each with the same URI as data. Other names, and intents without data, do
     * nothing.
     */
    public final void handleIntentData(Intent intent) {
        Uri data = intent.getData();

        if (data == null) {
            return;
        }

        String fileName1 = ConfigActivity.getFileName(context, data);

        if (fileName1.endsWith(".screen")) {
            Intent intent1 = new Intent(context, ConfigActivity.class);
            intent1.setData(data);
            startActivity(intent1);

        } else if(fileName1.toLowerCase().endsWith(".ttc") || fileName1.toLowerCase().endsWith(".ttf")){
            Intent intent1 = new Intent(context, TextStyleActivity.class);
            intent1.setData(data);
            startActivity(intent1);

        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.error("log_tag","key event  "+ keyCode);
        switch (keyCode) {
            // Back starts the home screen and consumes the event, so the activity is not finished.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(); intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }






    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.error("log_tag","onNewIntent  onNewIntent");
        super.onNewIntent(intent);

        handleIntentData(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        TabLayout tabLayout = mTabLayout;
        LayoutInflater inflater = getLayoutInflater();

        // Each tab gets its own view inflated from tab_custom, holding that tab's icon and title.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            @SuppressLint("InflateParams") View localView = inflater.inflate(R.layout.tab_custom, null);
            tab.setCustomView(localView);

            ((ImageView) localView.findViewById(R.id.iv_icon)).setImageDrawable(getResources().getDrawable(tabIcons[i]));
            ((TextView) localView.findViewById(R.id.tv_tab)).setText(tabTitles[i]);
            tabLayout.addTab(tab);
        }

        // 检查 开发者选项是否打开了不保留活动选项。
        int apiVersion = Build.VERSION.SDK_INT;
        // A value of 1 means the developer option that destroys activities when they are left is
        // on. The dialog cannot be dismissed with back or an outside tap, and it offers a shortcut
        // to the developer settings.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("由于您已开启'不保留活动',导致部分功能无法正常使用.我们建议您点击右下方'设置'按钮,在'开发者选项'中关闭'不保留活动'功能.");
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(getString(R.string.setting), (dialog, which) ->
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)));
            builder.setCancelable(false);

            builder.show();
        }


        // set up adapter
        pagerAdapter = new FragmentArrayPagerAdapter(
                getSupportFragmentManager(),
                new TerminalListFragment(),
                new LocalProgramFragment()
        );
        mViewPager.setAdapter(pagerAdapter);

        // set up listeners
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // With only two pages, a limit of 2 keeps both alive when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    /**
     * Receives events through the EventBus registration made in onCreate; any AddProgramEvent
     * selects the local program page.
     */
    @Subscribe
    public void handleToEditProgram(DeviceProgramFragment.AddProgramEvent event) {
        mViewPager.setCurrentItem(1);
    }
}
