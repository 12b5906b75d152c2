/*
 * Runs the program editor. It reads a ProgramScreen from the launching intent's "data" JSON into
 * the shared ProgramEditState and lays out a scaled ScreenEditView canvas with one child view per
 * window. It keeps three views of the data in step by the same window index: the canvas children,
 * the window list rows and the selected window's media strip. Selecting a canvas child enters edit
 * mode, loads that window's media into the strip, rebuilds the property tabs through
 * showWindowDetail, and bindMediaView swaps in the view type the displayed media needs while
 * pushing a drawing-cache thumbnail to the window list. Screen-wide marquee, background colour and
 * background audio settings are written back into the screen's ScreenProperty, media picked in
 * other activities returns through onActivityResult, and leaving saves a thumbnail and the program
 * through DBManager.
 */
package net.jalrotro.commander.client.ui.activity.program_edit;

import app.util.CommonUtils;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.log.LogUtil;
import app.log.ToastUtil;
import app.glide.AppRequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ui.pager.FragmentArrayStatePagerAdapter;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.DividerItemDecoration;
import app.ui.recycler.DragCallback;
import app.ui.recycler.DragStartListener;
import app.ui.recycler.ItemClickListener;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;
import app.programedit.ui.AudioItemChildListener;
import app.programedit.ui.MarqueeDensityListener;
import app.programedit.ui.MarqueeSpeedListener;
import app.programedit.ui.MarqueeWidthWatcher;
import app.programedit.ui.ProgramEditState;
import app.programedit.ui.TabPageChangeListener;
import app.programedit.ui.WindowItemChildListener;
import app.programedit.ui.WindowListAdapter;
import app.ui.popup.MediaPopupHelper;
import app.util2.DeviceInfo;
import app.util2.Thumbnails;
import app.richtext.view.PropertyView;
import app.core.client.view.RichTextView;
import app.richtext.view.TextPropertyView;
import app.core.client.view.WebPropertyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.BaseApp;
import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.dialog.UploadProgressDialog;
import net.jalrotro.commander.client.ui.activity.program_edit.add_media.AddContentActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.add_media.MediaChooseActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.add_media.NewTextActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.AnalogClockFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.CountDownPropertyFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.DigitalClockFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.EmptyFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.ImageviewFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.RichTextFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.StreamFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.TextFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.VideoFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.WeatherPropertyFragment;
import net.jalrotro.commander.client.ui.activity.program_edit.property_setting.WebFragment;
import net.jalrotro.commander.client.widget.ForbidScrollPager;
import net.jalrotro.commander.client.widget.ItemRemoveRecyclerView;
import net.jalrotro.commander.client.widget.MissPopLinearlayout;
import net.jalrotro.commander.client.widget.ScaleView;
import net.jalrotro.commander.client.widget.ScreenEditView;
import net.jalrotro.commander.model.db.dao.DBManager;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.AnalogClockProperty;
import net.jalrotro.commander.model.property.CountDownProperty;
import net.jalrotro.commander.model.property.DigitalClockProperty;
import net.jalrotro.commander.model.property.RichTextProperty;
import net.jalrotro.commander.model.property.ScreenProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.model.property.VideoProperty;
import net.jalrotro.commander.model.property.WeatherProperty;
import net.jalrotro.commander.model.property.WebProperty;
import net.jalrotro.commander.view.AnalogClockView;
import net.jalrotro.commander.view.DigitalClockView;
import net.jalrotro.commander.view.WeatherView;
import net.jalrotro.commander.view.WordView;

/**
 * The editor activity; onClick serves the layout's buttons by view id, while the toolbar menu, the
 * canvas children and the two recycler lists get their own listeners in initViews.
 */
public class ProgramCreateActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Ratio between the preview size and the full screen size plus editing margins, computed once
     * in the posted layout pass of initViews. It is 0 until that pass runs, and it is also handed
     * to MediaPopupHelper when a window popup is opened.
     */
    public float windowScale;
    /**
     * Created only inside the posted layout pass, so it is null until that pass has run; the
     * background-audio result in onActivityResult appends to it.
     */
    public AudioAdapter audioAdapter;

    /**
     * Row adapter for the background-audio list: each row shows a media name and a delete icon.
     */
    public class AudioAdapter extends PayloadRecyclerAdapter<Media> {

        public AudioAdapter() {
            super(R.layout.list_audio);
        }

        @Override
        public void bindItem(ItemViewHolder holder, Media item) {
            Media media = item;
            // Registering iv_delete as clickable lets the AudioItemChildListener attached to
            // rv_audio receive taps on the icon as child clicks instead of plain row taps.
            holder.addClickableId(R.id.iv_delete);
            holder.setText2(R.id.tv_name, media.getName());
        }
    }

    /**
     * Marquee mode labels, built from application strings when the activity object is created. The
     * array index is the ScreenProperty marquee mode value, both when the current mode is shown
     * and when chooseMarqueeMode stores the dialog choice.
     */
    public String[] marqueeModes = {BaseApp.getInstance().getString(R.string.stop),
            BaseApp.getInstance().getString(R.string.Clockwise),
            BaseApp.getInstance().getString(R.string.anti_clockwise),
            BaseApp.getInstance().getString(R.string.shake)};

    /**
     * Builds the editor in two phases: toolbar, screen data and listeners run immediately, while
     * everything that depends on measured sizes (canvas scale, window list, window views, tabs,
     * marquee and audio settings) runs in a Runnable posted to mScaleView.
     */
    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        mToolbar.inflateMenu(R.menu.menu_create_program);
        // Returns true for every item, so no menu click falls through to other handlers, including
        // ids that match neither branch.
        mToolbar.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.menu_add) {
                addWindow();
            } else if (id == R.id.menu_upload) {
                uploadProgram();
            }
            return true;
        });

        Intent intent = getIntent();
        // Gson returns null when the "data" extra is missing, and the check below then closes the
        // activity before any view work starts.
        ProgramScreen screen = CommonUtils.getGson().fromJson(intent.getStringExtra("data"), ProgramScreen.class);
        ProgramEditState.setScreen(screen);
        if (ProgramEditState.screen == null) {
            finish();
            return;
        } else if (ProgramEditState.screen.getWindows() == null) {
            ProgramEditState.screen.setWindows(new ArrayList<>());
        }


        mToolbar.setTitle(ProgramEditState.screen.getName());
        // Shows the canvas size as label plus width*height, for example the label followed by
        // 1920*1080.
        screenWHData.setText(getString(R.string.canvas_dimen) + ProgramEditState.screen.getWidth() + "*" + ProgramEditState.screen.getHeight());
        // The move and click listeners are attached before setProgramScreen so that canvas changes
        // made from then on reach the window list and the edit fields.
        screenEditView.setViewMoveListener(viewMoveListener);
        screenEditView.setOnSelectViewClickListener(windowClickListener);
        screenEditView.setFullScreenImage(fullScreen_box);

        screenEditView.setProgramScreen(ProgramEditState.screen);
        // 等 mScaleView 布局完成后再计算缩放
        mScaleView.post(() -> {
            // Worked example for a 1920x1080 screen on a device 1080 px wide with a 16 px margin
            // dimension: margins = round(3000 * 0.025) = 75, bumped to 76; the ratio 1.78 is at
            // least 1.35, so scaleMax = 1080 - 32 = 1048; w = 1048, windowScale = 1048 / 1996 ≈
            // 0.525, h = 1048 / 1.78 ≈ 590.
            float pixelSize = getResources().getDimension(R.dimen.screenlayout_margin);
            // Margins grow with the screen size, 2.5% of width plus height, and are forced even so
            // the halves used as padding below are whole pixels.
            int screenEditMargins = Math.round((ProgramEditState.screen.getWidth() + ProgramEditState.screen.getHeight()) * 0.025f);
            if (screenEditMargins % 2 != 0)
                screenEditMargins++;
            int scaleMax;
            // Wide screens (ratio at least 1.35) take the device width minus both margins as their
            // longest preview side; others take 40% of the device height minus both margins, which
            // keeps tall or square canvases from filling the screen.
            if ((float) ProgramEditState.screen.getWidth() / ProgramEditState.screen.getHeight() >= 1.35)
                scaleMax = DeviceInfo.getInstance().screenWidth - Math.round(2 * pixelSize);
            else
                scaleMax = (int) (DeviceInfo.getInstance().screenHeight * 0.4f - Math.round(2 * pixelSize));
            // Keeps the preview side even, matching the even margins above.
            if (scaleMax % 2 != 0) scaleMax++;
            float w, h;
            // The longest screen side gets scaleMax and the other side follows the aspect ratio;
            // windowScale divides by the margin-padded side. A 1080x1920 screen therefore takes
            // the else branch and fixes the height first.
            if (((float) ProgramEditState.screen.getWidth() / ProgramEditState.screen.getHeight()) >= 1) {
                w = scaleMax;
                windowScale = w / (ProgramEditState.screen.getWidth() + screenEditMargins);
                h = w / ((float) ProgramEditState.screen.getWidth() / ProgramEditState.screen.getHeight());
            } else {
                h = scaleMax;
                windowScale = h / (ProgramEditState.screen.getHeight() + screenEditMargins);
                w = h * ((float) ProgramEditState.screen.getWidth() / ProgramEditState.screen.getHeight());
            }
            // Sizes the ScaleView container to the computed preview box; findChildViews and
            // setScale then run against the new size.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScaleView.getLayoutParams();
            layoutParams.width = Math.round(w);
            layoutParams.height = Math.round(h);
            mScaleView.setLayoutParams(layoutParams);
            mScaleView.findChildViews();
            mScaleView.setScale(windowScale);

            // The canvas itself is laid out at full screen pixels plus margins, not at preview
            // size. The negative left and top margins centre that large view inside the small box,
            // for example (1048 - 1996) / 2 = -474 and (590 - 1156) / 2 = -283 in the 1920x1080
            // case.
            FrameLayout.LayoutParams screenEditLayoutParams = (FrameLayout.LayoutParams) screenEditView.getLayoutParams();
            screenEditLayoutParams.width = ProgramEditState.screen.getWidth() + screenEditMargins;
            screenEditLayoutParams.height = ProgramEditState.screen.getHeight() + screenEditMargins;
            screenEditLayoutParams.leftMargin = (layoutParams.width - screenEditLayoutParams.width) / 2;
            screenEditLayoutParams.topMargin = (layoutParams.height - screenEditLayoutParams.height) / 2;
            screenEditView.setLayoutParams(screenEditLayoutParams);
            // The marquee helper is told the real screen size so the border is drawn around the
            // screen area, not around the padded canvas.
            screenEditView.marqueeHelper.setOverrideSize(ProgramEditState.screen.getWidth(), ProgramEditState.screen.getHeight());
            // Half the margin on each side puts the screen area exactly inside the padded canvas,
            // so window coordinates start at the padding edge.
            screenEditView.setPadding(screenEditMargins / 2, screenEditMargins / 2, screenEditMargins / 2, screenEditMargins / 2);
            screenEditView.setSelfPadding(screenEditMargins / 2);
            // The canvas receives the inverse scale, for example 1 / 0.525 ≈ 1.9.
            screenEditView.setScale((float) 1 / windowScale);


            windowParamRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The window list adapter is built over the screen's window list, so list position and
            // window index address the same window.
            windowAdapter = new WindowListAdapter(this, R.layout.item_newprogram, ProgramEditState.screen.getWindows());
            windowParamRecyclerView.setAdapter(windowAdapter);

            windowParamRecyclerView.addOnItemTouchListener(new WindowItemChildListener(ProgramCreateActivity.this));
            DividerItemDecoration decoration = new DividerItemDecoration();
            decoration.dividerSize = 6;
            // A decoration without a divider drawable takes it from the theme attribute at index 0
            // of DividerItemDecoration.ATTRS; recycle releases the TypedArray.
            if (decoration.divider == null) {
                TypedArray array = context.obtainStyledAttributes(DividerItemDecoration.ATTRS);
                decoration.divider = array.getDrawable(0);
                array.recycle();
            }
            windowParamRecyclerView.addItemDecoration(decoration);


            // A drag in the window list swaps three things together: the adapter items, the row
            // animation, and the canvas children. Skipping the canvas swap would leave child index
            // and window index pointing at different windows, and most of this class looks windows
            // up by index.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragCallback((from, to) -> {
                Collections.swap(windowAdapter.items, from, to);
                windowAdapter.notifyItemMoved(from, to);
                screenEditView.swapViews(from, to);
                return true;
            }));
            itemTouchHelper.attachToRecyclerView(windowParamRecyclerView);


            // A new screen starts with a single window covering the whole screen (see addWindow);
            // otherwise one canvas view is rebuilt per saved window, in list order, so child i
            // matches window i.
            if (ProgramEditState.screen.getWindows().isEmpty()) {
                addWindow();
            } else {
                for (ProgramWindow window : ProgramEditState.screen.getWindows()) {
                    addWindowView(window);
                }
            }
            // Posted again so it runs after the window views just added have been laid out; the
            // first window is selected so the media strip and property tabs have data from the
            // start.
            mScaleView.post(() -> {
                // 先第一个选中窗口，完成数据绑定
                View firstView = screenEditView.getChildAt(0);
                if (firstView != null) {
                    setEditMode(0);
                    showWindowMenu(firstView, 0, firstView.getContext());
                }
            });


            // The lower tab bar gets two tabs, the window list and the screen settings;
            // TabPageChangeListener reacts to their selection.
            int[] resIds = new int[]{
                    R.string.window_list,
                    R.string.screen_setting,
            };
            setupTabs(mTabLayoutWindows, getLayoutInflater(), resIds);

            // A screen without saved settings gets defaults: density 4, no marquee mode, style 0
            // (no marquee image), speed 5, width 10. The property is stored back so later
            // getJsonProperty calls in this class have something to read.
            ScreenProperty screenProperty = ProgramEditState.screen.getJsonProperty();

            if (screenProperty == null) {
                screenProperty = new ScreenProperty();
                screenProperty.setMarqueeDensity(4); // 4 级
                screenProperty.setMarqueeMode(ScreenProperty.MARQUEE_NONE);
                screenProperty.setMarqueeStyle(0);
                screenProperty.setMarqueeSpeed(5);
                screenProperty.setMarqueeWidth(10);
                ProgramEditState.screen.setProperty(screenProperty);
            }

            // Style and mode indexes read from the property are used directly as array indexes, so
            // stored values must lie inside the style and mode arrays.
            marqueeStyles = getResources().getStringArray(R.array.marquee_styles);
            // The extra marquee controls (density, speed, width) are hidden when style 0 is
            // active.
            layoutMarqueeOther.setVisibility(screenProperty.getMarqueeStyle() == 0 ? View.GONE : View.VISIBLE);
            marqueeStyle.setText(marqueeStyles[screenProperty.getMarqueeStyle()]);
            marqueeMode.setText(marqueeModes[screenProperty.getMarqueeMode()]);
            marqueeDensitySeekBar.setOnSeekBarChangeListener(new MarqueeDensityListener(this));
            marqueeSpeedSeekBar.setOnSeekBarChangeListener(new MarqueeSpeedListener(this));

            marqueeWidth.setText(String.valueOf(screenProperty.getMarqueeWidth()));
            marqueeWidth.addTextChangedListener(new MarqueeWidthWatcher(this));
            // The seek bars are 0-based and the stored values 1-based: density 4 becomes progress
            // 3, speed 5 becomes progress 4. Listeners are attached before setProgress, so they
            // also see these initial values.
            marqueeDensitySeekBar.setProgress(screenProperty.getMarqueeDensity() - 1);
            marqueeSpeedSeekBar.setProgress(screenProperty.getMarqueeSpeed() - 1);

            // Pushes all five stored marquee values into the canvas helper so the preview matches
            // the saved settings before any change is made.
            screenEditView.marqueeHelper.configure(screenProperty.getMarqueeStyle(),
                    screenProperty.getMarqueeMode(),
                    screenProperty.getMarqueeDensity(),
                    screenProperty.getMarqueeSpeed(),
                    screenProperty.getMarqueeWidth());

            // The same colour goes to the background view behind the canvas and to the canvas, and
            // setBorderColor updates both again when the colour changes.
            screenBg.setBackgroundColor(screenProperty.getBackgroundColor());
            screenEditView.setBackgroundColor(screenProperty.getBackgroundColor());

            mTabLayoutWindows.addOnTabSelectedListener(new TabPageChangeListener(this));
            // Reads the property again, which also picks up the defaults stored above.
            ScreenProperty property = ProgramEditState.screen.getJsonProperty();
            // 初始化背景音乐
            List<String> audioMd5s = property.getAudioMd5s();
            List<Media> audios = new ArrayList<>();
            for (String v : audioMd5s) {
                audios.add(DBManager.instance().findMedia(v));
            }

            // The audio list is built after the screen property exists, so its rows always come
            // from the current screen.
            audioAdapter = new AudioAdapter();
            audioAdapter.items = audios;
            audioAdapter.notifyDataSetChanged();
            rv_audio.setLayoutManager(new LinearLayoutManager(context));
            rv_audio.setAdapter(audioAdapter);
            rv_audio.addOnItemTouchListener(new AudioItemChildListener(this));

        });


        // Every callback of the canvas edit listener is overridden with an empty body here, so
        // focus, touch and move events from ScreenEditView cause no action in this activity.
        screenEditView.setOnEditChangedListener(new EditChangedCallback(this) {

            @Override
            public void onTextChanged(String data) {

            }

            @Override
            public void onGainFocus(ViewGroup editView) {

            }

            @Override
            public void onViewTouched(boolean touched) {

            }

            @Override
            public void onLoseFocus(ViewGroup editView) {
            }


            @Override
            public void onSelfMoved(boolean move, float x
                    , float y, float screenX, float screenY) {

            }

            @Override
            public void onSelfMoving(float x, float y, float screenX, float screenY) {

            }
        });

        // The vertical orientation given to the constructor is replaced right away, so the media
        // strip scrolls horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mediaEditRecyclerView.setLayoutManager(layoutManager);
        // Media strip adapter: each row shows a thumbnail chosen by media type and marks the
        // displayed media. Its items are the selected window's media list, set in setEditMode.
        mediaAdapter = new PayloadRecyclerAdapter<Media>(R.layout.item_content_recycleview) {
            @Override
            public void bindItem(ItemViewHolder holder, Media item) {
                Media media = item;
                holder.addClickableId(R.id.delete);
                holder.addClickableId(R.id.edit);
                // Rows are recycled, so the video flag is hidden for every row first and shown
                // again only for type 1, the type that also opens VideoFragment.
                holder.findView(R.id.videoFlag).setVisibility(View.INVISIBLE);

                // Types 1 and 2 load a real thumbnail from the file path through Glide; the other
                // known types show a fixed icon, and an unlisted type leaves whatever image the
                // recycled row held.
                if (media.getType() == 1) {
                    holder.findView(R.id.videoFlag).setVisibility(View.VISIBLE);
                    Glide.with(ProgramCreateActivity.this).load(media.getPath()).into((ImageView) holder.findView(R.id.content));
                } else if (media.getType() == 6) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_digital);

                } else if (media.getType() == 7) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_analog);
                } else if (media.getType() == 2) {
                    Glide.with(ProgramCreateActivity.this).load(media.getPath()).into((ImageView) holder.findView(R.id.content));
                } else if (media.getType() == 4) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_text);
                } else if (media.getType() == 20) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_rich_text);
                } else if (media.getType() == 14) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_url);
                } else if (media.getType() == 18) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_web);
                } else if (media.getType() == 5) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_weather);
                } else if (media.getType() == 12) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_count_down);
                } else if (media.getType() == 13) {
                    ((ImageView) holder.findView(R.id.content)).setImageResource(R.drawable.item_timing);
                }

                // The row at the selected window's display position gets a blue background and all
                // others a translucent black one, which is why the callers redraw the whole strip
                // whenever the display position changes.
                if (ProgramEditState.screen.getWindows().get(screenEditView.getCurrentSelectWindowIndex()).getDisplayMediaPosition() == holder.getAdapterPosition()) {
                    holder.findView(R.id.content).setBackgroundColor(getResources().getColor(R.color.blue));
                } else {
                    holder.findView(R.id.content).setBackgroundColor(getResources().getColor(R.color.black60));
                }
            }

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        };

        mediaEditRecyclerView.setAdapter(mediaAdapter);

        // A long press makes the pressed media the one shown in the selected window: it updates
        // the display position, rebinds the canvas view, redraws the strip highlight and rebuilds
        // the property tabs for that media type.
        mediaEditRecyclerView.addOnItemTouchListener(new ItemLongClickListener() {

            @Override
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                int currentWindowsIndex = screenEditView.getCurrentSelectWindowIndex();
                ProgramEditState.screen.getWindows().get(currentWindowsIndex).setDisplayMediaPosition(position);
                bindMediaView(ProgramEditState.screen.getWindows().get(currentWindowsIndex).getMediaList().get(position), currentWindowsIndex, false);
                screenEditView.invalidate();
                mediaAdapter.notifyDataSetChanged();
                showWindowDetail(ProgramEditState.screen.getWindows().get(currentWindowsIndex).getMediaList().get(position).getType());

            }
        });

        mediaEditRecyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Deleting the only media of a window removes the whole window from list and
                // canvas and leaves edit mode; the return skips the display position handling
                // below.
                if (view.getId() == R.id.delete) {
                    if (adapter.items.size() == 1) {
                        windowAdapter.deleteItem(screenEditView.getCurrentSelectWindowIndex());
                        screenEditView.removeEditChild(screenEditView.getCurrentSelectWindowIndex(), 1);
                        setEditMode(-1);
                        screenEditView.invalidate();
                        return;

                    }
                    // The display position is read before removal so the shift below can compare
                    // against it. Example: showing item 2 and deleting item 0 moves the display to
                    // 1; deleting item 3 leaves it at 2.
                    int currentWindowsIndex = screenEditView.getCurrentSelectWindowIndex();
                    int displayMediaPosition = ProgramEditState.screen.getWindows().get(currentWindowsIndex).getDisplayMediaPosition();
                    mediaAdapter.items.remove(position);
                    // 当前显示的媒体被删除，重新选中第一项并绑定数据
                    if (position == displayMediaPosition) {
                        ProgramEditState.screen.getWindows().get(currentWindowsIndex).setDisplayMediaPosition(0);
                        if (!ProgramEditState.screen.getWindows().get(currentWindowsIndex).getMediaList().isEmpty()) {
                            bindMediaView(ProgramEditState.screen.getWindows().get(currentWindowsIndex).getMediaList().get(0), currentWindowsIndex, false);
                        } else {
                            bindMediaView(null, currentWindowsIndex, false);
                        }
                    } else if (position < displayMediaPosition) {
                        ProgramEditState.screen.getWindows().get(currentWindowsIndex).setDisplayMediaPosition(displayMediaPosition - 1);
                    }


                    // Re-read after the adjustment, so the property tabs open for the media now
                    // displayed.
                    displayMediaPosition = ProgramEditState.screen.getWindows().get(currentWindowsIndex).getDisplayMediaPosition();
                    int type = ProgramEditState.screen.getWindows().get(currentWindowsIndex).getMediaList().get(displayMediaPosition).getType();
                    showWindowDetail(type);
                    mediaAdapter.notifyDataSetChanged();
                    screenEditView.invalidate();
                } else if (view.getId() == R.id.edit) {

                    // Edit first makes the tapped media the displayed one, so the editor opened
                    // next and the result handler both work on that position.
                    int currentWindowsIndex = screenEditView.getCurrentSelectWindowIndex();
                    ProgramWindow window = ProgramEditState.screen.getWindows().get(currentWindowsIndex);
                    window.setDisplayMediaPosition(position);
                    bindMediaView(window.getMediaList().get(position), currentWindowsIndex, false);
                    mediaAdapter.notifyDataSetChanged();
                    screenEditView.invalidate();
                    Media checkMedia = window.getMediaList().get(position);
                    // Text (4) and rich text (20) open NewTextActivity with the window index and a
                    // 1 in the "index" extra; image (2) and video (1) reopen the media picker;
                    // every other type opens AddContentActivity with type 1. All three use request
                    // code 1, which reaches the rebind branch of onActivityResult.
                    if (checkMedia.getType() == 4 || checkMedia.getType() == 20) { //  编辑所选媒体是文本媒体
                        int type = checkMedia.getType();
                        //  启动文本编辑页面
                        int[] data = new int[]{currentWindowsIndex, 1};
                        Intent intent1 = new Intent(ProgramCreateActivity.this, NewTextActivity.class);
                        intent1.putExtra("index", data);
                        intent1.putExtra("type", type);
                        startActivityForResult(intent1, 1);

                    } else if (checkMedia.getType() == 2 || checkMedia.getType() == 1) {
                        MediaChooseActivity.launch(ProgramCreateActivity.this, checkMedia.getType(), 1, currentWindowsIndex, 1);
                    } else {
                        Intent intent1 = new Intent(ProgramCreateActivity.this, AddContentActivity.class);
                        intent1.putExtra("lastSelect", currentWindowsIndex);
                        intent1.putExtra("type", 1);
                        startActivityForResult(intent1, 1);
                    }

                }
            }
        });

        // Starts drags from the media strip rows; the drag listener below does the moving.
        mediaEditRecyclerView.addOnItemTouchListener(new DragSource() {

        });

        // Reorders the media strip live while a row is dragged across it.
        mediaEditRecyclerView.setOnDragListener(new View.OnDragListener() {

            // Adapter position of the dragged row; it is updated after every move so successive
            // moves chain from the row's current place.
            public int dragFrom;

            @Override
            public boolean onDrag(View v, DragEvent event) {

                // Drags whose local state is not an Integer row position are refused; returning
                // false here stops further events of that drag reaching this view.
                Object state = event.getLocalState();
                if (!(state instanceof Integer))
                    return false;

                int switchPos = 0;
                int action = event.getAction();
                // While the pointer moves, finds the visible child under its x position and moves
                // the dragged item there.
                if (action == DragEvent.ACTION_DRAG_LOCATION) {
                    RecyclerView recyclerView = mediaEditRecyclerView;
                    float dx = event.getX();

                    final int childCount = recyclerView.getChildCount();
                    if (childCount != 0) {
                        // 第一个可见子项在列表中的位置
                        final int firstPosition = recyclerView.getChildViewHolder(recyclerView.getChildAt(0)).getAdapterPosition();
                        int position = 0;
                        while (position < childCount) {
                            View child = recyclerView.getChildAt(position);
                            // Right edges include translationX, so children still animating from
                            // an earlier move are measured where they are drawn.
                            if (dx < child.getRight() + child.getTranslationX()) {
                                switchPos = firstPosition + position;
                                break;
                            } else {
                                position += 1;
                            }
                            // A pointer past the last visible child targets the last item of the
                            // whole list.
                            if (position == childCount) {
                                switchPos = mediaAdapter.getItemCount() - 1;
                            }
                        }
                    }
                    // Example: items [A,B,C,D] with dragFrom 0 and the pointer over the third
                    // visible child gives switchPos 2; removing A and inserting it at 2 gives
                    // [B,C,A,D], and dragFrom becomes 2.
                    if (dragFrom != switchPos) {
                        List<Media> items = mediaAdapter.items;
                        items.add(switchPos, items.remove(dragFrom));
                        mediaAdapter.notifyItemMoved(dragFrom, switchPos);
                        dragFrom = switchPos;
                    }
                    LogUtil.error("log_tag", " curPos " + dragFrom + "   switchPos " + switchPos);

                } else if (action == DragEvent.ACTION_DRAG_STARTED) {
                    // The drag start records the starting position carried in the local state.
                    dragFrom = (Integer) state;
                }
                // Returning true keeps this view receiving the rest of the drag's events.
                return true;
            }
        });


    }

    /**
     * Style labels from the marquee_styles array, loaded in the layout pass; the index is the
     * stored marquee style, and style 0 means the extra marquee controls are hidden.
     */
    public String[] marqueeStyles;

    /**
     * The current pager and tab listeners are kept so showWindowDetail can detach them before it
     * wires new ones; otherwise each call would add another pair.
     */
    private TabLayout.TabLayoutOnPageChangeListener detailPageChangeListener;
    private TabLayout.ViewPagerOnTabSelectedListener detailTabSelectedListener;

    public ScaleView mScaleView;
    public FrameLayout mScrollFrameLayout;
    public Toolbar mToolbar;
    /**
     * Window list adapter, created in the layout pass; its item positions equal the window indexes
     * and the canvas child indexes.
     */
    public PayloadRecyclerAdapter<ProgramWindow> windowAdapter;
    public PayloadRecyclerAdapter<Media> mediaAdapter;

    public MissPopLinearlayout missPoplayout;
    public TabLayout mTabLayout;
    public ScreenEditView screenEditView;
    public TabLayout mTabLayoutWindows;
    public ForbidScrollPager window_detail_edit_view_pager;
    public ItemRemoveRecyclerView windowParamRecyclerView;
    public EditText windowXEdit;
    public EditText windowYEdit;
    public EditText windowWidthEdit;
    public EditText windowHeightEdit;
    public TextView screenWHData;
    public TextView tv_window_hint;
    public LinearLayout dataLinearLayout;
    public FrameLayout windowParamFrameLayout;
    public ImageView fullScreen_box;
    public ImageView cancelEdit_image;
    public View layoutMarqueeOther;
    public TextView marqueeStyle, marqueeMode, marqueeDensity, marqueeSpeed;
    public SeekBar marqueeDensitySeekBar, marqueeSpeedSeekBar;
    public EditText marqueeWidth;
    public ViewGroup layoutScreenSetting;
    public ImageView addWindow_image;
    public View screenBg;
    /**
     * Handed to MediaPopupHelper each time a window popup is opened.
     */
    public PopupWindow popupWindow;
    /**
     * True while a window is selected for editing; onBackPressed uses it to leave edit mode
     * instead of closing the editor.
     */
    public boolean windowEditing = false;
    public LinearLayout analogToolbar;
    public RecyclerView mediaEditRecyclerView;
    public RecyclerView rv_audio;

    @Override
    public int getLayoutId() {
        return R.layout.activity_program_create;
    }


    /**
     * Two kinds of result arrive here: request 1008 adds background audio, and any other request
     * (0 from add media, 1 from edit) rebinds the selected window's displayed media. Cancelled
     * results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1008) { // 设置背景音乐
                // Each returned path is matched to a stored Media; unknown files are registered as
                // new audio rows before being added.
                ArrayList<String> list = data.getStringArrayListExtra("mediaPaths");
                ScreenProperty screenProperty = ProgramEditState.screen.getJsonProperty();
                List<String> md5s = screenProperty.getAudioMd5s();
                for (String p : list) {
                    Media m = DBManager.instance().findMediaByPath(p);
                    if (m == null) {
                        // 数据库中没有该媒体，新建并保存
                        m = new Media();
                        // Type 3 is also the type addAudio passes to the media picker for this
                        // request.
                        m.setType(3);
                        m.setName(p.substring(p.lastIndexOf("/") + 1));
                        // New audio rows start with a fixed duration of 10 * 1000, in the same
                        // unit setDuration takes elsewhere.
                        m.setDuration((long) 10 * 1000);
                        m.setPath(p);
                        File file = new File(p);
                        m.setId(UUID.randomUUID().toString());
                        m.setName(file.getName());
                        m.setSize(file.length());
                        m.setMd5(CommonUtils.getFileMd5(file));
                        // The key combines content hash and byte size, for example an md5 followed
                        // by "-" and 204800, and that key is what the audio list stores.
                        m.setMd5AndLength(m.getMd5() + "-" + m.getSize());
                        DBManager.instance().saveMedia(m);
                    }
                    // The key goes into the property's list and the row into the audio adapter
                    // together, so the list and its rows stay in the same order.
                    md5s.add(m.getMd5AndLength());
                    audioAdapter.addItem(m);
                }
                screenProperty.setAudioMd5s(md5s);
                ProgramEditState.screen.setProperty(screenProperty);

            } else {
                // The returned media was added to the selected window's list by the other
                // activity, so the canvas view, property tabs and strip row are refreshed for the
                // window's current display position.
                int currentWindowsIndex = screenEditView.getCurrentSelectWindowIndex();
                ProgramWindow window = ProgramEditState.screen.getWindows().get(currentWindowsIndex);
                int position = window.getDisplayMediaPosition();
                // A window that still has no media is skipped, since get(position) would fail on
                // an empty list.
                if (window.getMediaList() != null && !window.getMediaList().isEmpty()) {
                    Media media = window.getMediaList().get(position);
                    bindMediaView(media, currentWindowsIndex, false);
                    showWindowDetail(media.getType());

                    mediaAdapter.notifyItemChanged(position);

                }


                // Every window row is refreshed with the "image" payload, so list thumbnails pick
                // up the new media without a full rebind.
                int size = windowAdapter.items.size();
                windowAdapter.notifyItemRangeChanged(0, size, "image");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a window at the top-left corner: the first window of a screen covers the whole screen,
     * later ones cover a quarter, for example 960x540 on a 1920x1080 screen.
     */
    public final void addWindow() {

        int w = ProgramEditState.screen.getWidth() / 2;
        int h = ProgramEditState.screen.getHeight() / 2;
        ProgramWindow powerWindow;
        String unique = UUID.randomUUID().toString();
        if (ProgramEditState.screen.getWindows().size() == 0) {
            powerWindow = new ProgramWindow(0, 0, ProgramEditState.screen.getWidth(), ProgramEditState.screen.getHeight());

        } else {
            powerWindow = new ProgramWindow(0, 0, w, h);
        }
        // Each window gets a random UUID as its id.
        powerWindow.setId(unique);
        // The canvas view is added before the list item, and both go last, so the new child index
        // and the new window index are equal.
        addWindowView(powerWindow);
        windowAdapter.addItem(powerWindow);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the layout buttons: upload, leaving edit mode, adding a window, toggling full size,
     * and deleting the selected window.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload: {
                uploadProgram();
            }

            break;
            case R.id.cancel_edit: {
                setEditMode(-1);
            }
            break;
            case R.id.add:
                addWindow();
                break;
            // Applies the full-size layout to the selected window; the box is shown selected while
            // the window is not at full size.
            case R.id.fullScreen: {
                screenEditView.applySelectLayout();
                fullScreen_box.setSelected(!screenEditView.isSelectFullSize());
            }
            break;
            // Removes the selected window from the list and the canvas by the same index, leaves
            // edit mode, then clears the media strip.
            case R.id.delete: {
                windowAdapter.deleteItem(screenEditView.getCurrentSelectWindowIndex());
                screenEditView.removeEditChild(screenEditView.getCurrentSelectWindowIndex(), 1);
                setEditMode(-1);

                // 清空数据
                mediaAdapter.items = new ArrayList<>();
                mediaAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens a colour picker without an alpha slider, starting from the current screen background
     * colour; the chosen colour is stored in the screen property and painted on both the canvas
     * and the view behind it.
     */
    public void setBorderColor() {
        ScreenProperty property = ProgramEditState.screen.getJsonProperty();
        int bgColor = property.getBackgroundColor();
        final ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setColor(bgColor);
        builder.setShowAlphaSlider(false);
        ColorPickerDialog colorPickerDialog = builder.create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                property.setBackgroundColor(color);
                ProgramEditState.screen.setProperty(property);

                screenEditView.setBackgroundColor(color);
                screenBg.setBackgroundColor(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        colorPickerDialog.show(getSupportFragmentManager(), "lastTag");
    }


    /**
     * Called by the canvas when a window's bounds change: converts edges to size (left 100 and
     * right 500 give width 400), stores position and size on the window and refreshes its row with
     * the "updateData" payload.
     */
    public ScreenEditView.OnViewMoveListener viewMoveListener = (left, top, right, bottom, windowIndex, fromUser) -> {
        int w = right - left;
        int h = bottom - top;
        ProgramWindow powerWindow = windowAdapter.items.get(windowIndex);
        powerWindow.setX(left);
        powerWindow.setY(top);
        powerWindow.setWidth(w);
        powerWindow.setHeight(h);
        windowAdapter.notifyItemRangeChanged(windowIndex, 1, "updateData");

        // The full-screen box tracks whether the window now covers the screen.
        fullScreen_box.setSelected(!screenEditView.isSelectFullSize());
        // Only moves made by the user are copied into the four edit fields. A field is written
        // only when its text differs, since setText would otherwise replace unchanged text and
        // reset its cursor.
        if (fromUser) {
            String x = String.valueOf(left);
            if (this.windowXEdit != null && this.windowXEdit.getText() != null) {
                if (!x.equals(this.windowXEdit.getText().toString()))
                    this.windowXEdit.setText(x);
                String y = String.valueOf(top);
                if (!y.equals(this.windowYEdit.getText().toString()))
                    this.windowYEdit.setText(y);
                String winWith = String.valueOf(w);
                if (!winWith.equals(this.windowWidthEdit.getText().toString()))
                    this.windowWidthEdit.setText(winWith);
                String winHeight = String.valueOf(h);
                if (!winHeight.equals(this.windowHeightEdit.getText().toString()))
                    this.windowHeightEdit.setText(winHeight);
            }
        }

    };


    public View.OnClickListener windowClickListener = v -> onSelectViewClick(v);


    /**
     * Finds the clicked view's child index on the canvas, which is also its window index, then
     * selects that window and opens its popup; a view that is not a current child is ignored.
     */
    public final void onSelectViewClick(View v) {
        for (int id = 0; id < screenEditView.getChildCount(); id++) {
            View tempView = screenEditView.getChildAt(id);
            if (v == tempView) {
                setEditMode(id);
                showWindowMenu(v, id, v.getContext());
                break;
            }
        }
    }

    /**
     * Single-choice dialog with the current mode preselected; the choice is stored in the screen
     * property, applied to the marquee helper and shown in the mode label.
     */
    public void chooseMarqueeMode() {
        ScreenProperty screenProperty = ProgramEditState.screen.getJsonProperty();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);  //先得到构造器
        builder.setSingleChoiceItems(marqueeModes, screenProperty.getMarqueeMode(), (dialog, which) -> {
            layoutMarqueeOther.setVisibility(screenProperty.getMarqueeStyle() == 0 ? View.GONE : View.VISIBLE);
            screenProperty.setMarqueeMode(which);
            screenEditView.marqueeHelper.setMode(which);
            ProgramEditState.screen.setProperty(screenProperty);
            marqueeMode.setText(marqueeModes[which]);
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Single-choice dialog for the marquee style: the extra controls show for any style but 0, the
     * helper loads the matching image, and the width field is refilled from the helper's height.
     */
    public void chooseMarqueeStyle() {
        ScreenProperty screenProperty = ProgramEditState.screen.getJsonProperty();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);  //先得到构造器
        builder.setSingleChoiceItems(marqueeStyles, screenProperty.getMarqueeStyle(), (dialog, which) -> {
            layoutMarqueeOther.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
            screenProperty.setMarqueeStyle(which);
            screenEditView.marqueeHelper.loadImage(which);
            ProgramEditState.screen.setProperty(screenProperty);
            marqueeStyle.setText(marqueeStyles[which]);
            marqueeWidth.setText(String.valueOf(screenEditView.marqueeHelper.getHeight()));
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Rebuilds the property pager for the selected window. The first tab is always an
     * EmptyFragment with window and layer controls, and the second is a property fragment chosen
     * by type and bound to the media at the display position and to the current canvas view.
     */
    public final void showWindowDetail(int type) {
        ProgramWindow window = ProgramEditState.screen.getWindows().get(screenEditView.getCurrentSelectWindowIndex());
        int position = window.getDisplayMediaPosition();
        Media media;
        // A window with no media gets a new blank Media, so the fragments still have an object to
        // bind.
        if (window.getMediaList().isEmpty()) {
            media = new Media();
        } else {
            media = window.getMediaList().get(position);
            media.getType();
        }

        // Each branch casts this view to the class bindMediaView creates for that type, so
        // bindMediaView must have run for the displayed media before this is called.
        View currentSelectView = screenEditView.getCurrentSelectView();

        EmptyFragment emptyFragment = new EmptyFragment();
        emptyFragment.windowListener = emptyFragmentListener;
        // Layer info is the selected window index and the total window count.
        emptyFragment.layerInfo = new int[]{this.screenEditView.getCurrentSelectWindowIndex(), this.screenEditView.getChildCount()};
        emptyFragment.layerListener = emptyFragmentCallback;
        emptyFragment.programWindow = window;
        emptyFragment.rootView = this.screenEditView;
        FragmentArrayStatePagerAdapter adapter;
        int[] resIds;
        Fragment[] fragments;

        // Type 0 shows only the window fragment plus a hint, with the property tab bar hidden.
        if (type == 0) {
            tv_window_hint.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.GONE);
            adapter = new FragmentArrayStatePagerAdapter(getSupportFragmentManager(), emptyFragment);
        } else {
            tv_window_hint.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            if (type == 1) { //显示视频
                resIds = new int[]{R.string.window, R.string.videoProperty};
                ImageView imageView = (ImageView) currentSelectView;
                VideoFragment videoFragment = new VideoFragment();
                videoFragment.previewImage = imageView;
                videoFragment.media = media;
                fragments = new Fragment[]{emptyFragment, videoFragment};

            } else if (type == 2) { //显示图片
                resIds = new int[]{R.string.window, R.string.photoProperty};
                ImageView imageView = (ImageView) currentSelectView;
                ImageviewFragment imageviewFragment = new ImageviewFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("media", media);
                imageviewFragment.previewView = imageView;
                imageviewFragment.setArguments(bundle);
                fragments = new Fragment[]{emptyFragment, imageviewFragment};
            } else if (type == 4) { // 文字属性
                resIds = new int[]{R.string.window, R.string.textProperty};
                fragments = new Fragment[]{emptyFragment, TextFragment.newInstance(media, (WordView) currentSelectView)};
            } else if (type == 5) {  // 天气界面
                resIds = new int[]{R.string.window, R.string.weatherProperty};
                WeatherView weatherView = (WeatherView) currentSelectView;
                WeatherPropertyFragment weatherFragment = new WeatherPropertyFragment();
                weatherFragment.media = media;
                weatherFragment.weatherView = weatherView;
                fragments = new Fragment[]{emptyFragment, weatherFragment};
            } else if (type == 12) {
                resIds = new int[]{R.string.window, R.string.count_down};
                PropertyView countDown = (PropertyView) currentSelectView;
                CountDownPropertyFragment countDownFragment = new CountDownPropertyFragment();
                countDownFragment.media = media;
                countDownFragment.wordView = countDown;
                fragments = new Fragment[]{emptyFragment, countDownFragment};

            } else if (type == 13) {
                resIds = new int[]{R.string.window, R.string.timing};
                TextPropertyView timing = (TextPropertyView) currentSelectView;
                CountDownPropertyFragment timingFragment = new CountDownPropertyFragment();
                timingFragment.media = media;
                timingFragment.wordView = timing;
                fragments = new Fragment[]{emptyFragment, timingFragment};
            } else if (type == 14) {
                resIds = new int[]{R.string.window, R.string.streamProperty};
                ImageView imageView = (ImageView) currentSelectView;
                StreamFragment streamFragment = new StreamFragment();
                streamFragment.previewImageView = imageView;
                streamFragment.media = media;
                fragments = new Fragment[]{emptyFragment, streamFragment};
            } else if (type == 6) {
                resIds = new int[]{R.string.window, R.string.digitalClock};
                DigitalClockView clockView = (DigitalClockView) currentSelectView;
                DigitalClockFragment digitalClockFragment = new DigitalClockFragment();
                digitalClockFragment.media = media;
                digitalClockFragment.clockView = clockView;
                fragments = new Fragment[]{emptyFragment, digitalClockFragment};
            } else if (type == 7) {
                resIds = new int[]{R.string.window, R.string.analogClock};
                AnalogClockView clockView = (AnalogClockView) currentSelectView;
                AnalogClockFragment analogClockFragment = new AnalogClockFragment();
                analogClockFragment.analogClockView = clockView;
                analogClockFragment.media = media;
                fragments = new Fragment[]{emptyFragment, analogClockFragment};
            } else if (type == 18) {
                resIds = new int[]{R.string.window, R.string.webProperty};
                WebPropertyView webView = (WebPropertyView) currentSelectView;
                WebFragment webFragment = new WebFragment();
                webFragment.webView = webView;
                webFragment.media = media;
                fragments = new Fragment[]{emptyFragment, webFragment};
            } else if (type == 20) {
                resIds = new int[]{R.string.window, R.string.textProperty};
                RichTextFragment richRichTextFragment = RichTextFragment.newInstance(media, (RichTextView) currentSelectView, window);
                fragments = new Fragment[]{emptyFragment, richRichTextFragment};
            } else {
                // An unlisted type still gets two tab slots, but both titles and both fragments
                // are left empty.
                resIds = new int[2];
                fragments = new Fragment[2];
            }
            // Tab titles are rebuilt for every type, so the tab count always matches the fragment
            // count.
            setupTabs(mTabLayout, getLayoutInflater(), resIds);
            adapter = new FragmentArrayStatePagerAdapter(getSupportFragmentManager(), fragments);
        }
        // Listeners from the previous call are removed before new ones are added, so pager and
        // tabs stay linked one to one across repeated calls.
        window_detail_edit_view_pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        window_detail_edit_view_pager.removeOnPageChangeListener(detailPageChangeListener);
        mTabLayout.removeOnTabSelectedListener(detailTabSelectedListener);
        detailPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        detailTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(window_detail_edit_view_pager);
        window_detail_edit_view_pager.addOnPageChangeListener(detailPageChangeListener);
        mTabLayout.addOnTabSelectedListener(detailTabSelectedListener);
        // Opens the second tab, the media property page, when it exists.
        TabLayout.Tab f = mTabLayout.getTabAt(1);
        if (f != null)
            f.select();
    }

    /**
     * Window listener handed to each EmptyFragment; it carries this activity so the fragment's
     * watchers can reach the canvas.
     */
    public EmptyFragment.WindowListener emptyFragmentListener = new WindowLayoutController(this) {

    };
    /**
     * Layer callbacks from EmptyFragment that switch panels and toolbars of this activity.
     */
    public EmptyFragment.LayerListener emptyFragmentCallback = new EmptyFragment.LayerListener() {
        @Override
        public void setEditMode(boolean mod) {
            windowEditing = mod;
        }

        @Override
        public void enterWindowMoreEditPage(boolean isOrEdit) {
            if (isOrEdit) {
                layoutScreenSetting.setVisibility(View.GONE);
                windowParamFrameLayout.setVisibility(View.VISIBLE);
            } else {
                windowParamFrameLayout.setVisibility(View.GONE);
                layoutScreenSetting.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showEditBottomPage(boolean is) {
            if (is) {
                mToolbar.setVisibility(View.GONE);
                analogToolbar.setVisibility(View.VISIBLE);
                cancelEdit_image.setImageResource(R.drawable.finish);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
                analogToolbar.setVisibility(View.GONE);
                cancelEdit_image.setImageResource(R.drawable.return_back);
            }
        }

        @Override
        public void showWindowDetailPage(boolean is) {
            mScrollFrameLayout.setVisibility(is ? View.VISIBLE : View.GONE);
        }

        @Override
        public void changeMediaItem(String md5AndLength, Bitmap drawBitmap) {
            int position = ProgramEditState.screen.indexOfMedia(md5AndLength);
            int currentSelectWindowIndex = screenEditView.getCurrentSelectWindowIndex();
            if (position != -1) {
                ProgramEditState.screen.getWindows().get(currentSelectWindowIndex).setDisplayMediaPosition(position);
            }
            mediaAdapter.notifyDataSetChanged();

            screenEditView.invalidate();
        }
    };


    /**
     * A position of 0 or more selects that window, switches to the editing toolbar and loads its
     * media list into the strip. A negative position deselects, saves a canvas snapshot as the
     * screen thumbnail and clears the strip.
     */
    public final void setEditMode(int editViewPosition) {
        if (editViewPosition >= 0) {
            windowEditing = true;
            mToolbar.setVisibility(View.GONE);
            analogToolbar.setVisibility(View.VISIBLE);
            screenEditView.setSelectView(editViewPosition);

            // The strip is given the window's own media list, so removals in the strip's delete
            // handler change the window's list too.
            mediaAdapter.setItems(ProgramEditState.screen.getWindows().get(editViewPosition).getMediaList());
        } else {
            windowEditing = false;
            mToolbar.setVisibility(View.VISIBLE);
            analogToolbar.setVisibility(View.GONE);
            screenEditView.setSelectView(editViewPosition);


            // 设置图片预览
            screenEditView.setDrawingCacheEnabled(true);   //设置是否允许view生成一个缓存的bitmap，如果这个和下面的方法被设为true，那么getDrawingCache()方法返回一个view的缓存bitmap。
            // Destroying the cached bitmap makes getDrawingCache build a fresh one from the
            // current canvas instead of returning an older snapshot.
            screenEditView.destroyDrawingCache();
            //获取view的缓存bitmap，这个方法和上面的方法在view里面有默认的false实现。第一个会改变view的缓存默认状态 第二个方法，默认返回值是null.
            Bitmap bitmap = screenEditView.getDrawingCache();
            // A screen without a thumbnail name uses its id, so the file under THUMB_DIR has a
            // stable name across saves.
            if (TextUtils.isEmpty(ProgramEditState.screen.getThumb()))
                ProgramEditState.screen.setThumb(ProgramEditState.screen.getId());
            Thumbnails.saveBitmap(bitmap, new File(Consts.Paths.THUMB_DIR, ProgramEditState.screen.getThumb()));

            // A new empty list replaces the strip's items, so the last window's media list is no
            // longer reachable from the strip.
            mediaAdapter.items = new ArrayList<>();
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the canvas view for one window: its type follows the displayed media, and it is
     * placed with the window's size and position as frame margins and appended as the last child.
     */
    public final void addWindowView(ProgramWindow window) {
        Media media;
        if (window.getMediaList() != null && !window.getMediaList().isEmpty()) {
            int position = window.getDisplayMediaPosition();
            // 显示位置越界时取最后一项
            if (position > window.getMediaList().size() - 1) {
                position = window.getMediaList().size() - 1;
                window.setDisplayMediaPosition(position);
            }
            media = window.getMediaList().get(position);
        } else {
            media = null;
        }
        View view;
        // Windows without media, and media of types 1, 2 and 14, are shown as ImageViews stretched
        // to fit; the others get their own view class.
        if (media != null && media.getType() != 2 && media.getType() != 1 && media.getType() != 14) {
            if (media.getType() == 7) {
                view = new AnalogClockView(this);
            } else if (media.getType() == 6) {
                view = new DigitalClockView(this);
            } else if (media.getType() == 4) {
                view = new WordView(this);
            } else if (media.getType() == 5) {
                view = new WeatherView(this);
            } else if (media.getType() == 12) {
                view = new PropertyView(this);
            } else if (media.getType() == 13) {
                view = new TextPropertyView(this);
            } else if (media.getType() == 18) {
                view = new WebPropertyView(this);
            } else {
                // Any type not handled here logs and returns before a view is added, which leaves
                // that window without a canvas child.
                if (media.getType() != 20) {
                    LogUtil.error("log_tag", " please add type to show");
                    return;
                }
                view = new RichTextView(this);
            }
        } else {
            ImageView imageView = new ImageView(this);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // The MATCH_PARENT values are overwritten right away with the window's own size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.width = window.getWidth();
        params.height = window.getHeight();
        params.leftMargin = window.getX();
        params.topMargin = window.getY();
        view.setLayoutParams(params);
        screenEditView.addView(view);
        view.setOnClickListener(this::onSelectViewClick);
        // force is true, so binding the content does not change the canvas selection while views
        // are being created.
        bindMediaView(media, screenEditView.getChildCount() - 1, true);
    }

    /**
     * Opens the media popup for window index over the given view. Its callbacks step the display
     * position back or forward within the media list, stopping at either end, or open
     * AddContentActivity with request code 0.
     */
    public final void showWindowMenu(View view, int index, Context context) {

        new MediaPopupHelper(context, popupWindow, ProgramEditState.screen, index, view, missPoplayout, windowScale, new PopupCallback() {
            @Override
            public void onPrevious(PopupWindow popupWindow, List<Media> list) {
                // At the first media there is nothing before it, so the call does nothing.
                int position = ProgramEditState.screen.getWindows().get(index).getDisplayMediaPosition();
                if (position == 0) {
                    return;
                }
                position = position - 1;
                bindMediaView(list.get(position), index, false);
                ProgramEditState.screen.getWindows().get(index).setDisplayMediaPosition(position);
                screenEditView.invalidate();
                showWindowDetail(list.get(position).getType());
                mediaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddMedia(PopupWindow popupWindow, List<Media> list) {
                // Request 0 reaches the rebind branch of onActivityResult; the popup is dismissed
                // once the activity is launched.
                Intent intent1 = new Intent(context, AddContentActivity.class);
                intent1.putExtra("lastSelect", index);
                intent1.putExtra("type", 0);
                startActivityForResult(intent1, 0);
                popupWindow.dismiss();

            }

            @Override
            public void onNext(PopupWindow popupWindow, List<Media> list) {
                int position = ProgramEditState.screen.getWindows().get(index).getDisplayMediaPosition();
                // At the last media there is nothing after it, so the call does nothing.
                if (position == ProgramEditState.screen.getWindows().get(index).getMediaList().size() - 1) {
                    return;
                }
                position = position + 1;
                bindMediaView(list.get(position), index, false);
                ProgramEditState.screen.getWindows().get(index).setDisplayMediaPosition(position);
                screenEditView.invalidate();
                showWindowDetail(list.get(position).getType());
                mediaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddMedia(PopupWindow popupWindow) {
                Intent intent2 = new Intent(context, AddContentActivity.class);
                intent2.putExtra("lastSelect", index);
                intent2.putExtra("type", 0);
                startActivityForResult(intent2, 0);
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Shows media on the canvas child at viewIndex. A child of the right class is reused;
     * otherwise a new view of that class takes its place at the same index with the same layout
     * params. After drawing, a fresh drawing cache is sent to the window list row as a payload.
     * With force false the view also becomes the canvas's current selection.
     */
    public final void bindMediaView(Media media, int viewIndex, boolean force) {
        // Callers pass indexes of existing children, since the getLayoutParams calls below need a
        // view at this index.
        View canvasView = screenEditView.getChildAt(viewIndex);
        if (media == null || media.getType() == 1 || media.getType() == 2 || media.getType() == 14) {
            ImageView imageView;
            // An existing ImageView is kept, so its listener and scale type stay as they were.
            if (canvasView instanceof ImageView) {  // 旧view 不覆盖
                imageView = (ImageView) canvasView;
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams);
                // A new ImageView takes its scale type from the media's VideoProperty: 1 stretches
                // the image, any other value fits it centred.
                VideoProperty videoProperty = (VideoProperty) media.getJsonProperty();
                imageView.setScaleType(videoProperty.getScaleType() == 1 ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> onSelectViewClick(v));
                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(imageView, viewIndex);
            }

            // Windows without media show an add icon on a blue background.
            if (media == null) {
                imageView.setImageResource(R.drawable.ic_menu_add);
                imageView.setBackgroundColor(getResources().getColor(R.color.line_blue));

                // Posted so the cache is rebuilt after the view has drawn its new content.
                imageView.post(() -> {
                    imageView.destroyDrawingCache();
                    imageView.buildDrawingCache();
                    windowAdapter.notifyItemRangeChanged(viewIndex, 1, canvasView.getDrawingCache());
                });
            } else if (media.getType() == 14) {
                imageView.setImageResource(R.drawable.stream);
                imageView.setBackgroundColor(getResources().getColor(R.color.line_blue));

            } else {

                // Glide decodes the image at 500x500 instead of the file's full size; when the
                // load finishes the drawable goes both to the canvas view and to the window row.
                int mWidth = 500;
                int mHeight = 500;
                AppRequestBuilder request = (AppRequestBuilder) Glide.with(this).load(media.getPath());
                request.override(mWidth, mHeight);
                request.into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Drawable drawable = (Drawable) resource;
                        imageView.setImageDrawable(drawable);
                        windowAdapter.notifyItemChanged(viewIndex, drawable);
                    }

                });
            }


            // Selection is moved only for user-driven binds; addWindowView passes true so building
            // the canvas does not select each window in turn.
            if (!force)
                screenEditView.setCurrentSelectView(imageView);


        } else if (media != null && media.getType() == 4) {
            WordView wordView;
            if (canvasView instanceof WordView) {
                wordView = (WordView) canvasView;

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                wordView = new WordView(this);
                wordView.setLayoutParams(layoutParams);
                wordView.setOnClickListener(v -> onSelectViewClick(v));

                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(wordView, viewIndex);
            }
            // The text view draws from the media's TextProperty and is made not focusable so it
            // does not take focus inside the canvas.
            wordView.setProperty((TextProperty) media.getJsonProperty());

            wordView.setFocusable(false);
            wordView.post(() -> {
                wordView.destroyDrawingCache();
                wordView.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, wordView.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(wordView);
        } else if (media != null && media.getType() == 20) {
            RichTextView wordView;
            if (canvasView instanceof RichTextView) {
                wordView = (RichTextView) canvasView;

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                wordView = new RichTextView(this);
                wordView.setLayoutParams(layoutParams);
                wordView.setOnClickListener(this::onSelectViewClick);
                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(wordView, viewIndex);
            }
            RichTextProperty property = (RichTextProperty) media.getJsonProperty();
            // Rich text renders at the canvas's current size, with background and foreground media
            // looked up by the keys stored in the property.
            wordView.render(property, screenEditView.getWidth(), screenEditView.getHeight(), DBManager.instance().findMedia(property.getBgMd5AndLength()), DBManager.instance().findMedia(property.getFgMd5AndLength()));

            wordView.setFocusable(false);
            wordView.post(() -> {
                wordView.destroyDrawingCache();
                wordView.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, wordView.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(wordView);
        } else if (media != null && media.getType() == 5) { // 天气
            WeatherView weatherView;
            if (canvasView instanceof WeatherView) {
                weatherView = (WeatherView) canvasView;

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                weatherView = new WeatherView(this);
                weatherView.setLayoutParams(layoutParams);
                weatherView.setOnClickListener(this::onSelectViewClick);

                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(weatherView, viewIndex);
            }
            weatherView.setProperty((WeatherProperty) media.getJsonProperty());

            weatherView.setFocusable(false);
            weatherView.post(() -> {
                weatherView.destroyDrawingCache();
                weatherView.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, weatherView.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(weatherView);
        } else if (media != null && media.getType() == 12) { // 倒计时
            PropertyView countDown;
            // An exact class match is required here, so a subclass instance found at this index is
            // replaced instead of reused.
            if (canvasView != null && canvasView.getClass() == PropertyView.class) {
                countDown = (PropertyView) canvasView;
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                countDown = new PropertyView(this);
                countDown.setLayoutParams(layoutParams);
                countDown.setOnClickListener(this::onSelectViewClick);

                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(countDown, viewIndex);
            }
            countDown.setProperty((CountDownProperty) media.getJsonProperty());

            countDown.setFocusable(false);
            countDown.post(() -> {
                countDown.destroyDrawingCache();
                countDown.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, countDown.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(countDown);

        } else if (media != null && media.getType() == 13) { // 计时
            TextPropertyView timing;
            if (canvasView instanceof TextPropertyView) {
                timing = (TextPropertyView) canvasView;
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                timing = new TextPropertyView(this);
                timing.setLayoutParams(layoutParams);
                timing.setOnClickListener(this::onSelectViewClick);

                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(timing, viewIndex);
            }
            // Timing (13) is fed the same CountDownProperty type as the countdown (12), but drawn
            // by a TextPropertyView.
            timing.setProperty((CountDownProperty) media.getJsonProperty());

            timing.setFocusable(false);
            timing.post(() -> {
                timing.destroyDrawingCache();
                timing.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, timing.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(timing);

        } else if (media != null && media.getType() == 6) { // 数字时钟
            DigitalClockView digitalClockView;
            if (canvasView instanceof DigitalClockView) {
                digitalClockView = (DigitalClockView) canvasView;

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                digitalClockView = new DigitalClockView(this);
                digitalClockView.setLayoutParams(layoutParams);
                digitalClockView.setOnClickListener(this::onSelectViewClick);

                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(digitalClockView, viewIndex);
            }
            digitalClockView.setProperty((DigitalClockProperty) media.getJsonProperty());

            digitalClockView.post(() -> {
                digitalClockView.destroyDrawingCache();
                digitalClockView.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, digitalClockView.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(digitalClockView);
        } else if (media != null && media.getType() == 7) { // 模拟时钟
            AnalogClockView analogClockView;
            if (canvasView instanceof AnalogClockView) {
                analogClockView = (AnalogClockView) canvasView;

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                analogClockView = new AnalogClockView(this);
                analogClockView.setLayoutParams(layoutParams);
                analogClockView.setOnClickListener(this::onSelectViewClick);

                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(analogClockView, viewIndex);
            }
            analogClockView.setProperty((AnalogClockProperty) media.getJsonProperty());

            analogClockView.post(() -> {
                analogClockView.destroyDrawingCache();
                analogClockView.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, analogClockView.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(analogClockView);
        } else if (media != null && media.getType() == 18) { // 网页
            WebPropertyView webPropertyView;
            if (canvasView instanceof WebPropertyView) {
                webPropertyView = (WebPropertyView) canvasView;
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) canvasView.getLayoutParams();
                webPropertyView = new WebPropertyView(this);
                webPropertyView.setLayoutParams(layoutParams);
                webPropertyView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 执行点击
                        onSelectViewClick(v);
                        // 不要拦截 网页事件
                        return false;

                    }
                });
                screenEditView.removeEditChild(viewIndex, 0);
                screenEditView.addView(webPropertyView, viewIndex);
            }
            webPropertyView.setProperty((WebProperty) media.getJsonProperty());
            // Focus is moved back to the canvas after the web view is set up.
            screenEditView.requestFocus();
            webPropertyView.post(() -> {
                webPropertyView.destroyDrawingCache();
                webPropertyView.buildDrawingCache();
                windowAdapter.notifyItemRangeChanged(viewIndex, 1, webPropertyView.getDrawingCache());
            });
            if (!force)
                screenEditView.setCurrentSelectView(webPropertyView);
        }


    }

    /**
     * Clears the tab bar, then adds one custom tab per string resource in order, so repeated calls
     * never stack tabs.
     */
    public final void setupTabs(TabLayout mTabLayout, LayoutInflater layoutInflater, int[] resIds) {
        mTabLayout.removeAllTabs();
        for (int i = 0, resIdsLength = resIds.length; i < resIdsLength; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            // Tabs are inflated without a parent, since the tab takes the view as its custom view.
            View tabView = layoutInflater.inflate(R.layout.tab_window_param, null);
            tab.setCustomView(tabView);
            TextView name = (TextView) tabView.findViewById(R.id.tv_tab);
            name.setText(resIds[i]);
            mTabLayout.addTab(tab);
        }
    }

    /**
     * Opens the media picker for audio, type 3, with request code 1008, so the result goes to the
     * background-audio branch of onActivityResult.
     */
    public void addAudio() {
        MediaChooseActivity.launch(this, 3, 2, this.screenEditView.getCurrentSelectWindowIndex(), 1008);
    }

    /**
     * A screen without windows only gets a toast; otherwise an UploadProgressDialog is created for
     * the current screen.
     */
    public final void uploadProgram() {
        if (ProgramEditState.screen.getWindows().isEmpty()) {
            ToastUtil.showToast(context, getString(R.string.add_window_hint), 0);
            return;
        }

        UploadProgressDialog progressDialog = new UploadProgressDialog(context, ProgramEditState.screen);

    }

    /**
     * While a window is selected, back only leaves edit mode. Otherwise a snapshot of the preview
     * is saved as the thumbnail and the program is saved through DBManager before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        if (windowEditing) {
            setEditMode(-1);
        } else {
            mScaleView.destroyDrawingCache();
            // Destroying the cache first forces the snapshot to show the current canvas instead of
            // an older cached bitmap.
            mScaleView.setDrawingCacheEnabled(true);   //设置是否允许view生成一个缓存的bitmap，如果这个和下面的方法被设为true，那么getDrawingCache()方法返回一个view的缓存bitmap。
            Bitmap bitmap = mScaleView.getDrawingCache(); //获取view的缓存bitmap，这个方法和上面的方法在view里面有默认的false实现。第一个会改变view的缓存默认状态 第二个方法，默认返回值是null.
            // Only a null thumbnail name is replaced here, whereas setEditMode also replaces an
            // empty one.
            if (ProgramEditState.screen.getThumb() == null)
                ProgramEditState.screen.setThumb(ProgramEditState.screen.getId());


            // The program is saved only when the snapshot bitmap was produced; without it a
            // failure toast is shown, and the activity still closes.
            if (bitmap != null) {
                Thumbnails.saveBitmap(bitmap, new File(Consts.Paths.THUMB_DIR, ProgramEditState.screen.getThumb()));
                ProgramEditState.setScreen(DBManager.instance().saveProgram(ProgramEditState.screen, true));
                mScaleView.setDrawingCacheEnabled(false);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.screen_shot_fail), 0);
            }


            super.onBackPressed();
        }
    }

    /**
     * The window listener of EmptyFragment: its position and size watchers reach this activity's
     * canvas through it.
     */
    public static class WindowLayoutController implements EmptyFragment.WindowListener {
        /**
         * Activity the listener reaches; held for the listener's whole life, which matches the
         * activity that creates it.
         */
        public final ProgramCreateActivity activity;

        public WindowLayoutController(ProgramCreateActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The edit listener of the canvas: ScreenEditView reaches this activity through it when the
     * selected window changes.
     */
    public static class EditChangedCallback implements ScreenEditView.OnEditChangedListener {
        /**
         * Activity the canvas callbacks reach; the anonymous subclass in initViews overrides every
         * method with an empty body.
         */
        public final ProgramCreateActivity activity;

        public EditChangedCallback(ProgramCreateActivity activity) {
            this.activity = activity;
        }

        /**
         * Default no-op bodies, so a subclass overrides only the events it needs.
         */
        public void onTextChanged(String data) {
        }

        public void onGainFocus(ViewGroup editView) {
        }

        public void onViewTouched(boolean touched) {
        }

        public void onLoseFocus(ViewGroup editView) {
        }

        public void onSelfMoved(boolean move, float x, float y, float screenX, float screenY) {
        }

        public void onSelfMoving(float x, float y, float screenX, float screenY) {
        }
    }

    /**
     * A long press on a media row starts a drag of that row; the media list's drag listener moves
     * it where it is dropped.
     */
    public static class DragSource extends DragStartListener {
    }

    /**
     * Actions of the window popup: show the previous or next media, or add media to the window.
     */
    public interface PopupCallback extends MediaPopupHelper.PopupActionListener {
        /**
         * Called by the popup to step back to the media before the displayed one of the given
         * list.
         */
        void onPrevious(PopupWindow popupWindow, List<Media> list);

        /**
         * Called by the popup to step forward to the media after the displayed one.
         */
        void onNext(PopupWindow popupWindow, List<Media> list);

        /**
         * Add media while the popup also passes the window's media list.
         */
        void onAddMedia(PopupWindow popupWindow, List<Media> list);

        /**
         * Add media without a list; the implementation in showWindowMenu handles it exactly like
         * the list variant.
         */
        void onAddMedia(PopupWindow popupWindow);
    }
}
