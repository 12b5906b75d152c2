/*
 * Lets the user pick videos, images or audio found by a device-wide media scan and shows them in a
 * three-column grid with check marks. The caller either gets the chosen paths back or, for images
 * and videos, has them written into a program window's media list. launch passes the type, mode
 * and index extras, and initViews reads them and builds the views. loadData asks for storage
 * permission and then runs a scan, and updateMediaList copies the scan results into the adapter.
 * Check-mark taps toggle bits in the adapter's BitSet selection and update the confirm button.
 * confirm then either returns the paths or builds Media objects with createMedia and
 * fillMediaInfo.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import app.common.MediaScanner;
import app.log.ToastUtil;
import app.programedit.ui.ProgramEditState;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemClickListener;
import app.ui.recycler.ItemViewHolder;
import app.util.CommonUtils;
import app.util2.Thumbnails;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.option.Option;

import com.zhihu.matisse.internal.ui.widget.CheckView;

import java.io.File;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

import lombok.SneakyThrows;

import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.local.PreviewActivity;
import net.jalrotro.commander.client.widget.EmptyLayout;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.VideoProperty;

public class MediaChooseActivity extends BaseActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public EmptyLayout mEmptyLayout;
    public SwipeRefreshLayout spl;
    public TextView tv_rechoose;
    public TextView tv_confirm;
    public Option permissions;
    public MediaAdapter adapter;
    /**
     * Media kind being listed: 1 videos, 2 images, 3 audio, as updateMediaList maps them to the
     * scanner's lists.
     */
    public int mediaType;
    /**
     * 2 allows up to nine checks and appends them on confirm; any other value allows one check,
     * which replaces the window's displayed media.
     */
    public int mode;
    /**
     * Window position in ProgramEditState.screen whose media list confirm edits; -1 means only
     * return the selected paths.
     */
    public int index;
    /**
     * Set only in initViews, for types 1 and 2 with index not -1, which are the only cases where
     * confirm reads these two fields.
     */
    public ProgramWindow programWindow;
    public List<Media> mediaList;


    /**
     * Drops every selection and redraws the whole grid, then puts the confirm button back to its
     * inactive grey label without a count.
     */
    public void reChoose() {
        adapter.selection.clear();
        adapter.notifyDataSetChanged();
        tv_confirm.setClickable(false);
        tv_confirm.setText(getString(R.string.use));
        tv_confirm.setTextColor(getResources().getColor(R.color.text_gray));
    }


    /**
     * Paths come from getSelectedPaths, so they run from the highest grid position down: checking
     * items 1 and 4 yields the path of 4 first, then 1.
     */
    public void confirm() {
        ArrayList<String> selectedPaths = adapter.getSelectedPaths();
        // With index -1 no window is touched; the caller receives the paths in the "mediaPaths"
        // extra.
        if (index == -1) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("mediaPaths", adapter.getSelectedPaths());
            setResult(RESULT_OK, intent);
        } else {
            switch (mediaType) {
                case 2: {
                    // Appends one new Media per path, then points the window's display position at
                    // the last one: a list of 3 plus 2 picks becomes size 5 with position 4.
                    if (mode == 2) {
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            Media media = createMedia(2);
                            fillMediaInfo(media, selectedPaths.get(i));
                            mediaList.add(media);
                        }
                        programWindow.setDisplayMediaPosition(mediaList.size() - 1);
                    } else {
                        // Single mode uses only the first selected path and puts the new Media at
                        // the current display position; an empty list gets an insert with no
                        // removal.
                        Media media = createMedia(2);
                        fillMediaInfo(media, selectedPaths.get(0));
                        //删除旧的显示的素材
                        int displayMediaPosition = programWindow.getDisplayMediaPosition();
                        if (mediaList.size() > 0) {
                            mediaList.remove(displayMediaPosition);
                        }
                        mediaList.add(displayMediaPosition, media);
                    }
                    setResult(RESULT_OK);
                    break;
                }
                case 1: {
                    if (mode == 2) {
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            Media media = createMedia(1);
                            fillMediaInfo(media, selectedPaths.get(i));
                            mediaList.add(media);
                        }
                        programWindow.setDisplayMediaPosition(mediaList.size() - 1);
                    } else {
                        Media media = createMedia(1);
                        fillMediaInfo(media, selectedPaths.get(0));
                        int displayMediaPosition = programWindow.getDisplayMediaPosition();
                        if (mediaList.size() > 0) {
                            mediaList.remove(displayMediaPosition);
                        }
                        mediaList.add(displayMediaPosition, media);
                    }
                    setResult(RESULT_OK);
                    break;
                }
                // Audio is never stored here; like index -1, it just hands the paths back.
                case 3: {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("mediaPaths", adapter.getSelectedPaths());
                    setResult(RESULT_OK, intent);
                    break;
                }
                // Any other type finishes without calling setResult, so the caller sees Android's
                // default cancelled result.
                default:
                    break;
            }
        }
        finish();
    }

    /**
     * Builds a Media with default playback settings for the given type: 10 s duration and scale
     * type 1 for every known type, plus a 2000 enter time and random animation for images or
     * volume 100 for video-like types. Types 14 and 18 also get a fixed URL. Any other type
     * returns a bare Media with no type or property set.
     */
    public Media createMedia(int type) {
        Media mMedia = new Media();
        if (type == 2) {
            ImageProperty property = new ImageProperty();
            mMedia.setType(type);
            mMedia.setName("图片");
            property.setEnterTime(2000);
            property.setAnim(Anim.RANDOM);
            property.setScaleType(1);
            mMedia.setDuration(10 * 1000);

            mMedia.setProperty(property);
        } else if (type == 1) {
            VideoProperty property = new VideoProperty();
            mMedia.setType(type);
            mMedia.setName("视频");

            property.setScaleType(1);
            property.setVolume(100);
            mMedia.setDuration(10 * 1000);
            mMedia.setProperty(property);
        } else if (type == 14) {
            VideoProperty property = new VideoProperty();
            property.setUrl("rtmp://58.200.131.2:1935/livetv/hunantv");
            mMedia.setType(type);
            mMedia.setName("流媒体");

            property.setScaleType(1);
            property.setVolume(100);
            mMedia.setDuration(10 * 1000);
            mMedia.setProperty(property);
        } else if (type == 18) {
            VideoProperty property = new VideoProperty();
            property.setUrl("http://homepage.example/");
            mMedia.setType(type);
            mMedia.setName("网页");

            property.setScaleType(1);
            property.setVolume(100);
            mMedia.setDuration(10 * 1000);
            mMedia.setProperty(property);
        }
        return mMedia;
    }


    /**
     * Called from initViews and again when the empty layout is tapped, so a denied permission can
     * be retried.
     */
    @SuppressLint("CheckResult")
    public void loadData() {
        mEmptyLayout.setType(EmptyLayout.STATE_LOAD);
        java.util.function.Consumer<Boolean> onResult = granted -> {
                    if (granted != null && granted) {
                        // A scan runs only when no scanner instance exists yet; otherwise the
                        // results of an earlier scan are reused without rescanning.
                        if(MediaScanner.instance == null){
                            MediaScanner.getInstance().scan(this, this::updateMediaList);
                        }else {
                            updateMediaList();
                        }
                    } else {
                        // The error state shows the permission text registered in initViews.
                        mEmptyLayout.setType(EmptyLayout.STATE_ERROR);
                    }
                };
        permissions.runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(data -> onResult.accept(true))
                .onDenied(data -> onResult.accept(false))
                .start();

    }

    /**
     * Runs as the scan callback and after pull-to-refresh; it also stops the refresh spinner.
     */
    public final void updateMediaList() {
        spl.setRefreshing(false);
        if (adapter == null) {
            return;
        }

        // Each scanner list is copied into a TreeSet, so items follow Media's natural ordering and
        // entries that compare equal collapse into one. A type other than 1, 2 or 3 leaves the
        // adapter's items unchanged.
        switch (mediaType) {
            case 1:
                adapter.replaceAll(new TreeSet<>(MediaScanner.getInstance().videos));
                break;
            case 3:
                adapter.replaceAll(new TreeSet<>(MediaScanner.getInstance().audios));
                break;
            case 2:
                adapter.replaceAll(new TreeSet<>(MediaScanner.getInstance().images));
                break;
        }

        // The empty-state view is chosen from the adapter's contents after the copy, not from the
        // scanner list.
        if (adapter.items.isEmpty()) {
            mEmptyLayout.setType(EmptyLayout.STATE_NO_DATA);
        } else {
            mEmptyLayout.setType(EmptyLayout.STATE_GONE);
        }
    }

    @Override
    public void initViews() {
        permissions = AndPermission.with(this);
        // Defaults when extras are absent: images, single mode and window 0.
        mediaType = getIntent().getIntExtra("type", 2);
        //2代表多选并追加到素材列表，其他值代表单选并替换当前显示的素材
        mode = getIntent().getIntExtra("mode", 1);
        index = getIntent().getIntExtra("index", 0);
        toolbar.setNavigationIcon(R.drawable.return_back);
        toolbar.setNavigationOnClickListener(view -> finish());
        // Confirm stays disabled until the first check, since confirm reads the first selected
        // path in single mode.
        tv_confirm.setClickable(false);
        tv_confirm.setTextColor(getResources().getColor(R.color.text_gray));
        // The selection is cleared before rescanning because its bits refer to grid positions of
        // the old list. Unlike loadData, this always rescans.
        spl.setOnRefreshListener(() -> {
            reChoose();
            MediaScanner.getInstance().scan(this, this::updateMediaList);
        });
        mEmptyLayout.putState(EmptyLayout.STATE_NO_DATA, getResources().getString(R.string.empty_text), R.drawable.ic_empty_zhihu);
        mEmptyLayout.putState(EmptyLayout.STATE_ERROR, getString(R.string.need_authority), R.drawable.icon_page_error);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The adapter must exist before loadData, because updateMediaList returns early when it is
        // null.
        adapter = new MediaAdapter();
        recyclerView.setAdapter(adapter);
        loadData();

        recyclerView.addOnItemTouchListener(new ItemClickListener() {
            @SneakyThrows
            @Override
            public void onItemChildClick(BaseRecyclerAdapter mAdapter, View view, int pos) {
                MediaAdapter adapter = MediaChooseActivity.this.adapter;
                switch (view.getId()) {
                    case R.id.check_view:
                        final Media media = (Media) adapter.items.get(pos);
                        //拦截分辨率超出限制的视频
                        if (media.getType() == 1) {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(media.getPath());
                            String stringWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            if (!TextUtils.isEmpty(stringWidth)) {
                                int videoWidth = Integer.parseInt(stringWidth);
                                int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                if (videoWidth > 1920 || videoHeight > 1920 || videoWidth * videoHeight > 2073600) {
                                    ToastUtil.showToast(context, getString(R.string.max_resolution), Toast.LENGTH_SHORT);
                                    try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                                    return;
                                }
                            }
                            try { retriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                        }

                        if (mode == 2) {
                            // The cap of nine blocks only new checks; an already checked item can
                            // still be unchecked at nine.
                            if (adapter.getSelectedCount() == 9 && !adapter.selection.get(pos)) {
                                ToastUtil.showToast(context, getString(R.string.most_res), Toast.LENGTH_SHORT);
                                return;
                            }
                            boolean isSelected = adapter.selection.get(pos);
                            adapter.selection.set(pos, !isSelected);
                            adapter.notifyItemRangeChanged(pos, 1, null);
                            int selectedCount = adapter.getSelectedCount();
                            // The button label carries the count, for example the use text
                            // followed by "(3)"; at zero it goes back to grey and inactive.
                            if (selectedCount == 0) {
                                tv_confirm.setClickable(false);
                                tv_confirm.setText(getString(R.string.use));
                                tv_confirm.setTextColor(getResources().getColor(R.color.text_gray));
                            } else {
                                tv_confirm.setClickable(true);
                                tv_confirm.setText(getString(R.string.use) + "(" + selectedCount + ")");
                                tv_confirm.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            // Single mode clears every other check before setting this one, so
                            // tapping the checked item again leaves it checked. The label keeps no
                            // count here.
                            for (int i = adapter.items.size() - 1; i >= 0; i--) {
                                if (adapter.selection.get(i)) {
                                    adapter.selection.set(i, false);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                            adapter.selection.set(pos, true);
                            adapter.notifyItemRangeChanged(pos, 1, null);
                            tv_confirm.setClickable(true);
                            tv_confirm.setTextColor(getResources().getColor(R.color.white));
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onRowClick(BaseRecyclerAdapter mAdapter, View view, int pos) {
                try {
                    // A tap on the row (not its check mark) previews. Audio lists, judged by the first item, open no preview. Any failure while
                    // opening the preview is only logged.
                    if (((Media) adapter.items.get(0)).getType() == 3) {
                        return;
                    }
                    startActivity(PreviewActivity.newIntent(context, adapter.items, pos));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (mediaType == 2 || mediaType == 1) {
            if (index != -1) {
                // confirm edits the list returned here, and ProgramEditState.screen is expected to
                // already contain a window at this index.
                programWindow = ProgramEditState.screen.getWindows().get(index);
                mediaList = programWindow.getMediaList();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_choose;
    }

    /**
     * Grid adapter whose check state lives in a BitSet indexed by adapter position, separate from
     * the Media items.
     */
    public class MediaAdapter extends BaseRecyclerAdapter {

        public BitSet selection;

        public MediaAdapter() {
            super(R.layout.item_resources, null);
            selection = new BitSet();
        }

        /**
         * Clears any Glide load on the recycled view's image, so a pending thumbnail request
         * cannot land in a row that has been reused.
         */
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            super.onViewRecycled(itemHolder);
            ImageView t = itemHolder.findView(R.id.image);
            if (t != null) {
                com.bumptech.glide.Glide.with(getImageContext(MediaChooseActivity.this)).clear(t);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        /**
         * Walks positions from last to first, which gives the reversed path order that confirm
         * relies on.
         */
        public ArrayList<String> getSelectedPaths() {
            int size = items.size();
            ArrayList<String> list = new ArrayList<>();
            for (int i = size - 1; i >= 0; i--) {
                if (selection.get(i)) {
                    list.add(((Media) items.get(i)).getPath());
                }
            }
            return list;
        }

        /**
         * Counts only bits within the current item range, so stale bits past the end of a shorter
         * list are ignored.
         */
        public int getSelectedCount() {
            int size = items.size() - 1;
            int count = 0;
            for (int i = size; i >= 0; i--) {
                if (selection.get(i)) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        /**
         * Video shows the camera badge and duration, image shows neither, and audio shows duration
         * without the badge. Any other type leaves those views as the recycled row had them.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            CheckView checkView = holder.findView(R.id.check_view);
            Media media = (Media) items.get(position);
            if (media.getType() == 1) {
                holder.setVisible(R.id.video_camera, true);
                holder.setText2(R.id.tv_duration, Thumbnails.formatDuration(media.getDuration()));
                holder.setText2(R.id.tv_name, media.getName());
            } else if (media.getType() == 2) {
                holder.setVisible(R.id.video_camera, false);
                holder.setText2(R.id.tv_duration, null);
                holder.setText2(R.id.tv_name, media.getName());
            } else if (media.getType() == 3) {
                holder.setVisible(R.id.video_camera, false);
                holder.setText2(R.id.tv_duration, Thumbnails.formatDuration(media.getDuration()));
                holder.setText2(R.id.tv_name, media.getName());
            }
            // Registers the check view as a child click target, which routes its taps to
            // onItemChildClick rather than onRowClick.
            holder.addClickableId(R.id.check_view);
            checkView.setVisibility(View.VISIBLE);
            checkView.setChecked(selection.get(position));

            // Audio rows get a fixed icon, while others load a thumbnail from the file path and
            // skip Glide's memory cache.
            if (media.getType() == 3) {
                CommonUtils.getAppComponent(getAudioContext(MediaChooseActivity.this))
                        .load(R.drawable.icon_audio)
                        .into((ImageView) holder.findView(R.id.image));
            } else {
                CommonUtils.getAppComponent(getVideoContext(MediaChooseActivity.this))
                        .load(media.getPath())
                        .skipMemoryCache(true)
                        .into((ImageView) holder.findView(R.id.image));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * These three helpers return the same activity context and are used for image clearing, video
     * thumbnails and the audio icon.
     */
    public static Context getImageContext(MediaChooseActivity activity) {
        return activity.context;
    }

    public static Context getVideoContext(MediaChooseActivity activity) {
        return activity.context;
    }

    public static Context getAudioContext(MediaChooseActivity activity) {
        return activity.context;
    }

    /**
     * Starts the chooser for a result; these extras are what initViews reads back.
     */
    public static void launch(Activity activity, int type, int mode, int index, int requestCode) {
        Intent intent = new Intent(activity, MediaChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        intent.putExtra("index", index);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fills path, a random UUID id, the file name (overriding the name createMedia gave) and the
     * byte size right away.
     */
    public final void fillMediaInfo(Media media, String path) {
        media.setPath(path);
        File file = new File(path);
        media.setId(UUID.randomUUID().toString());
        media.setName(file.getName());
        media.setSize(file.length());

        // 在子线程中计算文件MD5
        new Thread() {
            @Override
            public void run() {
                media.setMd5(CommonUtils.getFileMd5(file));
                media.setMd5AndLength(media.getMd5() + "-" + media.getSize());
            }
        }.start();
    }
}
