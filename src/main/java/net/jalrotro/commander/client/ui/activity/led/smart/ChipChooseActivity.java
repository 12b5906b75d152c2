/*
 * Lets the user pick one LED driver chip from six grids of names and returns the choice to the
 * caller. initViews fills one ChipAdapter per family and registers each under its key in
 * adapterMap. A tap in any grid records the new and previous key and index in ChipAdapter's static
 * fields and posts a ChipSwitchEvent on EventBus. handleClick then clears the old item and marks
 * the new one on the main thread. next reads the static selection and returns its name as chipName
 * with RESULT_OK.
 */
package net.jalrotro.commander.client.ui.activity.led.smart;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChipChooseActivity extends BaseActivity {
    public Toolbar mToolbar;
    public RecyclerView rv_icn;
    public RecyclerView rv_sm;
    public RecyclerView rv_ls;
    public RecyclerView rv_mbi;
    public RecyclerView rv_sum;
    public RecyclerView rv_other;

    public PayloadRecyclerAdapter<ChipItem> icnAdapter, smAdapter, lsAdapter, mbiAdapter, sumAdapter, otherAdapter;

    /**
     * Maps the chipType key each ChipAdapter was built with to that adapter. handleClick and next
     * resolve the static keys through this map, so the keys put here must match the constructor
     * strings.
     */
    public Map<String, PayloadRecyclerAdapter<ChipItem>> adapterMap = new HashMap<>();

    /**
     * selected drives the colors drawn in onBindViewHolder. Only handleClick changes it after the lists are
     * built.
     */
    public static class ChipItem {
        public String name;
        public boolean selected;

        public ChipItem(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }
    }

    /**
     * The selection fields are static, so all six adapters share them and they outlive the
     * activity. initViews resets selectedKey and selectedIndex, while previousKey and
     * previousIndex keep their last values until the next tap overwrites them.
     */
    public static class ChipAdapter<T> extends PayloadRecyclerAdapter<T> {
        public String chipType;
        public static String previousKey = "";
        public static int previousIndex = -1;
        public static String selectedKey = "icn";
        public static int selectedIndex;

        public ChipAdapter(String chipType) {
            super(R.layout.item_chip);
            this.chipType = chipType;
        }

        @Override
        public void bindItem(ItemViewHolder holder, T item) {
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
            holder.findView(R.id.tv_name).setTag(position);
            ChipItem chipItem = (ChipItem) items.get(position);
            TextView tv_name = (TextView) holder.findView(R.id.tv_name);
            tv_name.setText(chipItem.name);
            if (chipItem.selected) {
                tv_name.setTextColor(tv_name.getContext().getResources().getColor(R.color.white));
                tv_name.setBackground(tv_name.getContext().getResources().getDrawable(R.drawable.blue_round));
            } else {
                tv_name.setTextColor(tv_name.getContext().getResources().getColor(R.color.text_gray));
                tv_name.setBackground(tv_name.getContext().getResources().getDrawable(R.drawable.background_round));
            }

            // Worked case: after initViews the selection is (icn, 0). Tapping the third sm chip
            // sets previous to (icn, 0) and selected to (sm, 2), then posts that pair. Tapping the
            // same chip twice makes from and to equal, so handleClick clears it, marks it again,
            // and it stays selected.
            holder.itemView.setOnClickListener(v -> {
                tv_name.setSelected(true);

                previousIndex = selectedIndex;
                selectedIndex = (int) holder.findView(R.id.tv_name).getTag();
                previousKey = selectedKey;
                selectedKey = chipType;

                EventBus.getDefault().post(new ChipSwitchEvent(previousKey, previousIndex, selectedKey, selectedIndex));
            });
        }
    }

    /**
     * Carries the grid key and position to clear and the ones newly chosen; ChipAdapter clicks
     * build it and handleClick consumes it.
     */
    public static class ChipSwitchEvent {
        public String fromKey, toKey;
        public int fromPosition, toPosition;

        public ChipSwitchEvent(String fromKey, int fromPosition, String toKey, int toPosition) {
            this.fromKey = fromKey;
            this.fromPosition = fromPosition;
            this.toPosition = toPosition;
            this.toKey = toKey;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chip_choose;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, where the adapters can be
     * notified. Clearing before marking matters only when both refer to the same item, which then
     * ends selected. The first tap after opening clears icn item 0, which was never marked, so
     * that step changes nothing visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleClick(ChipSwitchEvent event) {
        PayloadRecyclerAdapter<ChipItem> chipAdapter = adapterMap.get(event.fromKey);
        ChipItem item = chipAdapter.getItem(event.fromPosition);
        item.selected = false;
        chipAdapter.notifyItemChanged(event.fromPosition);

        chipAdapter = adapterMap.get(event.toKey);
        item = chipAdapter.getItem(event.toPosition);
        item.selected = true;
        chipAdapter.notifyItemChanged(event.toPosition);
    }

    /**
     * With no tap, the selection is still (icn, 0) from initViews, so ICN2026 is returned even
     * though no chip is highlighted.
     */
    public void next() {
        // 设置芯片
        PayloadRecyclerAdapter<ChipItem> adapter = adapterMap.get(ChipAdapter.selectedKey);
        ChipItem chipItem = adapter.getItem(ChipAdapter.selectedIndex);

        Intent intent = new Intent();
        intent.putExtra("chipName", chipItem.name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        // ICN列表
        rv_icn.setLayoutManager(new GridLayoutManager(this, 4));
        List<ChipItem> icnItems = new ArrayList<>();
        icnItems.add(new ChipItem("ICN2026", false));
        icnItems.add(new ChipItem("ICN2027", false));
        icnItems.add(new ChipItem("ICN2028", false));
        icnItems.add(new ChipItem("ICN2038S", false));
        icnItems.add(new ChipItem("ICND2045", false));
        icnItems.add(new ChipItem("ICN2037", false));
        icnItems.add(new ChipItem("ICN2038", false));
        icnItems.add(new ChipItem("ICN2058", false));
        icnItems.add(new ChipItem("ICN2088", false));
        icnItems.add(new ChipItem("ICND2065", false));
        icnItems.add(new ChipItem("ICND2163", false));
        icnItems.add(new ChipItem("ICND2200", false));
        icnItems.add(new ChipItem("ICND2110", false));
        icnItems.add(new ChipItem("ICND2112", false));
        icnItems.add(new ChipItem("ICND2046", false));
        icnItems.add(new ChipItem("ICND2055", false));
        icnItems.add(new ChipItem("ICN2053", false));
        icnAdapter = new ChipAdapter<>("icn");
        icnAdapter.replaceAll(icnItems);
        rv_icn.setAdapter(icnAdapter);

        // SM列表
        rv_sm.setLayoutManager(new GridLayoutManager(this, 4));
        List<ChipItem> smItems = new ArrayList<>();
        smItems.add(new ChipItem("SM16207S", false));
        smItems.add(new ChipItem("SM16227S", false));
        smItems.add(new ChipItem("SM16237S", false));
        smItems.add(new ChipItem("SM16237DS", false));
        smItems.add(new ChipItem("SM16017S", false));
        smItems.add(new ChipItem("SM16159S", false));
        smItems.add(new ChipItem("SM16259S", false));
        smAdapter = new ChipAdapter<>("sm");
        smAdapter.replaceAll(smItems);
        rv_sm.setAdapter(smAdapter);

        // LS列表
        rv_ls.setLayoutManager(new GridLayoutManager(this, 4));
        List<ChipItem> lsItems = new ArrayList<>();
        lsItems.add(new ChipItem("LS9918S", false));
        lsItems.add(new ChipItem("LS9929S", false));
        lsItems.add(new ChipItem("LS9919S", false));
        lsItems.add(new ChipItem("LS9930S", false));
        lsAdapter = new ChipAdapter<>("ls");
        lsAdapter.replaceAll(lsItems);
        rv_ls.setAdapter(lsAdapter);

        // MBI列表
        rv_mbi.setLayoutManager(new GridLayoutManager(this, 4));
        List<ChipItem> mbiItems = new ArrayList<>();
        mbiItems.add(new ChipItem("MBI5155", false));
        mbiItems.add(new ChipItem("MBI5051", false));
        mbiItems.add(new ChipItem("MBI5151", false));
        mbiItems.add(new ChipItem("MBI5252", false));
        mbiItems.add(new ChipItem("MBI5252", false));
        mbiItems.add(new ChipItem("MBI5353", false));
        mbiItems.add(new ChipItem("MBI5124", false));
        mbiAdapter = new ChipAdapter<>("mbi");
        mbiAdapter.replaceAll(mbiItems);
        rv_mbi.setAdapter(mbiAdapter);

        // SUM列表
        rv_sum.setLayoutManager(new GridLayoutManager(this, 4));
        List<ChipItem> sumItems = new ArrayList<>();
        sumItems.add(new ChipItem("SUM2017TD", false));
        sumItems.add(new ChipItem("SUM2117", false));
        sumItems.add(new ChipItem("SUM2033", false));
        sumItems.add(new ChipItem("SUM2035", false));
        sumItems.add(new ChipItem("SUM2028", false));
        sumAdapter = new ChipAdapter<>("sum");
        sumAdapter.replaceAll(sumItems);
        rv_sum.setAdapter(sumAdapter);

        // 其他
        rv_other.setLayoutManager(new GridLayoutManager(this, 4));
        List<ChipItem> otherItems = new ArrayList<>();
        // The first other item uses a localized string, so next returns that translated text as
        // chipName.
        otherItems.add(new ChipItem(getResources().getString(R.string.common), false));
        otherItems.add(new ChipItem("DP5220X", false));
        otherItems.add(new ChipItem("FM6126", false));
        otherItems.add(new ChipItem("SC6618", false));
        otherItems.add(new ChipItem("LYD6168", false));
        otherItems.add(new ChipItem("LYD6126", false));
        otherItems.add(new ChipItem("FM6124", false));
        otherAdapter = new ChipAdapter<>("other");
        otherAdapter.replaceAll(otherItems);
        rv_other.setAdapter(otherAdapter);

        // Registration comes after all six adapters exist; a key without an entry would make
        // adapterMap.get return null in handleClick or next.
        adapterMap.put("icn", icnAdapter);
        adapterMap.put("sm", smAdapter);
        adapterMap.put("ls", lsAdapter);
        adapterMap.put("mbi", mbiAdapter);
        adapterMap.put("sum", sumAdapter);
        adapterMap.put("other", otherAdapter);

        // Resets the shared static selection, because an earlier visit may have left another key
        // and index in place.
        ChipAdapter.selectedKey = "icn";
        ChipAdapter.selectedIndex = 0;
    }

    @Override
    public void initData() {
        // Registering here and unregistering in releaseResources limits the window in which
        // ChipSwitchEvents reach this activity; taps outside it change only the statics.
        EventBus.getDefault().register(this);
    }

    @Override
    public void releaseResources() {
        EventBus.getDefault().unregister(this);
    }
}
