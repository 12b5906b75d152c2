/*
 * A relay selection popup with two checkbox lists, eight card relays and three multi-card relays,
 * that edit one packed action integer. showRelayPicker splits the action's bits across the two
 * adapters and shows the popup at the view's window position plus the offsets. When the popup
 * closes, it packs the checked states back into an integer and passes the result to the confirm
 * listener. Bits 0 to 7 hold the card relays and bits 8 to 10 the multi-card relays.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.move.BaseRecyclerAdapter;
import app.recycler.move.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;

/**
 * 继电器开关弹出菜单
 */
public class RelayPopup extends PopupWindow {

    public RecyclerView cardList;
    public RecyclerView multiList;
    public RelayAdapter cardAdapter;
    public RelayAdapter multiAdapter;
    public RelayConfirmListener confirmListener;

    public RelayPopup(Context context, RelayConfirmListener confirmListener) {
        super(context);
        this.confirmListener = confirmListener;

        final TextView cardTitle = new TextView(context);
        cardTitle.setText(R.string.card_relay);
        cardTitle.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        cardTitle.setTextColor(Color.WHITE);
        cardTitle.setGravity(Gravity.CENTER);
        cardTitle.setPadding(0, 5, 0, 5);

        final TextView multiTitle = new TextView(context);
        multiTitle.setText(R.string.multicard);
        multiTitle.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
        multiTitle.setTextColor(Color.WHITE);
        multiTitle.setGravity(Gravity.CENTER);
        multiTitle.setPadding(0, 5, 0, 5);

        multiAdapter = new RelayAdapter(context, R.layout.item_relay_check);
        multiList = new RecyclerView(context);
        multiList.setBackgroundColor(Color.WHITE);
        multiList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        multiList.setPadding(0, 2, 0, 2);
        multiList.setAdapter(multiAdapter);

        cardAdapter = new RelayAdapter(context, R.layout.item_relay_check);
        cardList = new RecyclerView(context);
        cardList.setBackgroundColor(Color.WHITE);
        cardList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        cardList.setPadding(0, 2, 0, 2);
        cardList.setAdapter(cardAdapter);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.black10));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(cardTitle, params);
        layout.addView(cardList, params);
        layout.addView(multiTitle, params);
        layout.addView(multiList, params);
        setContentView(layout);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close the popup; it is focusable so it receives key events.
        setOutsideTouchable(false);
        setFocusable(true);
    }

    /**
     * 选择继电器对话框
     *
     * @param view    要显示在的控件
     * @param action  要显示的原动作
     * @param offsetX x偏移
     * @param offsetY y偏移
     */
    public void showRelayPicker(final View view, int action, int offsetX, int offsetY) {
        // Both adapters are refilled in place from the given action before showing, so a reused
        // popup reflects only the new action.
        List<Boolean> multiBits = decodeBits(action, true);
        multiAdapter.items.clear();
        multiAdapter.items.addAll(multiBits);
        multiAdapter.notifyDataSetChanged();
        List<Boolean> cardBits = decodeBits(action, false);
        cardAdapter.items.clear();
        cardAdapter.items.addAll(cardBits);
        cardAdapter.notifyDataSetChanged();
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // Coordinates are in window space, offset from the view's top-left corner.
        showAtLocation(view, Gravity.TOP | Gravity.LEFT, loc[0] + offsetX, loc[1] + offsetY);
        // The dismiss listener is installed on every show, replacing the previous one. It reports
        // the packed result on every dismissal, whether or not anything changed.
        setOnDismissListener(() -> {
            RelayConfirmListener listener = confirmListener;
            List<Boolean> mList = cardAdapter.items;
            int result = 0;
            // For example, cards 1 and 3 plus multi 2 checked gives 1 + 4 + (1 << 9) = 517.
            for (int i = 0; i < 8; i++) {
                if (mList.get(i)) result |= 1 << i;
            }
            mList = multiAdapter.items;
            for (int i = 0; i < 3; i++) {
                // Operator precedence makes this 1 << (8 + i), which places the multi-card relays
                // at bits 8 to 10.
                if (mList.get(i)) result |= 1 << 8 + i;
            }
            listener.onConfirm(view, result);
        });
    }

    /**
     * Builds the label for multi-card rows: 1 and 2 get their circled digits, and every other
     * value gets circled three.
     */
    public static String circledNumber(int i) {
        String rightV;
        if (i == 1) rightV = "\u2460";
        else if (i == 2) rightV = "\u2461";
        else rightV = "\u2462";
        return rightV;
    }

    /**
     * Reads count bits starting at offset. For example, action 517 with isMulti false gives true,
     * false, true and then five false; with isMulti true it gives false, true, false.
     */
    public static List<Boolean> decodeBits(int action, boolean isMulti) {
        List<Boolean> list = new ArrayList<>();
        int offset = isMulti ? 8 : 0;
        int count = isMulti ? 3 : 8;
        for (int i = 0; i < count; i++) {
            boolean isSelect = (action & 1 << (i + offset)) != 0;
            list.add(isSelect);
        }
        return list;
    }

    public class RelayAdapter extends BaseRecyclerAdapter<Boolean> {
        public RelayAdapter(Context context, int mItemViewLayoutId) {
            super(context, mItemViewLayoutId);
        }

        @Override
        public void convert(BaseViewHolder contentHolder, Boolean contentData) {
            CheckBox view = contentHolder.itemView.findViewById(R.id.cb_relay);
            boolean isSelected = (boolean) contentData;
            // The item count decides the labels: the 8-item card list shows plain numbers and the
            // 3-item multi list shows circled ones.
            if (items.size() == 8) {
                view.setText(String.valueOf(contentHolder.getAdapterPosition() + 1));
            } else view.setText(circledNumber(contentHolder.getAdapterPosition() + 1));
            view.setChecked(isSelected);
            view.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Each toggle is written straight into items, which the dismiss listener later
                // packs; the position is read at toggle time.
                items.set(contentHolder.getAdapterPosition(), isChecked);
            });
        }
    }

    public interface RelayConfirmListener {
        /**
         * 弹窗关闭时回调选中的动作
         *
         * @param view   触发事件的控件
         * @param action 新的动作
         */
        void onConfirm(View view, int action);
    }
}
