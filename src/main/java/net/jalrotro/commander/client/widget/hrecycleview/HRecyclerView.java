/*
 * Builds a table-like view whose header row and the rows of a vertical RecyclerView scroll
 * sideways together. setColumnData stores the titles and widths, and setAdapter must come after
 * it, because it reads those arrays to build a fixed left header cell, a scrollable header row and
 * the RecyclerView below them. A horizontal drag of more than 30 pixels is taken from the
 * children. onTouchEvent turns that drag into one offset, clamped between 0 and the summed column
 * width minus the header row's width, and applies it to the header row and every view in
 * linkedViews. On release the offset becomes the base for the next drag and is handed to a
 * BaseRecyclerAdapter.
 */
package net.jalrotro.commander.client.widget.hrecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.move.BaseRecyclerAdapter;
import app.util2.DeviceInfo;

import java.util.ArrayList;

import net.jalrotro.commander.client.R;

public class HRecyclerView extends RelativeLayout{
    public HRecyclerView(Context context) {
        this(context,null);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
   /**
    * Stores the context in the field, which setAdapter later hands to the RecyclerView's
    * LinearLayoutManager; the shorter constructors delegate here with null attributes and style 0.
    */
   public HRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Adds a centred TextView to the container with the given pixel width and a height of
     * DeviceInfo.dpToPx(50.0F), and returns it; every header cell built in setAdapter is made this
     * way.
     */
    public final TextView createCell(String cellContent,int width,LinearLayout container){
       TextView tv = new TextView(getContext());
       tv.setText(cellContent);
       tv.setGravity(Gravity.CENTER);
       container.addView(tv,width,DeviceInfo.dpToPx(50.0F));
       return tv;
    }

    /**
     * X of the last ACTION_DOWN, written only in onInterceptTouchEvent and read by onTouchEvent to
     * measure the drag.
     */
    public float downX = 0;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when a move is more than 30 pixels from the down point horizontally,
        // after truncating to int: down at 100 and a move to 135 gives 35, so the gesture is taken
        // from the children, while 130.9 gives 30 and it is left to them. Vertical movement is not
        // measured, so vertical scrolling stays with the RecyclerView.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                return (int) Math.abs(curX - downX) > 30;
        }
        return super.onInterceptTouchEvent(ev);
    }
    /**
     * scrollX is the offset during a drag; lastScrollX is where the previous drag ended and is the
     * base each new drag adds to.
     */
    public int scrollX = 0, lastScrollX = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down event so that later move and up events of the gesture reach this
                // method.
                return true;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                if((int) Math.abs(curX - downX) > 30){
                    // Dragging left raises the offset: lastScrollX 40, down at 300 and current 200
                    // give 140. With columns summing to 600 and a 500-pixel header row, the upper
                    // bound is 600 - 500 = 100, so 140 becomes 100.
                    scrollX = (int) (downX - curX + lastScrollX);
                    if(scrollX < 0){
                        scrollX = 0;
                    }else if(scrollX + headerRow.getWidth() > getTotalWidth()){
                        scrollX = getTotalWidth() - headerRow.getWidth();
                    }
                    // The header row and each linked row get the same offset so the columns stay
                    // aligned; linkedViews is checked for null because setAdapter replaces it with
                    // the adapter's moveLayouts.
                    headerRow.scrollTo(scrollX,0);
                    if(linkedViews != null)
                        for (int i = 0 ; i < linkedViews.size(); i++){
                            linkedViews.get(i).scrollTo(scrollX,0);
                        }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Keeps the offset for the next drag and passes it to the adapter. Only a
                // BaseRecyclerAdapter receives the offset.
                lastScrollX = scrollX;
                if (adapter instanceof BaseRecyclerAdapter)
                    ((BaseRecyclerAdapter) adapter).scrollOffset = lastScrollX;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Kept as Object; only a BaseRecyclerAdapter is attached to the RecyclerView, supplies
     * linkedViews and receives the scroll offset.
     */
    public Object adapter;
    public LinearLayout headerRow;
    public RecyclerView recyclerView;
    /**
     * Needs setColumnData first: it reads titleLabels[0] and titleWidths[0], and columnWidths at
     * each index of columnTitles, so columnWidths must be at least as long. The result is a
     * vertical layout with the header strip on top and the RecyclerView below, added so that it
     * fills this view.
     */
    public void setAdapter(Object adapter){
        this.adapter = adapter;
        LinearLayout mainVerticalLayout = new LinearLayout(getContext());
        mainVerticalLayout.setOrientation(LinearLayout.VERTICAL);
        //创建内容行头部
        LinearLayout headerContainer = new LinearLayout(getContext());
        headerContainer.setGravity(Gravity.CENTER);
        //创建头部左侧标题
        LinearLayout headerLeftCell = new LinearLayout(getContext());
        createCell(titleLabels[0], titleWidths[0], headerLeftCell);
        headerLeftCell.setGravity(Gravity.CENTER);
        // The left cell's width comes from R.dimen.left_title_width, not from titleWidths[0],
        // which only sizes the text view inside it; index 0 puts it ahead of the scrolling header
        // row.
        headerContainer.addView(headerLeftCell,0,new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.left_title_width),DeviceInfo.dpToPx(50.0F)));

        headerRow = new LinearLayout(getContext());
        for (int i = 0; i < columnTitles.length; i++) {
            createCell(columnTitles[i],columnWidths[i],headerRow);
        }

        headerContainer.addView(headerRow);
        headerContainer.setBackgroundColor(getResources().getColor(R.color.black10));
        mainVerticalLayout.addView(headerContainer);
        RelativeLayout recyclerViewContainer = new RelativeLayout(getContext());
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager rvm = new LinearLayoutManager(context);
        rvm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(rvm);
        if (this.adapter != null && this.adapter instanceof BaseRecyclerAdapter) {
            recyclerView.setAdapter((BaseRecyclerAdapter) this.adapter);
            // linkedViews then refers to the adapter's own moveLayouts list, so views the adapter
            // puts into it later are scrolled too; with any other adapter the previous list stays.
            linkedViews = ((BaseRecyclerAdapter) this.adapter).moveLayouts;
        }
        recyclerViewContainer.addView(recyclerView,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainVerticalLayout.addView(recyclerViewContainer);

        this.addView(mainVerticalLayout,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    /**
     * Rows scrolled in step with headerRow; starts empty.
     */
    public ArrayList<View> linkedViews = new ArrayList<>();
    public String[] titleLabels;
    public int[] titleWidths;
    public String[] columnTitles = new String[0];
    public int[] columnWidths = null;
    public Context context;
    public int totalWidth = 0;
    /**
     * Sums columnWidths once and caches the result, with 0 meaning not yet computed. setColumnData
     * resets this cache. Widths {100,120,80} give 300.
     */
    public final int getTotalWidth(){
        if(totalWidth == 0){
            for (int i = 0; i < columnWidths.length; i++) {
                totalWidth += columnWidths[i];
            }
        }
        return totalWidth;
    }
    /**
     * Stores the arrays as given, without copying them; setAdapter and getTotalWidth read them
     * afterwards.
     */
    public void setColumnData(String[] titleLabels, int[] titleWidths, String[] columnTitles, int[] columnWidths){
        this.columnTitles = columnTitles;
        this.columnWidths = columnWidths;
        this.totalWidth = 0;
        this.titleLabels = titleLabels;
        this.titleWidths = titleWidths;
    }
}
