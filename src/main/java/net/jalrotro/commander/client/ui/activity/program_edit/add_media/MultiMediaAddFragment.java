/*
 * Shows four media kinds (image, video, stream, web) for adding to, or replacing in, one window of
 * the screen held in ProgramEditState, and acts when a row is long-pressed. initViews reads the
 * window index and the add or replace flag from AddContentActivity.selectionState, builds the
 * list, and wires a listener. The listener first asks for a storage permission, then either passes
 * the image and video rows to MediaChooseActivity or builds a stream or web Media in place with
 * createMedia. onActivityResult closes the host with RESULT_OK for any result other than
 * RESULT_CANCELED.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.programedit.ui.ProgramEditState;
import net.jalrotro.commander.client.ui.fragment.base.BaseFragment;
import app.ui.pager.IdName;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.DividerItemDecoration;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;
import app.log.LogUtil;
import app.log.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.ImageProperty;
import net.jalrotro.commander.model.property.VideoProperty;

public class MultiMediaAddFragment extends BaseFragment {
    /**
     * Filled by MultiMediaAddFragment_ViewBinding from the view with id recyclerview.
     */
    public RecyclerView mRecyclerView;

    public PayloadRecyclerAdapter<IdName> adapter;
    public ArrayList<IdName> items;
    /**
     * Built once from the host activity in initViews and reused for the permission request on
     * every long press.
     */
    public com.yanzhenjie.permission.option.Option permissions;
    public ProgramWindow window;
    /**
     * The list returned by window.getMediaList; the stream and web branches insert into or replace
     * within this list and update the window's display position to match.
     */
    public List<Media> mediaList;


    /**
     * Read from AddContentActivity.selectionState: element 0 picks the window within the screen,
     * and element 1 is 0 to append a new media and any other value to replace the media at the
     * window's display position.
     */
    public int[] indexes;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initViews() {
        // Only the array reference is stored, so later writes to AddContentActivity.selectionState
        // are visible here.
        indexes = AddContentActivity.selectionState;
        ProgramScreen screen = ProgramEditState.screen;
        // Without a screen there is no window to edit, so the host activity is closed and setup
        // stops before any view is touched.
        if (screen == null) {
            LogUtil.error("log_tag", " MultiMediaAddFragment  editScreen == null  ");
            getActivity().finish();
            return;
        }
        // indexes[0] must be a valid index into the screen's window list or this get throws.
        window = screen.getWindows().get(indexes[0]);
        mediaList = window.getMediaList();
        permissions = com.yanzhenjie.permission.AndPermission.with(getActivity());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //适配器模式
        adapter = new PayloadRecyclerAdapter<IdName>(R.layout.item_fragment_photo) {
            @Override
            public void bindItem(ItemViewHolder holder, IdName item) {
                ImageView imageView = (ImageView) holder.findView(R.id.image);
                imageView.setImageResource(item.id);
                TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(item.name);
            }
        };
        mRecyclerView.setAdapter(adapter);
        //绘制分割线
        Context context = getContext();
        // The divider gets a 6-unit size and an anti-aliased fill paint in grey; its drawable
        // comes from the theme attribute at index 0 of DividerItemDecoration.ATTRS, and the
        // TypedArray is recycled once that drawable is read.
        DividerItemDecoration divider = new DividerItemDecoration();
        divider.dividerSize = 6;
        if (divider.dividerPaint == null) {
            divider.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            divider.dividerPaint.setStyle(Paint.Style.FILL);
        }
        divider.dividerPaint.setColor(0xFFCDCDCD);
        if (divider.divider == null) {
            TypedArray array = context.obtainStyledAttributes(DividerItemDecoration.ATTRS);
            divider.divider = array.getDrawable(0);
            array.recycle();
        }
        mRecyclerView.addItemDecoration(divider);
        // The order of these rows sets the position values the long-press switch relies on: 0
        // image, 1 video, 2 stream, 3 web.
        items = new ArrayList<>();
        items.add(new IdName(R.drawable.item_image, getString(R.string.image)));
        items.add(new IdName(R.drawable.item_video, getString(R.string.video)));
        items.add(new IdName(R.drawable.item_url, getString(R.string.stream)));
        items.add(new IdName(R.drawable.item_web, getString(R.string.web)));
        adapter.replaceAll(items);
        //添加监听
        mRecyclerView.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Runs once the permission request settles: a denial only shows a toast and
                // changes nothing, while a grant dispatches on the pressed row.
                java.util.function.Consumer<Boolean> onResult = aBoolean -> {
                    if (!aBoolean) {
                        ToastUtil.showToast(MultiMediaAddFragment.this.context,
                                MultiMediaAddFragment.this.getString(R.string.need_authority), Toast.LENGTH_SHORT);
                        return;
                    }
                    switch (position) {
                        case 0://图片
                            // The image and video rows leave the window untouched here;
                            // MediaChooseActivity receives type 2 or 1 and does the adding or
                            // replacing.
                            openMediaChooser(MultiMediaAddFragment.this, 2);
                            break;
                        case 1://视频
                            openMediaChooser(MultiMediaAddFragment.this, 1);
                            break;
                        case 2://流媒体
                            // Append path: the new media goes to the end and becomes the displayed
                            // one, so a list of 3 grows to 4 and the display position becomes 3.
                            if (indexes[1] == 0) {
                                Media media = createMedia(14);
                                media.setId(UUID.randomUUID().toString());
                                mediaList.add(media);
                                window.setDisplayMediaPosition(mediaList.size() - 1);
                            } else {
                                Media media = createMedia(14);
                                media.setId(UUID.randomUUID().toString());
                                // Replace path: removing and then inserting at the same index
                                // keeps the list size and order, and the display position still
                                // points at the new media; that position must lie within the list.
                                int displayMediaPosition = window.getDisplayMediaPosition();
                                mediaList.remove(displayMediaPosition);
                                mediaList.add(displayMediaPosition, media);
                            }
                            // The result is set before finish so that the launching screen sees
                            // RESULT_OK and can reload the window.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            break;
                        case 3://网页
                            if (indexes[1] == 0) {
                                Media media = createMedia(18);
                                media.setId(UUID.randomUUID().toString());
                                mediaList.add(media);
                                window.setDisplayMediaPosition(mediaList.size() - 1);
                            } else {
                                Media media = createMedia(18);
                                media.setId(UUID.randomUUID().toString());
                                int displayMediaPosition = window.getDisplayMediaPosition();
                                mediaList.remove(displayMediaPosition);
                                mediaList.add(displayMediaPosition, media);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            break;
                    }
                };
                // WRITE_EXTERNAL_STORAGE is requested on every long press, whichever row was
                // pressed, and onResult is called with true on grant or false on denial.
                permissions.runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .onGranted(data -> onResult.accept(true))
                        .onDenied(data -> onResult.accept(false))
                        .start();
            }
        });
    }

    /**
     * Turns indexes[1] into the chooser's mode and launches MediaChooseActivity from the host
     * activity with that mode, the window index and the type code. For example, indexes[1] of 0
     * gives mode 2 and indexes[1] of 1 gives mode 1.
     */
    public static void openMediaChooser(MultiMediaAddFragment mul, int type) {
        // mode 1 replaces the displayed media, mode 2 adds a new one
        int mode = mul.indexes[1] != 1 ? 2 : 1;
        MediaChooseActivity.launch(mul.getActivity(), type, mode, mul.indexes[0], type);
    }

    /**
     * Builds an unsaved Media with defaults for one of four type codes, each with a duration of 10
     * * 1000 ms and a fixed name. Code 2 gets an ImageProperty with a 2000 ms enter time, random
     * animation and scale type 1. Codes 1, 14 and 18 get a VideoProperty with scale type 1 and
     * volume 100; 14 also gets a fixed stream URL and 18 gets the R.string.web_home URL. Any other
     * code returns a bare Media. The caller assigns the id.
     */
    public Media createMedia(int type) {
        Media media = new Media();
        if (type == 2) {
            ImageProperty imageProperty = new ImageProperty();
            media.setType(2);
            media.setName("图片");
            imageProperty.setEnterTime((long) 2000);
            imageProperty.setAnim(Anim.RANDOM);
            imageProperty.setScaleType(1);
            media.setDuration((long) (10 * 1000));
            media.setProperty(imageProperty);
        } else if (type == 1) {
            VideoProperty videoProperty = new VideoProperty();
            media.setType(1);
            media.setName("视频");
            videoProperty.setScaleType(1);
            videoProperty.setVolume(100);
            media.setDuration((long) (10 * 1000));
            media.setProperty(videoProperty);
        } else if (type == 14) {
            VideoProperty urlProperty = new VideoProperty();
            urlProperty.setUrl("rtmp://58.200.131.2:1935/livetv/hunantv");
            media.setType(14);
            media.setName("流媒体");
            urlProperty.setScaleType(1);
            urlProperty.setVolume(100);
            media.setDuration((long) (10 * 1000));
            media.setProperty(urlProperty);
        } else if (type == 18) {
            VideoProperty webProProperty = new VideoProperty();
            webProProperty.setUrl(getString(R.string.web_home));
            media.setType(18);
            media.setName("网页");
            webProProperty.setScaleType(1);
            webProProperty.setVolume(100);
            media.setDuration((long) (10 * 1000));
            media.setProperty(webProProperty);
        }
        return media;
    }


    /**
     * Logs both codes, ignores a cancelled result, and otherwise closes the host with RESULT_OK;
     * the null check skips this when the fragment is no longer attached to an activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.error("log_tag", resultCode + "     " + requestCode);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
