/*
 * Binds the screen-setting fragment's views into its fields by resource id, and attaches debounced
 * click handlers. Five buttons call fragment methods directly. The manager button builds a
 * password dialog here and hands the dialog's views to PasswordConfirmListener and
 * DismissClickListener, together with one ScreenSettingAction for the fragment. Every lookup is a
 * required lookup, so a layout that lacks any id fails with an exception that names the field or
 * method. Fields are assigned in the constructor, before any click can arrive, so the handlers can
 * read them.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import app.device.callback.ScreenSettingAction;
import app.common.DismissClickListener;
import app.common.PasswordConfirmListener;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;

public class DeviceScreenSettingFragment_ViewBinding implements Unbinder {
  public DeviceScreenSettingFragment_ViewBinding(final DeviceScreenSettingFragment target,
      View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.list_card = Utils.findRequiredViewAsType(source, R.id.list_card, "field 'list_card'", ExpandableListView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.tv_txc_info = Utils.findRequiredViewAsType(source, R.id.tv_txc_info, "field 'tv_txc_info'", TextView.class);
    target.mBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mBar'", ProgressBar.class);
    View view;
    // One lookup serves both the field and the click handler. The description string names both,
    // so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.image, "field 'update_image' and method 'searchCard'");
    target.update_image = Utils.castView(view, R.id.image, "field 'update_image'", ImageView.class);
    // DebouncingOnClickListener drops a second tap that arrives before the main thread re-enables
    // it, so a quick double tap calls searchCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchCard();
      }
    });
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    view = Utils.findRequiredView(source, R.id.bt_manager, "field 'bt_manager' and method 'startScreenSetting'");
    target.bt_manager = Utils.castView(view, R.id.bt_manager, "field 'bt_manager'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DeviceScreenSettingFragment fragment = target;
        Context context = fragment.context;
        ScreenSettingAction action = new ScreenSettingAction(fragment);
        // show() comes before setContentView because an AlertDialog installs its own layout while
        // it is being shown, which would replace content set earlier.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog).create();
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The width is fixed at 300 dp, converted to pixels by MyApp.dpToPx, so the dialog keeps
        // one physical size across screen densities. The window's height is left as it was.
        attributes.width = MyApp.dpToPx(300.0F);
        dialog.getWindow().setAttributes(attributes);
        dialog.setContentView(R.layout.dialog_screen_manager);
        // clears FLAG_NOT_FOCUSABLE | FLAG_ALT_FOCUSABLE_IM so the password field can bring up the keyboard
        dialog.getWindow().clearFlags(131080);
        dialog.getWindow().setSoftInputMode(4);
        // Touches outside the dialog don't close it, so it only goes away through the confirm or
        // cancel listeners, which both receive the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // These findViewById results are used without null checks. dialog_screen_manager must
        // therefore contain tv_confirm, tv_cancel and et_password, or the setOnClickListener calls
        // below throw.
        TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        EditText etPassword = (EditText) dialog.findViewById(R.id.et_password);
        tvConfirm.setOnClickListener(new PasswordConfirmListener(etPassword, action, dialog, context));
        tvCancel.setOnClickListener(new DismissClickListener(action, dialog));
      }
    });
    // A view bound only for its click handler gets no field, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.bt_init, "method 'initTxc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.initTxc();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_model_info, "method 'toModelInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toModelInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_load_config, "method 'loadingScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadingScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_resolution, "method 'resolutionSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resolutionSetting();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
