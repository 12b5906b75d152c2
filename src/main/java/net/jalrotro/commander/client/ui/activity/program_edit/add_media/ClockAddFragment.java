/*
 * Lists four clock kinds: digital, analog, count down and count up. A long press builds a Media
 * for the chosen kind and appends it to, or swaps it into, the media list of the window chosen by
 * the host activity. initViews reads the shared selection state, loads that window from
 * ProgramEditState, fills the list and installs the long-press handler. createMedia builds each
 * Media with default properties, some taken from the fields set in the constructor. Any long press
 * then sets RESULT_OK and closes the activity.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.pager.IdName;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.DividerItemDecoration;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;
import app.programedit.ui.ProgramEditState;
import net.jalrotro.commander.client.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.AnalogClockProperty;
import net.jalrotro.commander.model.property.CountDownProperty;
import net.jalrotro.commander.model.property.DigitalClockProperty;

public class ClockAddFragment extends BaseFragment {
    public RecyclerView mRecyclerView;
    public PayloadRecyclerAdapter<IdName> adapter;
    /**
     * This is the activity's static array, not a copy: index 0 is the window index and index 1 is
     * the mode (0 adds, any other value replaces).
     */
    public int[] selectionState;
    public ArrayList<IdName> items;



    /**
     * These are the defaults read by createMedia. The hand and circle colors and textColor are
     * used only for the analog clock; the other kinds use Color.WHITE for text. textSize is
     * applied to all four kinds.
     */
    public int hourHandColor;
    public int minHandColor;
    public int secHandColor;
    public int textSize;
    public int textColor;

    public int hourCircleColor;
    public int minCircleColor;

    /**
     * 待更改的播放的窗口
     */
    public ProgramWindow window;
    /**
     * The handler adds to or replaces in this list, and the window's display position is updated
     * alongside it.
     */
    public List<Media> mediaList;

    public ClockAddFragment() {
        this.hourHandColor=0xffff0000;
        this.minHandColor=0xff00ff00;
        this.secHandColor=0xff0000ff;
        this.textSize=20;
        this.textColor=0xffffffff;

        this.hourCircleColor=0xffff0000;
        this.minCircleColor=0xff63db7c;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initViews() {
        selectionState = AddContentActivity.selectionState;

        // selectionState[0] must be a valid index into the screen's windows, or get throws. The
        // element must also be a ProgramWindow, or the cast fails.
        window = (ProgramWindow) ProgramEditState.screen.getWindows().get(selectionState[0]);
        mediaList = window.getMediaList();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each IdName carries a drawable resource id in id and a label in name.
        adapter = new PayloadRecyclerAdapter<IdName>(R.layout.item_fragment_photo) {
            @Override
            public void bindItem(ItemViewHolder holder, IdName item) {
                ((ImageView) holder.findView(R.id.image)).setImageResource(item.id);
                ((TextView) holder.findView(R.id.text)).setText(item.name);
            }
        };


        mRecyclerView.setAdapter(adapter);
        Context context = getContext();
        // The paint and drawable are created only when the decoration has none. The drawable is
        // read from the theme attribute at ATTRS index 0, and the TypedArray is recycled right
        // after that read.
        DividerItemDecoration divider = new DividerItemDecoration();
        divider.dividerSize = 6;
        if (divider.dividerPaint == null) {
            divider.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            divider.dividerPaint.setStyle(Paint.Style.FILL);
        }
        divider.dividerPaint.setColor(0xffcdcdcd);
        if (divider.divider == null) {
            TypedArray array = context.obtainStyledAttributes(DividerItemDecoration.ATTRS);
            divider.divider = array.getDrawable(0);
            array.recycle();
        }
        mRecyclerView.addItemDecoration(divider);

        // The list positions 0 to 3 must stay in this order, because the long-press switch and
        // createMedia both map position 0 to digital, 1 to analog, 2 to count down and 3 to count
        // up.
        items = new ArrayList<>();
        items.add(new IdName(R.drawable.item_digital,getString(R.string.digitalClock)));
        items.add(new IdName(R.drawable.item_analog,getString(R.string.analogClock)));
        items.add(new IdName(R.drawable.item_count_down,getString(R.string.count_down)));
        items.add(new IdName(R.drawable.item_timing,getString(R.string.timing)));

        // 数字时钟，模拟时钟  ,倒计时，计时器
        adapter.replaceAll(items);

        mRecyclerView.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, final int position) {
                // Read before any change. In replace mode this is the slot being overwritten, and
                // it must be a valid index of mediaList or remove throws.
                int displayMediaPosition = window.getDisplayMediaPosition();
                switch (position){
                    case 0:
                        Media mediaDigital = createMedia(position);
                        // In add mode the media is appended and becomes the displayed one; for
                        // example, with a size of 3 it lands at index 3 and the display position
                        // becomes 3. In replace mode, remove and then insert at the same index
                        // keep both the list length and the display position unchanged.
                        if(ClockAddFragment.this.selectionState[1]==0){
                            mediaList.add(mediaDigital);
                            window.setDisplayMediaPosition(mediaList.size()-1);
                        }else {
                            mediaList.remove(displayMediaPosition);
                            mediaList.add(displayMediaPosition, mediaDigital);
                        }

                        break;
                    case 1:
                        Media mediaAnalog = createMedia(position);
                        if(ClockAddFragment.this.selectionState[1]==0){
                            mediaList.add(mediaAnalog);
                            window.setDisplayMediaPosition(mediaList.size()-1);
                        }else {
                            mediaList.remove(displayMediaPosition);
                            mediaList.add(displayMediaPosition, mediaAnalog);
                        }
                        break;
                    case 2:
                        // 倒计时
                        Media mediaCountDown = createMedia(position);
                        if(ClockAddFragment.this.selectionState[1]==0){
                            mediaList.add(mediaCountDown);
                            window.setDisplayMediaPosition(mediaList.size()-1);
                        }else {
                            mediaList.remove(displayMediaPosition);
                            mediaList.add(displayMediaPosition, mediaCountDown);
                        }
                        break;
                    case 3:
                        // 计时器
                        Media mediaTiming = createMedia(position);
                        if(ClockAddFragment.this.selectionState[1]==0){
                            mediaList.add(mediaTiming);
                            window.setDisplayMediaPosition(mediaList.size()-1);
                        }else {
                            mediaList.remove(displayMediaPosition);
                            mediaList.add(displayMediaPosition, mediaTiming);
                        }
                        break;
                }
                // No data intent is returned. The change already lives in the window's media list,
                // so the caller only needs the OK code.
                ClockAddFragment.this.getActivity().setResult(Activity.RESULT_OK);
                ClockAddFragment.this.getActivity().finish();
            }
        });
    }

    // 按所选类型创建 Media
    public Media createMedia(int position){
        Media media = new Media();
        // A fresh random UUID string is used each time, so replacing a media also gives it a new
        // id.
        media.setId(UUID.randomUUID().toString());

        // 数字时钟，模拟时钟  ,倒计时，计时器
        switch (position){
            case 0:
                // 数字时钟
                media.setType(6);
                media.setName("数字时钟");
                DigitalClockProperty digitalProperty = new DigitalClockProperty();
                digitalProperty.setTextColor(Color.WHITE);
                digitalProperty.setTextSize(textSize);
                // The device's default time zone at creation time is stored in the property.
                digitalProperty.setTzId(TimeZone.getDefault().getID());

                digitalProperty.setDateStyle("yyyy/MM/dd");
                digitalProperty.setShowTime(true);
                digitalProperty.setShowWeek(false);
                digitalProperty.setShowLunar(false);
                digitalProperty.setSingleLine(false);
                digitalProperty.setGravity(Gravity.CENTER);
                media.setProperty(digitalProperty);
                break;
            case 1:
                AnalogClockProperty analogProperty = new AnalogClockProperty();
                analogProperty.setHourCircleColor(hourCircleColor);
                analogProperty.setMinCircleColor(minCircleColor);
                analogProperty.setHourHandColor(hourHandColor);
                analogProperty.setMinHandColor(minHandColor);
                analogProperty.setSecHandColor(secHandColor);
                analogProperty.setShowText(true);
                analogProperty.setTextSize(textSize);
                analogProperty.setTzId(TimeZone.getDefault().getID());
                analogProperty.setTextColor(textColor);

                // 模拟时钟
                media.setType(7);
                media.setName("模拟时钟");
                media.setProperty(analogProperty);
                break;
            case 2:
                // 倒计时
                CountDownProperty countDownProperty = new CountDownProperty();
                countDownProperty.setTextColor(Color.WHITE);
                countDownProperty.setTextSize(textSize);
                countDownProperty.setShowSecond(true);
                countDownProperty.setShowMinute(true);
                countDownProperty.setShowHour(true);
                countDownProperty.setShowDay(true);

                Calendar calendar = Calendar.getInstance();
                // Calendar.set leaves the milliseconds from getInstance untouched. Dividing by
                // 1000 turns epoch milliseconds into seconds and drops those leftover
                // milliseconds.
                calendar.set(2025, Calendar.FEBRUARY,1,0,0,0);
                countDownProperty.setAbsoluteTime(calendar.getTimeInMillis()/1000);
                // Count down sets both an absolute and a relative time and turns the relative-time
                // flag on below. Count up turns the flag off and gives no relative time.
                countDownProperty.setRelativeTime(60);
                countDownProperty.setStyle(1);
                countDownProperty.setText("倒计时");
                countDownProperty.setIsRelativeTime(true);
                countDownProperty.setSingleLine(true);

                media.setType(12);
                media.setName("倒计时");
                media.setProperty(countDownProperty);
                break;
            case 3:
                // 计时器 类比倒计时
                CountDownProperty timingProperty = new CountDownProperty();
                timingProperty.setTextColor(Color.WHITE);
                timingProperty.setTextSize(textSize);
                timingProperty.setShowSecond(true);
                timingProperty.setShowMinute(true);
                timingProperty.setShowHour(true);
                timingProperty.setShowDay(true);

                timingProperty.setIsRelativeTime(false);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(2020, Calendar.JANUARY,1,0,0,0);
                timingProperty.setAbsoluteTime(calendar1.getTimeInMillis()/1000);
                timingProperty.setStyle(1);
                timingProperty.setText("正计时");
                timingProperty.setSingleLine(true);

                // 计时器
                media.setType(13);
                media.setName("正计时");
                media.setProperty(timingProperty);
                break;
        }

        // A position outside 0 to 3 returns a Media that has only its id set.
        return media;
    }
}
