/*
 * Shows the about page: a back button, a version line, links opened in BrowserActivity and an
 * update check. Its view fields and click routing come from AboutFragment_ViewBinding, which must
 * run before lazyLoad. update asks DeviceApi for an update; showUpdate then either reports no
 * update or opens a dialog that starts UpdateActivity.
 */
package net.jalrotro.commander.client.ui.activity.local;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.common.ResultCallback;
import app.ui.pager.LazyFragment;
import app.log.LogUtil;
import app.log.ToastUtil;
import app.util.CommonUtils;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.UpdateActivity;
import net.jalrotro.commander.model.othermodel.UpdateBean;
import net.jalrotro.commander.model.response.BaseResponse;

public class AboutFragment extends LazyFragment {

    public TextView appVersion;

    public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * Back navigation finishes the host activity. The version text is the version_code string
     * followed by a fixed literal, so it is not read from the package.
     */
    @Override
    public void lazyLoad() {
        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        // app版本
        appVersion.setText(getString(R.string.version_code) + "4.0.1");
    }

    /**
     * Each known view id picks the address passed as the url extra. Any other id returns early, so
     * no browser is opened without an address.
     */
    public void onClick(View view) {
        Intent intent = new Intent(requireContext(), BrowserActivity.class);
        switch (view.getId()) {
            case R.id.contact_us:
                intent.putExtra("url", "http://www.vendor.example/Ress/11.html");
                break;
            case R.id.support:
                intent.putExtra("url", "http://www.vendor.example/Serv/12.html");
                break;
            case R.id.about_us:
                intent.putExtra("url", "http://www.vendor.example/About/9.html");
                break;
            case R.id.about_private:
                intent.putExtra("url", getResources().getString(R.string.config_app_prolicy_url));
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    public void update() {
        String appId = getString(R.string.app_update_app_id);
        String deviceIMEI = "2.0.0.59";
        // The deviceIMEI literal and the app id from resources are sent, and the reply comes back
        // through this callback.
        DeviceApi.getInstance().checkUpdate(deviceIMEI, appId).enqueue(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast straight to UpdateBean, so a payload of any other
                // type throws here.
                UpdateBean bean = (UpdateBean) o;
                showUpdate(bean);
            }

            @Override
            public void showResult(BaseResponse t) {
                // Other results keep the base handling and also toast the server message.
                super.showResult(t);
                ToastUtil.showToast(context, t.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Code 1 means an update is offered; any other code, such as 0, only shows the already-latest
     * toast.
     */
    public final void showUpdate(UpdateBean bean) {
        if (bean.getCode() != 1) {
            ToastUtil.showToast(context, getString(R.string.already_lasted), Toast.LENGTH_SHORT);
        } else {
            // 确认更新
            Dialog dialog = CommonUtils.showUpdateDialog(bean.isMust(), bean.getDescription(), context, new ResultCallback() {
                @Override
                public void onSelectItems(String... strs) {
                    // 启动下载
                    String url = bean.getUrl();
                    // An empty or null url can't be downloaded, so it is logged and shown as a
                    // server error instead of starting UpdateActivity.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, UpdateActivity.class);
                        intent.putExtra("isForce", bean.isMust());
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        LogUtil.error("log_tag", "url 为空");
                        ToastUtil.showToast(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void confirm(boolean isCheck) {
                }
            });
            // 移除检查框
            View viewById = dialog.findViewById(R.id.cb_update_ignore);
            // The dialog layout must contain cb_update_ignore, or findViewById returns null and
            // this line throws.
            viewById.setVisibility(View.GONE);
        }
    }
}
