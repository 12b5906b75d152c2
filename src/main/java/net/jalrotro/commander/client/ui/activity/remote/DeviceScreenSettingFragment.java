/*
 * Shows the firmware state of an LED send card and its receive cards, read through the
 * ReceiveCardController singleton. searchCard runs on the shared single-thread executor: it checks
 * the pipe connection, reads the send-card state, then initialises and fetches the receive-card
 * lists. It posts the results to the UI thread through tv_txc_info, storing cardList, showing the
 * version, expanding the groups and refreshing the adapter. CardAdapter takes group titles from
 * the txc_wlan_4 string array and children from cardList at the same group index. A loading
 * dialog, the swipe spinner and the progress bar or update image mark each search, and the other
 * methods open configuration activities or initialise the send card in the background.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.pager.LazyFragment;
import app.common.ExecutorHolder;
import app.dialog.LoadingDialog;
import app.core.client.ui.session.SessionManager2;
import app.log.LogUtil;
import app.controller.ReceiveCardController;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.led.config.ConfigActivity;
import net.jalrotro.commander.client.ui.activity.led.config.ResolutionSettingActivity;
import net.jalrotro.commander.client.ui.activity.led.guide.ModelInfoActivity;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.led.LedDataModel.ReceiveCardState;
import net.jalrotro.led.LedDataModel.SendCardState;

public class DeviceScreenSettingFragment extends LazyFragment {
    public TextView tv_txc_info;

    public ProgressBar mBar;

    public ExpandableListView list_card;
    public SwipeRefreshLayout srl;
    public Button bt_manager;
    public View view_bottom;

    public ImageView update_image;

    public Toolbar mToolbar;

    /**
     * Taken from the singleton in lazyLoad, so it is null until then.
     */
    public ReceiveCardController txcManager;
    /**
     * The outer index matches the group position. It is null until the first full search succeeds,
     * and the adapter then reports no children.
     */
    public List<ArrayList<ReceiveCardState>> cardList;
    public LoadingDialog loadingDialog;

    /**
     * Loaded in initView; its length is the group count, so once cardList is set it must hold at
     * least that many lists, or getChildrenCount fails on a missing group.
     */
    public String[] groupTitles;
    public CardAdapter cardAdapter;

    public Device device;

    @Override
    public void onCreate(Bundle config) {
        super.onCreate(config);
        device = getArguments().getParcelable("device");
        loadingDialog = new LoadingDialog(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_screen_setting;
    }

    @Override
    public void initView(View mView) {
        SessionManager2.getInstance().checkLogin();
        groupTitles = context.getResources().getStringArray(R.array.txc_wlan_4);
    }

    @Override
    public void lazyLoad() {
        txcManager = ReceiveCardController.getInstance();
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> getActivity().finish());
        cardAdapter = new CardAdapter();
        list_card.setAdapter(cardAdapter);
        // Pull-to-refresh re-runs the same search, which also shows the dialog and toggles the
        // progress bar.
        srl.setOnRefreshListener(() -> searchCard());
        searchCard();
    }

    /**
     * The state is flipped from the current visibility rather than from a flag, so calls must come
     * in pairs; searchCard calls it once at the start and exactly once on each exit path.
     */
    public final void toggleProgressBar() {
        if (update_image.getVisibility() == View.VISIBLE) {
            update_image.setVisibility(View.GONE);
            mBar.setVisibility(View.VISIBLE);
        } else {
            update_image.setVisibility(View.VISIBLE);
            mBar.setVisibility(View.GONE);
        }
    }

    public void initTxc() {
        // Running on the same single executor queues this behind any pending search; dialog
        // changes are posted to the UI thread because the worker thread must not touch views.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            tv_txc_info.post(() -> loadingDialog.show());
            txcManager.initSendCard();
            tv_txc_info.post(() -> loadingDialog.dismiss());
        });
    }

    public void loadingScreen() {
        startActivity(new Intent(getContext(), ConfigActivity.class), null);
    }

    public void resolutionSetting() {
        Intent intent = new Intent(getContext(), ResolutionSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent, null);
    }

    public void searchCard() {
        // Shown on the calling thread before the background work starts, and undone in whichever
        // posted block ends the search.
        loadingDialog.show();
        toggleProgressBar();
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            if (!txcManager.isPipeConnected()) {
                LogUtil.error("log_tag", "no connect");
                // Each failure path posts the same cleanup, dismissing the dialog, stopping the
                // spinner and toggling the bar back, and leaves cardList and the version text
                // unchanged.
                tv_txc_info.post(() -> {
                    loadingDialog.dismiss();
                    srl.setRefreshing(false);
                    toggleProgressBar();
                });
                return;
            }
            if (!txcManager.readSendCardState()) {
                tv_txc_info.post(() -> {
                    loadingDialog.dismiss();
                    srl.setRefreshing(false);
                    toggleProgressBar();
                });
                return;
            }
            // Captured on the worker thread and may be null; the null check below then skips the
            // version text and keeps its old value.
            SendCardState state = txcManager.getSendCardState();
            // initCardStates is called before getCardStates, so the card states are taken after this read.
            txcManager.initCardStates();
            List<ArrayList<ReceiveCardState>> cards = txcManager.getCardStates();
            tv_txc_info.post(() -> {
                // cardList is assigned on the UI thread, so the adapter only ever sees it change
                // there.
                cardList = cards;
                if (state != null) {
                    // The version label is the version resource string followed directly by
                    // AppVersion(), a space, and AppDate().
                    tv_txc_info.setText(getString(R.string.version) + state.AppVersion() + " " + state.AppDate());
                }
                // Every group is expanded after each search, so the receive-card rows are visible
                // without tapping.
                for (int i = 0; i < cardAdapter.getGroupCount(); i++) {
                    list_card.expandGroup(i);
                }
                cardAdapter.notifyDataSetChanged();
                srl.setRefreshing(false);
                toggleProgressBar();
                loadingDialog.dismiss();
            });
        });
    }

    public void toModelInfo() {
        startActivity(new Intent(getContext(), ModelInfoActivity.class), null);
    }

    public class CardAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns an empty string instead of a card while no search has succeeded.
            return cardList == null ? "" : cardList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Positions double as ids, matching hasStableIds returning true.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            // A new row is inflated only when there is no recycled view; the holder is stored in
            // the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_expand_child, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.description = convertView.findViewById(R.id.tv_des);

                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // Reads cardList without a null check; this view is only requested for existing
            // children, and getChildrenCount is 0 while cardList is null.
            ReceiveCardState state = cardList.get(groupPosition).get(childPosition);
            // The row shows the receive card's AppVersion and AppDate fields, separated by a
            // space.
            childViewHolder.description.setText(state.AppVersion + " " + state.AppDate);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return cardList == null ? 0 : cardList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return groupTitles.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_expand_group, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.description = convertView.findViewById(R.id.tv_des);
                groupViewHolder.indicator = convertView.findViewById(R.id.view_indicator);

                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            groupViewHolder.description.setText(groupTitles[groupPosition]);
            // The indicator's selected state follows expansion, so its drawable can show whether
            // the group is open or closed.
            groupViewHolder.indicator.setSelected(isExpanded);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public class GroupViewHolder {
            public TextView description;
            public View indicator;
        }

        public class ChildViewHolder {
            public TextView description;
        }

    }

}
