/*
 * Connects the program creation activity to its layout by looking up every required view,
 * assigning it to the matching field of the target, and attaching click listeners. Six clickable
 * views forward to the single target.onClick(clickedView), which has to tell them apart by the
 * view it receives: cancel, add window, full screen, screen size data, delete and upload. The
 * marquee, border colour and audio controls each call their own method instead. A lookup throws
 * IllegalStateException if an id is absent or has the wrong type, and because lookups run in
 * order, a failure leaves every later field unset. The activity must run this after its layout is
 * set and before it reads any of these fields.
 */
package net.jalrotro.commander.client.ui.activity.program_edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.widget.ForbidScrollPager;
import net.jalrotro.commander.client.widget.ItemRemoveRecyclerView;
import net.jalrotro.commander.client.widget.MissPopLinearlayout;
import net.jalrotro.commander.client.widget.ScaleView;
import net.jalrotro.commander.client.widget.ScreenEditView;

public class ProgramCreateActivity_ViewBinding implements Unbinder {
  public ProgramCreateActivity_ViewBinding(final ProgramCreateActivity target, View source) {
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.analogToolbar = Utils.findRequiredViewAsType(source, R.id.analogToolbar, "field 'analogToolbar'", LinearLayout.class);
    // A view that is both stored and clicked is found once with findRequiredView and then cast, so
    // the type check and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.cancel_edit, "field 'cancelEdit_image' and method 'onClick'");
    target.cancelEdit_image = Utils.castView(view, R.id.cancel_edit, "field 'cancelEdit_image'", ImageView.class);
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // pending on the main thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'addWindow_image' and method 'onClick'");
    target.addWindow_image = Utils.castView(view, R.id.add, "field 'addWindow_image'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullScreen, "field 'fullScreen_box' and method 'onClick'");
    target.fullScreen_box = Utils.castView(view, R.id.fullScreen, "field 'fullScreen_box'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These widgets get a typed lookup with no listener; each custom class must match the class
    // declared in the layout, or the cast fails with IllegalStateException.
    target.windowParamRecyclerView = Utils.findRequiredViewAsType(source, R.id.windowParamRecyclerView, "field 'windowParamRecyclerView'", ItemRemoveRecyclerView.class);
    target.screenEditView = Utils.findRequiredViewAsType(source, R.id.screenLayout, "field 'screenEditView'", ScreenEditView.class);
    target.mScaleView = Utils.findRequiredViewAsType(source, R.id.scale_view, "field 'mScaleView'", ScaleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.tv_window_hint = Utils.findRequiredViewAsType(source, R.id.tv_window_hint, "field 'tv_window_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screenWHData, "field 'screenWHData' and method 'onClick'");
    target.screenWHData = Utils.castView(view, R.id.screenWHData, "field 'screenWHData'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.missPoplayout = Utils.findRequiredViewAsType(source, R.id.missPopLinearlayout, "field 'missPoplayout'", MissPopLinearlayout.class);
    target.mediaEditRecyclerView = Utils.findRequiredViewAsType(source, R.id.mediaEditRecyclerView, "field 'mediaEditRecyclerView'", RecyclerView.class);
    target.dataLinearLayout = Utils.findRequiredViewAsType(source, R.id.screenWHDataLayout, "field 'dataLinearLayout'", LinearLayout.class);
    target.mScrollFrameLayout = Utils.findRequiredViewAsType(source, R.id.window_detail_edit_FrameLayout, "field 'mScrollFrameLayout'", FrameLayout.class);
    target.window_detail_edit_view_pager = Utils.findRequiredViewAsType(source, R.id.window_detail_edit_view_pager, "field 'window_detail_edit_view_pager'", ForbidScrollPager.class);
    target.windowParamFrameLayout = Utils.findRequiredViewAsType(source, R.id.windowParamFrameLayout, "field 'windowParamFrameLayout'", FrameLayout.class);
    target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rv_audio'", RecyclerView.class);
    target.mTabLayoutWindows = Utils.findRequiredViewAsType(source, R.id.tab_layout_windows, "field 'mTabLayoutWindows'", TabLayout.class);
    target.layoutScreenSetting = Utils.findRequiredViewAsType(source, R.id.screen_edit, "field 'layoutScreenSetting'", ViewGroup.class);
    // screenBg and layoutMarqueeOther are stored as plain View, so no class check is made and any
    // view type under those ids is accepted.
    target.screenBg =  Utils.findRequiredView(source, R.id.iv_bg_color, "field 'screenBg'");
    target.layoutMarqueeOther =  Utils.findRequiredView(source, R.id.marquee_other, "field 'layoutMarqueeOther'");
    // Each marquee description TextView is bound next to its SeekBar or EditText; binding sets no
    // values or change listeners on them.
    target.marqueeStyle = Utils.findRequiredViewAsType(source, R.id.marquee_style_desc, "field 'marqueeStyle'", TextView.class);
    target.marqueeMode = Utils.findRequiredViewAsType(source, R.id.marquee_mode_desc, "field 'marqueeMode'", TextView.class);
    target.marqueeSpeed = Utils.findRequiredViewAsType(source, R.id.marquee_speed_desc, "field 'marqueeSpeed'", TextView.class);
    target.marqueeSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_marquee_speed, "field 'marqueeSpeedSeekBar'", SeekBar.class);
    target.marqueeDensity = Utils.findRequiredViewAsType(source, R.id.marquee_density_desc, "field 'marqueeDensity'", TextView.class);
    target.marqueeDensitySeekBar = Utils.findRequiredViewAsType(source, R.id.sb_marquee_density, "field 'marqueeDensitySeekBar'", SeekBar.class);
    target.marqueeWidth = Utils.findRequiredViewAsType(source, R.id.et_marquee_width, "field 'marqueeWidth'", EditText.class);

    // Delete and upload are click-only: no field keeps them, and they reach the same onClick as
    // the toolbar buttons.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.marquee_style, "method 'chooseMarqueeStyle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseMarqueeStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.marquee_mode, "method 'chooseMarqueeMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.chooseMarqueeMode();
      }
    });
    // The screen_bg view triggers setBorderColor, while the swatch stored as screenBg comes from
    // the separate iv_bg_color id.
    view = Utils.findRequiredView(source, R.id.screen_bg, "method 'setBorderColor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setBorderColor();
      }
    });
    // The add audio button is click-only, and addAudio takes no view argument, unlike onClick.
    view = Utils.findRequiredView(source,R.id.iv_add_audio, "method 'addAudio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addAudio();
      }
    });


  }

  @Override
  public void unbind() {
  }
}
