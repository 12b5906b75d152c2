/*
 * Offers a single weather entry for the window chosen by AddContentActivity.selectionState. A long
 * press builds a weather Media with fixed defaults and either appends it and makes it the
 * displayed media, or replaces the displayed media in place. The host activity then closes with
 * RESULT_OK. The window and its media list are read once in initViews and reused by the listener,
 * and no permission is requested.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.WeatherProperty;

public class WeatherAddFragment extends BaseFragment {
    public RecyclerView mRecyclerView;

    public PayloadRecyclerAdapter<IdName> adapter;
    public ArrayList<IdName> items;
    public ProgramWindow window;
    public List<Media> mediaList;

    public int[] indexes;
    /**
     * Text size given to each new WeatherProperty; it is 20 unless changed before the long press.
     */
    public int textSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initViews() {
        // Requires ProgramEditState.screen to be set and indexes[0] to be a valid window index.
        indexes = AddContentActivity.selectionState;
        window = ProgramEditState.screen.getWindows().get(indexes[0]);
        mediaList = window.getMediaList();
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
        items = new ArrayList<>();
        items.add(new IdName(R.drawable.item_weather, getString(R.string.weather)));
        adapter.replaceAll(items);
        //添加监听
        mRecyclerView.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Read before the branch but used only by the replace path, where it must lie
                // within the list. With 3 media and display position 1, the media at 1 is swapped
                // and the size stays 3; in append mode the size becomes 4 and the display position
                // becomes 3.
                int index = window.getDisplayMediaPosition();
                Media media = createWeatherMedia();
                if (indexes[1] == 0) {
                    mediaList.add(media);
                    window.setDisplayMediaPosition(mediaList.size() - 1);
                } else {
                    mediaList.remove(index);
                    mediaList.add(index, media);
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    /**
     * Each call returns a new Media with a fresh UUID and type 5. Its WeatherProperty has white
     * text at textSize on multiple lines, shows place, wind, humidity and temperature, and uses a
     * fixed city name and city code. No duration is set here.
     */
    public Media createWeatherMedia() {
        Media media = new Media();
        media.setId(UUID.randomUUID().toString());
        media.setType(5);
        media.setName("天气");
        WeatherProperty weatherProperty = new WeatherProperty();
        weatherProperty.setTextColor(0xffffffff);
        weatherProperty.setTextSize(textSize);
        weatherProperty.setbPlaceShow(true);
        weatherProperty.setSingleLine(false);
        weatherProperty.setbWindShow(true);
        weatherProperty.setbHumidityShow(true);
        weatherProperty.setbTempShow(true);
        weatherProperty.setCity("长沙");
        weatherProperty.setCityCode("101250101");
        media.setProperty(weatherProperty);
        return media;
    }
}
