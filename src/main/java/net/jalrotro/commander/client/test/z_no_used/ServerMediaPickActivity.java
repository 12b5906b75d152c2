/*
 * Lets the user pick one photo or video from a remote device's media list and returns it as the
 * activity result. initViews sets up the toolbar, the filter spinner and a four-column grid, then
 * starts the first load. onRefresh fetches the list from the device and splits it into photos and
 * videos, and applyFilter copies the chosen sublist into the adapter. checkedPosition indexes a
 * row of the adapter's current items and is reset to -1 whenever those items change, and
 * updateButtonState keeps the preview and apply buttons in step with it. A long press or the
 * preview button opens ServerPreviewActivity, and its OK result is forwarded unchanged to the
 * caller.
 */
package net.jalrotro.commander.client.test.z_no_used;

import app.util.CommonUtils;
import com.bumptech.glide.Glide;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zhihu.matisse.internal.ui.widget.CheckView;

import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;
import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.util2.Thumbnails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.widget.EmptyLayout;
import net.jalrotro.commander.model.beanModel.MediaListBean;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

public class ServerMediaPickActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Spinner position of the active filter: 1 shows photos, 2 shows videos, and any other value
     * shows all media.
     */
    public int filterIndex;
    /**
     * Target device, read from the "device" intent extra; its IP is used both for the list request
     * and for each item's base URL.
     */
    public Device device;
    /**
     * Full list from the last successful non-empty response; each refresh replaces it rather than
     * merging into it, while photos and videos are cleared and refilled from it.
     */
    public List<Media> allMedia = new ArrayList<>();
    public List<Media> photos = new ArrayList<>();
    public List<Media> videos = new ArrayList<>();
    public PayloadRecyclerAdapter<Media> adapter;
    /**
     * Adapter row of the single checked item, or -1 when nothing is checked; apply and preview
     * read the adapter item at this index, so it must be reset whenever the adapter contents are
     * replaced.
     */
    public int checkedPosition = -1;

    public EmptyLayout mEmptyLayout;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    public Toolbar mToolbar;
    public TextView btnPreview, btnApply;
    public Spinner mSpinner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_server_media_pick;
    }

    @Override
    public void initViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 选择列表
        mSpinner.setDropDownVerticalOffset((int) (56 * getResources().getDisplayMetrics().density));
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selecting the current filter again is ignored so the checked item survives; a
                // real change clears the check because row positions differ between the three
                // lists.
                if (filterIndex == position) return;
                filterIndex = position;
                checkedPosition = -1;
                updateButtonState();
                applyFilter(ServerMediaPickActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        device = getIntent().getParcelableExtra("device");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new PayloadRecyclerAdapter<Media>(R.layout.item_resources) {
            @Override
            public void bindItem(ItemViewHolder holder, Media item) {
                Media media = item;
                holder.setVisible(R.id.check_view, true);
                CheckView cv = (CheckView) holder.findView(R.id.check_view);
                // Registers the check box as a clickable child; onItemClick below treats its
                // clicked view as this CheckView.
                holder.addClickableId(R.id.check_view);
                // The checked state comes only from checkedPosition, so a recycled holder never
                // keeps a stale check mark.
                cv.setChecked(holder.getPosition() == checkedPosition);
                // Type 1 marks a video, which shows the camera icon and the formatted duration;
                // any other type is treated as a photo, hides the icon and passes null as the
                // duration text.
                if (media.getType() == 1) {
                    holder.setVisible(R.id.video_camera, true);
                    holder.setText2(R.id.tv_duration, Thumbnails.formatDuration(media.getDuration()));
                } else {
                    holder.setVisible(R.id.video_camera, false);
                    holder.setText2(R.id.tv_duration, null);
                }

                // The thumbnail URL is the base URL stored in the item's path, plus "thumb/", plus
                // the item's md5-and-length key; onRefresh sets that path.
                Glide.with(context)
                        .load(media.getPath() + "thumb/" + media.getMd5AndLength())
                        .into((ImageView) holder.findView(R.id.image));
            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {
                CheckView cv = (CheckView) view;
                // Tapping the checked item unchecks it, and tapping another item moves the single
                // check. E.g. with row 3 checked, tapping row 5 sets checkedPosition to 5, redraws
                // row 3 with a payload so it drops its mark, and marks row 5 directly.
                if (position == checkedPosition) {
                    cv.setChecked(false);
                    checkedPosition = -1;
                } else {
                    int oldChecked = checkedPosition;
                    checkedPosition = position;
                    if (oldChecked >= 0)
                        adapter.notifyItemChanged(oldChecked, "");
                    cv.setChecked(true);
                }
                updateButtonState();
            }

            @Override
            public void onItemLongClick(BaseRecyclerAdapter recyclerAdapter, View view, int position) {
                // A long press previews the whole current list, starting at the pressed item, and
                // passes checkedPosition so the preview shows the same selection; the result comes
                // back through onActivityResult.
                startActivityForResult(ServerPreviewActivity.createIntent(context, adapter.items, position, checkedPosition), 0);
            }
        });

        // start to refresh
        mSwipeRefreshLayout.setRefreshing(true);
        // The first load calls onRefresh directly, because SwipeRefreshLayout only calls it after
        // a user swipe; that is why the spinner is switched on by hand just above.
        onRefresh();
        updateButtonState();
    }

    @Override
    public void onRefresh() {
        // The loading state appears only while there is nothing to display yet; on a later refresh
        // the old grid stays visible.
        if (allMedia.isEmpty()) mEmptyLayout.setType(EmptyLayout.STATE_LOAD);
        // The request runs asynchronously, and onSuccess and showResult update the views once it
        // completes.
        DeviceApi.getMediaList(device.getIp())
                .listMedia()
                .enqueue(new ResponseCallback<MediaListBean>() {
                    @Override
                    public void onSuccess(MediaListBean bean) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A non-success code shows the error state only if nothing was loaded
                        // before, so earlier data stays on screen.
                        if (bean.getCode() != BaseResponse.SUCCESS) {
                            if (allMedia.isEmpty()) mEmptyLayout.setType(EmptyLayout.STATE_ERROR);
                            return;
                        }
                        List<Media> mediaList = bean.getData();
                        // An empty list shows the no-data state and leaves the previous lists and
                        // adapter contents as they were.
                        if (mediaList.isEmpty()) {
                            mEmptyLayout.setType(EmptyLayout.STATE_NO_DATA);
                        } else {
                            mEmptyLayout.setType(EmptyLayout.STATE_GONE);
                            photos.clear();
                            videos.clear();
                            allMedia = mediaList;
                            for (Media m : allMedia) {
                                // Overwrites each item's path with the device base URL; the grid
                                // and the preview append "thumb/" or "video/" and the item key to
                                // it.
                                m.setPath(CommonUtils.getBaseUrl(device.getIp()));
                                if (m.getType() == 1) videos.add(m);
                                else photos.add(m);
                            }
                            // Positions in the new list have no relation to the old ones, so the
                            // check is cleared before the adapter is refilled.
                            checkedPosition = -1;
                            updateButtonState();
                            applyFilter(ServerMediaPickActivity.this);
                        }

                    }

                    @Override
                    public void showResult(BaseResponse response) {
                        // After the parent handling, stops the refresh spinner and shows the error
                        // state only when no media has ever loaded.
                        super.showResult(response);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (allMedia.isEmpty()) {
                            mEmptyLayout.setType(EmptyLayout.STATE_ERROR);
                        }
                    }
                });
    }

    /**
     * Refills the adapter from the sublist chosen by filterIndex, then sets the empty layout from
     * the result; e.g. filterIndex 2 with no videos shows the no-data state. Callers reset
     * checkedPosition first because the rows change.
     */
    public static void applyFilter(ServerMediaPickActivity activity) {
        switch (activity.filterIndex) {
            case 1:
                activity.adapter.replaceAll(activity.photos);
                break;
            case 2:
                activity.adapter.replaceAll(activity.videos);
                break;
            default:
                // 所有
                activity.adapter.replaceAll(activity.allMedia);
                break;
        }
        // The empty view is shown for an empty list, and the content otherwise.
        if (activity.adapter.items.isEmpty()) {
            activity.mEmptyLayout.setType(EmptyLayout.STATE_NO_DATA);
        } else {
            activity.mEmptyLayout.setType(EmptyLayout.STATE_GONE);
        }
    }

    /**
     * Enables preview and apply only while an item is checked; the disabled colours keep the same
     * RGB with a lower alpha byte, so the text appears faded.
     */
    public final void updateButtonState() {
        if (checkedPosition < 0) {
            btnApply.setEnabled(false);
            btnPreview.setEnabled(false);
            btnApply.setTextColor(0x4d_03_a9_f4);
            btnPreview.setTextColor(0x4d_ff_ff_ff);
        } else {
            btnApply.setEnabled(true);
            btnPreview.setEnabled(true);
            btnApply.setTextColor(0xff_03_a9_f4);
            btnPreview.setTextColor(0xde_ff_ff_ff);
        }
    }

    /**
     * Previews only the checked item as a one-element list, opened at index 0 with index 0 already
     * selected, so applying there returns that same item.
     */
    public void preview() {
        startActivityForResult(ServerPreviewActivity.createIntent(context, Arrays.asList(adapter.items.get(checkedPosition)), 0, 0), 0);
    }

    public void apply() {
        // Returns the checked item under the "data" key; the apply button is enabled only while
        // checkedPosition is at least 0.
        Media media = adapter.getItem(checkedPosition);
        Intent data = new Intent();
        data.putExtra("data", media);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from the preview, whichever request started it, is forwarded to this
        // activity's caller with the same "data" item, and this activity then finishes; other
        // results keep the picker open.
        if (resultCode == RESULT_OK) {
            Media media = data.getParcelableExtra("data");
            Intent res = new Intent();
            res.putExtra("data", media);
            setResult(RESULT_OK, res);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow cancels the pick explicitly with RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
