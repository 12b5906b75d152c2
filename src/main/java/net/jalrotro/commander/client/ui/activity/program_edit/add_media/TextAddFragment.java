/*
 * Lists the plain and rich text kinds. A long press opens NewTextActivity with the shared
 * selection and type code 4 or 20. When that activity returns RESULT_OK for request code 0, this
 * fragment closes its host with RESULT_OK as well. The adding or editing itself happens in
 * NewTextActivity, which writes into ProgramEditState.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.add_media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.jalrotro.commander.client.ui.fragment.base.BaseFragment;
import app.ui.pager.IdName;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.DividerItemDecoration;
import app.ui.recycler.ItemLongClickListener;
import app.ui.recycler.ItemViewHolder;
import app.ui.recycler.PayloadRecyclerAdapter;

import java.util.ArrayList;

import net.jalrotro.commander.client.R;

public class TextAddFragment extends BaseFragment {
    public RecyclerView mRecyclerView;

    public PayloadRecyclerAdapter<IdName> adapter;
    public ArrayList<IdName> items;

    public int[] indexes;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initViews() {
        // Only the array reference is stored and then passed as the index extra, so
        // NewTextActivity sees the current window index and the add or edit flag.
        indexes = AddContentActivity.selectionState;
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
        items.add(new IdName(R.drawable.item_text, getString(R.string.text)));
        items.add(new IdName(R.drawable.item_rich_text, getString(R.string.rich_text)));
        adapter.replaceAll(items);
        //添加监听
        mRecyclerView.addOnItemTouchListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(BaseRecyclerAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), NewTextActivity.class);
                intent.putExtra("index", indexes);
                // Row 0 passes type 4 and any other row passes 20; NewTextActivity builds the rich
                // variant for any value other than 4.
                if (position == 0) {
                    intent.putExtra("type", 4);
                } else {
                    intent.putExtra("type", 20);
                }
                // Request code 0 must match the check in onActivityResult, or a successful save
                // will not close the host.
                TextAddFragment.this.startActivityForResult(intent, 0, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or other result leaves this list open so another kind can be picked.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
