/*
 * Lets the user pick one decoding chip from five grouped grids and returns its name to the caller.
 * initViews fills five three-column RecyclerViews with ChipItem lists, each in a ChipAdapter keyed
 * "1" to "5". It registers those adapters in chipAdapters under the same keys and sets
 * ChipAdapter's static selectedKey and selectedIndex to the first item of group "1". Selection
 * changes arrive as ChipSwitchEvent on the EventBus, and handleClick clears the old item and flags
 * the new one. next() reads the static selection and returns that item's name as the "decodeName"
 * extra with RESULT_OK.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.PayloadRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.led.smart.ChipChooseActivity.ChipAdapter;
import net.jalrotro.commander.client.ui.activity.led.smart.ChipChooseActivity.ChipItem;
import net.jalrotro.commander.client.ui.activity.led.smart.ChipChooseActivity.ChipSwitchEvent;

import org.greenrobot.eventbus.ThreadMode;

public class ModelDecodeChooseActivity extends BaseActivity {
    public Toolbar mToolbar;
    public RecyclerView rv_1;
    public RecyclerView rv_2;
    public RecyclerView rv_3;
    public RecyclerView rv_4;
    public RecyclerView rv_5;
    public PayloadRecyclerAdapter chipAdapter1;
    public PayloadRecyclerAdapter chipAdapter2;
    public PayloadRecyclerAdapter chipAdapter3;
    public PayloadRecyclerAdapter chipAdapter4;
    public PayloadRecyclerAdapter chipAdapter5;

    /**
     * Maps a group key to its adapter. The keys must equal the strings passed to each ChipAdapter,
     * because events and the static selection name adapters by those keys.
     */
    public Map<String, PayloadRecyclerAdapter> chipAdapters = new HashMap<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
        // Group 1 has seven entries, and only the first starts selected. This matches selectedKey
        // "1" and selectedIndex 0, which are set at the end.
        rv_1.setLayoutManager(new GridLayoutManager(this, 3));
        List<ChipItem> itemList = new ArrayList<>();
        ChipItem chipItem;
        chipItem = new ChipItem(getResources().getString(R.string.decode_138), true);
        itemList.add(chipItem);
        chipItem = new ChipItem("ICN2012", false);
        itemList.add(chipItem);
        chipItem = new ChipItem("ICND2013", false);
        itemList.add(chipItem);
        chipItem = new ChipItem("MW4958", false);
        itemList.add(chipItem);
        chipItem = new ChipItem("SM5166P", false);
        itemList.add(chipItem);
        chipItem = new ChipItem("TC7258E", false);
        itemList.add(chipItem);
        chipItem = new ChipItem("TC7258EN", false);
        itemList.add(chipItem);
        chipAdapter1 = new ChipAdapter<>("1");
        chipAdapter1.replaceAll(itemList);
        rv_1.setAdapter(chipAdapter1);

        // Groups 2 to 5 all start with no item selected.
        rv_2.setLayoutManager(new GridLayoutManager(this, 3));
        itemList = new ArrayList<>();
        chipItem = new ChipItem(getResources().getString(R.string.decode_595), false);
        itemList.add(chipItem);
        chipAdapter2 = new ChipAdapter<>("2");
        chipAdapter2.replaceAll(itemList);
        rv_2.setAdapter(chipAdapter2);

        rv_3.setLayoutManager(new GridLayoutManager(this, 3));
        itemList = new ArrayList<>();
        chipItem = new ChipItem(getResources().getString(R.string.decode_5958), false);
        itemList.add(chipItem);
        chipItem = new ChipItem("RT5957", false);
        itemList.add(chipItem);
        chipAdapter3 = new ChipAdapter<>("3");
        chipAdapter3.replaceAll(itemList);
        rv_3.setAdapter(chipAdapter3);

        rv_4.setLayoutManager(new GridLayoutManager(this, 3));
        itemList = new ArrayList<>();
        chipItem = new ChipItem(getResources().getString(R.string.output_low), false);
        itemList.add(chipItem);
        chipItem = new ChipItem(getResources().getString(R.string.output_high), false);
        itemList.add(chipItem);
        chipAdapter4 = new ChipAdapter<>("4");
        chipAdapter4.replaceAll(itemList);
        rv_4.setAdapter(chipAdapter4);

        rv_5.setLayoutManager(new GridLayoutManager(this, 3));
        itemList = new ArrayList<>();
        chipItem = new ChipItem("SM5266P", false);
        itemList.add(chipItem);
        chipItem = new ChipItem("ICND2018", false);
        itemList.add(chipItem);
        chipAdapter5 = new ChipAdapter<>("5");
        chipAdapter5.replaceAll(itemList);
        rv_5.setAdapter(chipAdapter5);

        // Every key here must match the key given to the adapter's constructor above.
        chipAdapters.put("1", chipAdapter1);
        chipAdapters.put("2", chipAdapter2);
        chipAdapters.put("3", chipAdapter3);
        chipAdapters.put("4", chipAdapter4);
        chipAdapters.put("5", chipAdapter5);
        // These fields are static, so all ChipAdapter instances share them and they outlive this
        // activity. Resetting them here keeps them in step with the item flagged selected in group
        // 1.
        ChipAdapter.selectedKey = "1";
        ChipAdapter.selectedIndex = 0;
    }

    @Override
    public void initData() {
        // Registered here and unregistered in releaseResources, so handleClick receives events
        // only between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, where RecyclerView notify calls belong. The from item is cleared
     * before the to item is set, so when both refer to the same item it ends up selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClick(ChipSwitchEvent event) {
        PayloadRecyclerAdapter fromAdapter = chipAdapters.get(event.fromKey);
        ChipItem chipItem = (ChipItem) fromAdapter.getItem(event.fromPosition);
        chipItem.selected = false;
        fromAdapter.notifyItemChanged(event.fromPosition);

        PayloadRecyclerAdapter toAdapter = chipAdapters.get(event.toKey);
        chipItem = (ChipItem) toAdapter.getItem(event.toPosition);
        chipItem.selected = true;
        toAdapter.notifyItemChanged(event.toPosition);
    }

    /**
     * Returns the selected item's display name. For group 1's first item that is the decode_138
     * string resource; otherwise it is the chip label, such as "ICN2012". finish() then hands the
     * result to the activity that started this one.
     */
    public void next() {
        ChipItem chipItem = (ChipItem) chipAdapters.get(ChipAdapter.selectedKey).getItem(ChipAdapter.selectedIndex);
        String decode = chipItem.name;
        Intent intent = new Intent();
        intent.putExtra("decodeName", decode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return (R.layout.activity_model_decode_choose);
    }
}
