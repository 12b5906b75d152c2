package net.jalrotro.commander.client.ui.activity.remote;

import androidx.fragment.app.FragmentManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.ui.pager.FragmentArrayPagerAdapter;
import app.device.callback.ServerTimeCallback;
import app.core.client.ui.session.SessionManager2;
import app.log.LogUtil;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.widget.MyViewpager;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class DeviceInfoActivity extends BaseActivity {

    /**
     * Device shared by the tabs while this activity lives. It is set in initViews and set back to
     * null in onDestroy, and resetTime reads it.
     */
    public static Device currentDevice;
    /**
     * Titles and icons are picked by the same index as the fragments array in initViews. All three
     * must keep four entries in the same order.
     */
    public final int[] tabTitles = new int[]{R.string.program_list, R.string.control, R.string.server_media, R.string.screen};
    public final int[] tabIcons = new int[]{R.drawable.tab_program_selector, R.drawable.tab_config_selector, R.drawable.tab_media_selector, R.drawable.tab_screen_selector};

    public TabLayout mTabLayout;
    public MyViewpager mViewPager;
    public FragmentArrayPagerAdapter pagerAdapter;

    /**
     * Static entry point that forwards to resetTime on the given activity.
     */
    public static void resetDeviceTime(DeviceInfoActivity activity, long time) {
        activity.resetTime(time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initViews() {
        // The device is read from the session once. Every tab gets this same device under the key
        // "device", which DeviceMediaFragment reads back.
        currentDevice = SessionManager2.getInstance().device;


        FragmentManager mFragmentManager = getSupportFragmentManager();

        // Array order sets the tab order and must match tabTitles and tabIcons.
        Fragment[] fragments = new Fragment[4];
        Fragment programFragment = new DeviceProgramFragment();
        Bundle programArgs = new Bundle();
        programArgs.putParcelable("device", currentDevice);
        programFragment.setArguments(programArgs);
        fragments[0] = programFragment;
        Fragment settingFragment = new DeviceSettingFragment();
        Bundle settingArgs = new Bundle();
        settingArgs.putParcelable("device", currentDevice);
        settingFragment.setArguments(settingArgs);
        fragments[1] = settingFragment;
        Fragment mediaFragment = new DeviceMediaFragment();
        Bundle mediaArgs = new Bundle();
        mediaArgs.putParcelable("device", currentDevice);
        mediaFragment.setArguments(mediaArgs);
        fragments[2] = mediaFragment;
        Fragment screenFragment = new DeviceScreenSettingFragment();
        Bundle screenArgs = new Bundle();
        screenArgs.putParcelable("device", currentDevice);
        screenFragment.setArguments(screenArgs);
        fragments[3] = screenFragment;
        pagerAdapter = new FragmentArrayPagerAdapter(mFragmentManager, fragments);


        TabLayout.Tab tabView;
        LayoutInflater mInflater = getLayoutInflater();
        TabLayout tabLayout = mTabLayout;
        // The loop is bounded by the fragment count. Adding a fragment without extending tabTitles
        // and tabIcons throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pagerAdapter.fragments.length; i++) {
            tabView = tabLayout.newTab();
            View tabContentView = mInflater.inflate(R.layout.tab_custom, null);
            tabView.setCustomView(tabContentView);

            ImageView mImageView = tabContentView.findViewById(R.id.iv_icon);
            mImageView.setImageDrawable(getResources().getDrawable(tabIcons[i]));

            TextView mTextView = tabContentView.findViewById(R.id.tv_tab);
            mTextView.setText(tabTitles[i]);
            tabLayout.addTab(tabView);

        }
        mViewPager.setAdapter(pagerAdapter);
        // With a limit of 4 and only four pages, every page stays in memory, so switching tabs
        // never rebuilds one.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Asks the device for its time once, when the screen opens. ServerTimeCallback handles the
        // reply.
        DeviceApi.forIp(currentDevice.getIp())
                .getServerTime()
                .enqueue(new ServerTimeCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentDevice = null;
    }

    /**
     * The time goes out as a decimal string, so 1700000000000 is sent as "1700000000000".
     */
    public final void resetTime(long millis) {
        DeviceApi.forIp(currentDevice.getIp())
                .resetTime(millis + "")
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtil.debug("log_tag", "reset time success");
                    }

                    @Override
                    public void showResult(BaseResponse baseResponse) {
                        LogUtil.error("log_tag", baseResponse.toString());
                    }
                });
    }
}
