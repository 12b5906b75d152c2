package net.jalrotro.commander.client.ui.activity.remote;

import app.util.CommonUtils;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.ResponseCallback;
import app.net.api.DeviceApi;
import app.ui.pager.LazyFragment;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.GestureItemTouchListener;
import app.ui.recycler.ItemViewHolder;
import app.device.callback.DeleteMediaCallback;
import app.util2.Thumbnails;

import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.dialog.DownloadProgressDialog;
import net.jalrotro.commander.client.ui.activity.local.PreviewActivity;
import net.jalrotro.commander.client.widget.EmptyLayout;
import net.jalrotro.commander.model.beanModel.MediaListBean;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Shows the remote device's media in a three-column grid, filtered to images or videos. Long-press
 * turns on a selection mode used for downloads.
 */
public class DeviceMediaFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public SwipeRefreshLayout mSwipeRefreshLayout;

    public RecyclerView mRecyclerView;

    public EmptyLayout mEmptyLayout;


    public Toolbar mToolbar;

    public FrameLayout mFrameLayout;
    public LinearLayout ll_bottom;

    public ImageView imageButton;
    public ImageView videoButton;
    /**
     * Holds the ID of the last clicked filter button. It stays 0 until a click, and
     * refreshMediaList treats 0 like the image filter.
     */
    public int filterId;
    public boolean editMode;
    /**
     * Raw list from the last successful load. While it is empty, lazyLoad fetches again and the
     * loading and failure placeholders are shown.
     */
    public List<Media> mediaList = new ArrayList<>();//原始数据
    public List<Media> imageList = new ArrayList<>();
    public List<Media> videoList = new ArrayList<>();
    public MediaAdapter adapter;
    public Device device;
    public DownloadProgressDialog downloadDialog;

    public static void changeEditMode(DeviceMediaFragment fragment, boolean editMode) {
        fragment.setEditMode(editMode);
    }

    public static Context getHostContext(DeviceMediaFragment fragment) {
        return fragment.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key must match the one DeviceInfoActivity puts into each fragment's bundle.
        device = getArguments().getParcelable("device");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_media;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void lazyLoad() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        // Back first leaves edit mode, and only a second press leaves the screen.
        mToolbar.setNavigationOnClickListener(v -> {
            if (editMode){
                setEditMode(false);
            }else {
                getActivity().finish();
            }
        });


        mToolbar.inflateMenu(R.menu.menu_delete_unuse);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only item1 is handled. Any other menu item is still reported as consumed.
                switch (menuItem.getItemId()) {
                    case R.id.item1:
                        DeviceApi.forIp(device.getIp())
                                .deleteUnusedMedia()
                                .enqueue(new DeleteMediaCallback(DeviceMediaFragment.this));
                        break;
                }
                return true;
            }
        });
        videoButton = mFrameLayout.findViewById(R.id.video);
        imageButton = mFrameLayout.findViewById(R.id.image);
        videoButton.setVisibility(View.VISIBLE);
        imageButton.setVisibility(View.VISIBLE);
        videoButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        // Image filter starts selected, matching the default branch of refreshMediaList.
        imageButton.setSelected(true);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new MediaAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new GestureItemTouchListener() {
            @Override
            public void onRowLongPressed(BaseRecyclerAdapter recyclerAdapter, View view, int pos) {
                setEditMode(true);
            }

            @Override
            public void onItemClick(BaseRecyclerAdapter recyclerAdapter, View view, int pos) {
            }

            @Override
            public void onItemPressed(BaseRecyclerAdapter recyclerAdapter, View view, int pos) {
            }

            @Override
            public void onRowClick(BaseRecyclerAdapter recyclerAdapter, View view, int pos) {
                if (editMode) {
                    // checkedItems is indexed by position in the currently filtered list, so a
                    // check belongs to a position, not to a media item.
                    boolean b = DeviceMediaFragment.this.adapter.checkedItems.get(pos);
                    DeviceMediaFragment.this.adapter.checkedItems.set(pos, !b);
                    DeviceMediaFragment.this.adapter.notifyItemRangeChanged(pos, 1, null);
                } else {
                    // Preview gets the filtered list, so pos indexes into that list, not
                    // mediaList.
                    Intent intent = PreviewActivity.newIntent(context, adapter.items, pos);
                    DeviceMediaFragment.this.startActivity(intent, null);
                }
            }
        });

        // On the first load this fetches from the device. If lists are already in memory, it shows
        // them without a request.
        if (mediaList.isEmpty()) {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        } else {
            // EmptyLayout types as used here: 2 while a first load runs, 1 after a failed load
            // with nothing cached, 5 for an empty list, 4 when items are shown.
            mEmptyLayout.setType(EmptyLayout.STATE_GONE);
            refreshMediaList();
        }
    }

    /**
     * Redraws every cell so checkboxes appear or hide. Leaving edit mode also clears all checks on
     * rebind.
     */
    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
        ll_bottom.setVisibility(editMode ? View.VISIBLE:View.GONE);
        adapter.selectionMode = editMode;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view's ID is stored. Only the image and video buttons are registered here.
        filterId = v.getId();
        switch (filterId) {
            case R.id.image:
                imageButton.setSelected(true);
                videoButton.setSelected(false);
                break;
            case R.id.video:
                imageButton.setSelected(false);
                videoButton.setSelected(true);
                break;
        }
        refreshMediaList();
    }

    public final void refreshMediaList() {
        adapter.checkedItems.clear();
        switch (filterId) {
            case R.id.image:
                adapter.replaceAll(imageList);
                break;
            case R.id.video:
                adapter.replaceAll(videoList);
                break;
            default:
                adapter.replaceAll(imageList);
                break;
        }
        // Placeholder follows the filtered list, so a device with videos only shows the empty
        // state under the image filter.
        if (adapter.items.isEmpty()) {
            mEmptyLayout.setType(EmptyLayout.STATE_NO_DATA);
        } else {
            mEmptyLayout.setType(EmptyLayout.STATE_GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        //显示加载
        if (mediaList.isEmpty()) {
            mEmptyLayout.setType(EmptyLayout.STATE_LOAD);
        }
        DeviceApi.forIp(device.getIp())
                .getMediaList()
                .enqueue(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        MediaListBean bean = (MediaListBean) o;
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Only code 200 changes the lists. Other codes leave the earlier lists as
                        // they were, and show the error placeholder if nothing has loaded yet.
                        if (bean.getCode() == BaseResponse.SUCCESS) {
                            List<Media> tmp = bean.getData();
                            if (tmp.isEmpty()) {
                                imageList.clear();
                                videoList.clear();
                                mediaList = tmp;
                                refreshMediaList();
                                mEmptyLayout.setType(EmptyLayout.STATE_NO_DATA);
                            } else {
                                mEmptyLayout.setType(EmptyLayout.STATE_GONE);
                                //分拣图片与视频、为获取缩略图准备
                                imageList.clear();
                                videoList.clear();
                                // Lists are rebuilt from scratch, so items gone from the device
                                // drop out of both filters.
                                mediaList = tmp;
                                for (Media res : mediaList) {
                                    res.setPath(CommonUtils.getBaseUrl(device.getIp()));
                                    // Type 1 is treated as video, and every other type value goes
                                    // to images.
                                    if (res.getType() == 1) {
                                        videoList.add(res);
                                    } else {
                                        imageList.add(res);
                                    }
                                }
                                refreshMediaList();
                            }

                        } else if (mediaList.isEmpty()) {
                            mEmptyLayout.setType(EmptyLayout.STATE_ERROR);
                        }
                    }

                    @Override
                    public void showResult(BaseResponse baseResponse) {
                        // A failed refresh keeps the lists already shown. The error placeholder
                        // appears only if nothing has loaded yet.
                        super.showResult(baseResponse);
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (mediaList.isEmpty()) {
                            mEmptyLayout.setType(EmptyLayout.STATE_ERROR);
                        }
                    }
                });
    }

    public class MediaAdapter extends BaseRecyclerAdapter<Media> {
        /**
         * Bit i marks position i of items as checked. It is cleared whenever a cell binds outside
         * selection mode.
         */
        public BitSet checkedItems = new BitSet();
        public boolean selectionMode = false;

        public MediaAdapter(Context context) {
            super(R.layout.item_resources, null);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            return super.onCreateViewHolder(recyclerView, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder ItemViewHolder, int pos) {
            CheckView checkView = (CheckView) ItemViewHolder.findView(R.id.check_view);
            Media media = items.get(pos);
            if (media.getType() == 1) {
                ItemViewHolder.setVisible(R.id.video_camera, true);
                ItemViewHolder.setText2(R.id.tv_duration, Thumbnails.formatDuration(media.getDuration()));
            } else {
                ItemViewHolder.setVisible(R.id.video_camera, false);
                ItemViewHolder.setText2(R.id.tv_duration, null);
            }
            if (selectionMode) {
                checkView.setVisibility(View.VISIBLE);
                checkView.setChecked(checkedItems.get(pos));
            } else {
                checkView.setVisibility(View.GONE);
                checkedItems.clear();
            }
            // Thumbnail URL is the computed device prefix, then "thumb/", then the item's
            // md5-and-length value.
            Glide.with(getHostContext(DeviceMediaFragment.this))
                    .load(CommonUtils.getBaseUrl(device.getIp()) + "thumb/" + media.getMd5AndLength())
                    .into((ImageView) ItemViewHolder.findView(R.id.image));
        }

        public void downloadSelected() {
            List<Media> selected = new ArrayList<>();
            // Walks from the last position to the first, so selected comes out in reverse grid
            // order. Checks at 0 and 2 give [item 2, item 0].
            for (int i = items.size(); --i >= 0; ) {
                if (checkedItems.get(i)) {
                    selected.add(items.get(i));
                }
            }
            // With nothing checked, the dialog gets an empty list. Checks and selection mode are
            // reset right after the dialog is created.
            downloadDialog = new DownloadProgressDialog(DeviceMediaFragment.this.getContext(), selected, device);
            checkedItems.clear();
            selectionMode = false;
            notifyDataSetChanged();
        }
    }
}
