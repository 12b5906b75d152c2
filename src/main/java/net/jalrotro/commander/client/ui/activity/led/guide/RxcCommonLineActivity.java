/*
 * Lets the user pick one of eight serpentine wiring orders for the receive cards of an LED screen,
 * lays the boxes out in that order and pushes the result to the hardware. initViews reads the card
 * info from CardInfoHolder and the screen size from the launching intent, then wires each tile in
 * mViews to a click handler. A click builds one rectangle per box, grouped by key, turns them into
 * BoxNode entries held in boxList, and queues a background task that sends each port's area and
 * then each box's window position through ReceiveCardController. next() hands boxList on as JSON,
 * and getPortBounds derives a port's area from boxList for the sender.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import app.util.CommonUtils;

import android.content.Intent;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.common.ExecutorHolder;
import app.controller.ReceiveCardController;
import app.led.config.CardInfoHolder;
import app.log.ToastUtil;
import app.text.TextBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.led.LedDataModel.BoxNode;
import net.jalrotro.led.LedDataModel.ModuleConnectionInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.Rectangle;

public class RxcCommonLineActivity extends BaseActivity {
    public Toolbar mToolbar;

    /**
     * Tile choices by index. Only H00 to V11 are mapped to tiles in initViews; Customized and
     * Invalid are never assigned in this class.
     */
    public enum ScanOrder {
        H00, H01, H10, H11, V00, V01, V10, V11, Customized, Invalid
    }

    ;

    public List<View> mViews;

    /**
     * Tag of the last clicked tile, 0 to 7 in the order of mViews, used as the key into the
     * scan-order table.
     */
    public int selectedIndex = 0;
    public ReceiveCardController ledController = ReceiveCardController.getInstance();
    /**
     * Written on the UI thread by each tile click and read by next() and by the background sender,
     * hence volatile. It stays null until a tile is clicked.
     */
    public volatile List<BoxNode> boxList;
    /**
     * Screen size in pixels, taken from the intent extras; it is 0 when an extra is missing.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Grid size in boxes, set in initViews from the screen and box sizes. The horizontal layouts
     * wrap lines at columnCount and the vertical ones at rowCount.
     */
    public int columnCount = 0;
    public int rowCount = 0;
    public int boxWidth = 0;
    public int boxHeight = 0;
    public ReceiveCardInfo receiveCardInfo;
    public ModuleConnectionInfo moduleConnectionInfo;

    /**
     * Opens the other wiring screen and passes only the screen size, so no layout chosen here is
     * carried over.
     */
    public void toSmartLine() {
        Intent intent = new Intent(this, RxcSmartLineActivity.class);
        intent.putExtra("screenWidth", screenWidth);
        intent.putExtra("screenHeight", screenHeight);
        startActivity(intent);
    }

    /**
     * Refuses to continue until a tile click has produced at least one box, and shows a hint
     * instead. The card info travels through the CardInfoHolder singleton, while the boxes travel
     * as a Gson JSON string under the BoxList extra.
     */
    public void next() {
        if (boxList == null || boxList.size() == 0) {
            ToastUtil.showToast(this, getString(R.string.choose_line_hint), 0);
            return;
        }
        Intent intent = new Intent(this, SeniorSettingActivity.class);
        CardInfoHolder.getInstance().cardInfo = receiveCardInfo;
        intent.putExtra("BoxList", CommonUtils.getGson().toJson(boxList));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rxc_common_line;
    }

    /**
     * Requires CardInfoHolder to already hold card info with a ModuleConnectionInfo, since both
     * are dereferenced without checks, and requires mToolbar and mViews to be bound.
     */
    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(view -> finish());
        Intent intent = getIntent();
        receiveCardInfo = CardInfoHolder.getInstance().cardInfo;
        moduleConnectionInfo = receiveCardInfo.ModuleConnectionInfo;
        screenWidth = intent.getIntExtra("screenWidth", 0);
        screenHeight = intent.getIntExtra("screenHeight", 0);
        boxWidth = moduleConnectionInfo.BoxWidth();
        boxHeight = moduleConnectionInfo.BoxHeight();
        // Column and row counts come from TextBuilder.ceilDiv over the screen and box sizes. The
        // click handler uses them to wrap its serpentine lines and to place the bottom row and
        // right column.
        columnCount = TextBuilder.ceilDiv(screenWidth, boxWidth, 1, boxWidth);
        rowCount = TextBuilder.ceilDiv(screenHeight, boxHeight, 1, boxHeight);
        int i = 0;
        // Maps a tile's tag to its scan order. Index 0 is the first view in mViews, so the view
        // order set by the binding decides which tile gives which order.
        SparseArray<ScanOrder> scanOrders = new SparseArray<>();
        scanOrders.put(0, ScanOrder.H00);
        scanOrders.put(1, ScanOrder.H01);
        scanOrders.put(2, ScanOrder.H10);
        scanOrders.put(3, ScanOrder.H11);
        scanOrders.put(4, ScanOrder.V00);
        scanOrders.put(5, ScanOrder.V01);
        scanOrders.put(6, ScanOrder.V10);
        scanOrders.put(7, ScanOrder.V11);
        for (View view : mViews) {
            // i is not effectively final, so the tile's index reaches the click handler through
            // the view tag instead.
            view.setTag(i);
            view.setOnClickListener(view1 -> {
                // Only one tile is shown as selected at a time.
                for (View v : mViews) {
                    v.setSelected(false);
                }
                view1.setSelected(true);
                selectedIndex = (int) view1.getTag();
                ScanOrder order = scanOrders.get(selectedIndex);

                int unitWidth = moduleConnectionInfo.BoxWidth();
                int unitHeight = moduleConnectionInfo.BoxHeight();
                // Ceiling division done by hand: a screen 1000 pixels wide with 128-pixel boxes
                // gives (1000 + 127) / 128 = 8 units across. unitCount is used only when no card
                // state is known.
                int unitCountX = (screenWidth + unitWidth - 1) / unitWidth;
                int unitConutY = (screenHeight + unitHeight - 1) / unitHeight;
                int unitCount = unitCountX * unitConutY;
                Map<Integer, List<Rectangle>> rectsMap = new HashMap<>();
                // With no card states, all units go into one group keyed 0. Otherwise each card
                // state gets its own group, keyed by its index and sized by that state's list, and
                // each group's key later goes to BoxNode.Create.
                if (ledController.getStateCount() == 0) {
                    rectsMap.put(0, new ArrayList<>());
                    for (int j = 0; j < unitCount; j++) {
                        // Rectangles start at zero, and the chosen order below fills in their
                        // position and size.
                        Rectangle rect = Rectangle.created(0, 0, 0, 0);
                        rectsMap.get(0).add(rect);
                    }
                } else {
                    for (int j = 0; j < ledController.getCardStates().size(); j++) {
                        int uc = ledController.getCardStates().get(j).size();
                        if (uc < 0) {
                            continue;
                        }
                        rectsMap.put(j, new ArrayList<>());
                        for (int k = 0; k < uc; k++) {
                            Rectangle rect = Rectangle.created(0, 0, 0, 0);
                            rectsMap.get(j).add(rect);
                        }
                    }
                }

                // Horizontal snake from the top-left corner
                if (order == ScanOrder.H00) {
                    // linOffset is the row where the current group starts. Groups stack downward
                    // in the order the HashMap yields its keys, and each group takes ysize rows.
                    int linOffset = 0;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), columnCount, 1, columnCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            // Box i1 sits at column i1 % columnCount on line i1 / columnCount, and
                            // odd lines run right to left, which forms the snake. With columnCount
                            // 3, boxes 0 to 5 land in columns 0, 1, 2, 2, 1, 0.
                            int colIdex = i1 % columnCount;
                            int lineIndex = i1 / columnCount;
                            if (lineIndex % 2 == 1) {
                                colIdex = columnCount - 1 - colIdex;
                            }
                            rects.get(i1).x = colIdex * boxWidth;
                            rects.get(i1).y = (lineIndex + linOffset) * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset += ysize;
                    }
                }
                // Horizontal snake from the top-right corner
                else if (order == ScanOrder.H01) {
                    int linOffset = 0;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), columnCount, 1, columnCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            int colIdex = i1 % columnCount;
                            int lineIndex = i1 / columnCount;
                            // Same as H00, but even lines are reversed, so the first line starts
                            // at the right edge.
                            if (lineIndex % 2 == 0) {
                                colIdex = columnCount - 1 - colIdex;
                            }
                            rects.get(i1).x = colIdex * boxWidth;
                            rects.get(i1).y = (lineIndex + linOffset) * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset += ysize;
                    }
                }
                // Horizontal snake from the bottom-left corner
                else if (order == ScanOrder.H10) {
                    // Starts at the bottom row, rowCount - 1, and moves up: y is linOffset -
                    // lineIndex, and the next group begins ysize rows higher.
                    int linOffset = rowCount - 1;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), columnCount, 1, columnCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            int colIdex = i1 % columnCount;
                            int lineIndex = i1 / columnCount;
                            if (lineIndex % 2 == 1) {
                                colIdex = columnCount - 1 - colIdex;
                            }
                            rects.get(i1).x = colIdex * boxWidth;
                            rects.get(i1).y = (linOffset - lineIndex) * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset -= ysize;
                    }
                }
                // Horizontal snake from the bottom-right corner
                else if (order == ScanOrder.H11) {
                    int linOffset = rowCount - 1;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), columnCount, 1, columnCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            int colIdex = i1 % columnCount;
                            int lineIndex = i1 / columnCount;
                            // Even lines are reversed as in H01, and rows are counted upward from
                            // the bottom as in H10.
                            if (lineIndex % 2 == 0) {
                                colIdex = columnCount - 1 - colIdex;
                            }
                            rects.get(i1).x = colIdex * boxWidth;
                            rects.get(i1).y = (linOffset - lineIndex) * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset -= ysize;
                    }
                }
                // Vertical snake from the top-left corner
                else if (order == ScanOrder.V00) {
                    // Vertical orders swap the roles: colIdex is the row within a column of
                    // rowCount boxes and lineIndex is the column, so groups stack left to right by
                    // ysize columns.
                    int linOffset = 0;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), rowCount, 1, rowCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            int colIdex = i1 % rowCount;
                            int lineIndex = i1 / rowCount;
                            if (lineIndex % 2 == 1) {
                                colIdex = rowCount - 1 - colIdex;
                            }
                            rects.get(i1).x = (lineIndex + linOffset) * boxWidth;
                            rects.get(i1).y = colIdex * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset += ysize;
                    }
                }
                // Vertical snake from the top-right corner
                else if (order == ScanOrder.V01) {
                    // Starts at the rightmost column, columnCount - 1, and moves left; x is
                    // linOffset - lineIndex.
                    int linOffset = columnCount - 1;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), rowCount, 1, rowCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            int colIdex = i1 % rowCount;
                            int lineIndex = i1 / rowCount;
                            if (lineIndex % 2 == 1) {
                                colIdex = rowCount - 1 - colIdex;
                            }
                            rects.get(i1).x = (linOffset - lineIndex) * boxWidth;
                            rects.get(i1).y = colIdex * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset -= ysize;
                    }
                }
                // Vertical snake from the bottom-left corner
                else if (order == ScanOrder.V10) {
                    int linOffset = 0;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), rowCount, 1, rowCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            int colIdex = i1 % rowCount;
                            int lineIndex = i1 / rowCount;
                            // Even columns are reversed, so the first column fills from row
                            // rowCount - 1 upward. With rowCount 2, boxes 0 to 3 land in rows 1,
                            // 0, 0, 1.
                            if (lineIndex % 2 == 0) {
                                colIdex = rowCount - 1 - colIdex;
                            }
                            rects.get(i1).x = (lineIndex + linOffset) * boxWidth;
                            rects.get(i1).y = colIdex * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset += ysize;
                    }
                }
                // Vertical snake from the bottom-right corner
                else if (order == ScanOrder.V11) {
                    int linOffset = columnCount - 1;
                    for (Integer key : rectsMap.keySet()) {
                        List<Rectangle> rects = rectsMap.get(key);
                        int ysize = TextBuilder.ceilDiv(rects.size(), rowCount, 1, rowCount);
                        for (int i1 = 0; i1 < rects.size(); i1++) {
                            int colIdex = i1 % rowCount;
                            int lineIndex = i1 / rowCount;
                            if (lineIndex % 2 == 0) {
                                colIdex = rowCount - 1 - colIdex;
                            }
                            // Rightmost column first as in V01, with even columns reversed as in
                            // V10.
                            rects.get(i1).x = (linOffset - lineIndex) * boxWidth;
                            rects.get(i1).y = colIdex * boxHeight;
                            rects.get(i1).w = boxWidth;
                            rects.get(i1).h = boxHeight;
                        }
                        linOffset -= ysize;
                    }
                }
                // boxList is rebuilt on every tile click, and replaced only once whole, so a send still
                // running never reads a list being filled. SubId is 1-based within its port, and x
                // and y are screen pixel positions.
                List<BoxNode> boxes = new ArrayList<>();
                for (Map.Entry<Integer, List<Rectangle>> entry : rectsMap.entrySet()) {
                    for (int i1 = 0; i1 < entry.getValue().size(); i1++) {
                        // Only the rectangle's x and y reach BoxNode.Create; its w and h are not
                        // passed on.
                        BoxNode boxNode = BoxNode.Create(entry.getKey(), i1 + 1, entry.getValue().get(i1).x, entry.getValue().get(i1).y, receiveCardInfo.ModuleConnectionInfo, false);
                        boxes.add(boxNode);
                    }
                }
                boxList = boxes;
                // The sending work runs on the executor, off the UI thread, in two phases: port
                // areas first, then per-box window positions. Any failure ends the task early.
                ExecutorHolder.getInstance().singleExecutor.execute(() -> {

                    moduleConnectionInfo.SendWidth();
                    boolean res = true;
                    // One area is sent per card state index j, derived by getPortBounds from the
                    // boxes whose PortId equals j.
                    for (int j = 0; j < ledController.getCardStates().size(); j++) {
                        Rectangle bounds = getPortBounds(j);
                        if (receiveCardInfo != null && receiveCardInfo.ModuleConnectionInfo != null) {
                            // An area no larger than one box gets twice the box height
                            int bw = receiveCardInfo.BoxWidth();
                            int bh = receiveCardInfo.BoxHeight();
                            // With 128x64 boxes and a port that holds one box at (0,0), the bounds
                            // are 128x64, which fits within one box, so h becomes 128.
                            if (ledController.getCardStates().get(j).size() > 0 && bounds.w <= bw && bounds.h <= bh) {
                                bounds.h = bh * 2;
                            }
                        }

                        // Stop when the port area exceeds the pixel limit
                        if (bounds.w * bounds.h > 655360) {

                            String msg = getString(R.string.single_over_loading_hint);
                            msg = String.format(msg, 655360);
                            // Returning ends the whole task, so neither the later ports nor any
                            // box positions are sent.
                            return;
                        }

                        // When the pipe is not connected, nothing is sent and res keeps its last
                        // value, so the loop moves on to the next port.
                        if (ledController.isPipeConnected()) {
                            if (moduleConnectionInfo != null) {
                                res = ledController.sendBoxAreaWithIndex(j, bounds.x, bounds.y, bounds.w, bounds.h, moduleConnectionInfo.BoxHeight());
                            } else {
                                res = ledController.sendBoxAreaWithIndex(j, bounds.x, bounds.y, bounds.w, bounds.h, 1);
                            }
                        }
                        if (res) continue;
                        break;
                    }
                    // A failed area send skips every per-box send.
                    if (!res) return;
                    for (int j = 0; j < boxList.size(); j++) {
                        boolean ret = true;
                        // Each box gets a fresh config built from the card info, and only its
                        // window position is then overridden.
                        ReceiveCardConfig receiveCardConfig = new ReceiveCardConfig();
                        receiveCardConfig.InitWithRecieveCardInfo(receiveCardInfo);
                        BoxNode boxNode = boxList.get(j);
                        Rectangle port = getPortBounds(boxList.get(j).PortId);
                        // The window position is relative to the top-left of the box's port area
                        // and is narrowed to short. A box at real x 384 on a port whose area
                        // starts at 256 gets WinPosX 128.
                        receiveCardConfig.WinPosX = (short) (boxNode.RealX() - port.x);
                        receiveCardConfig.WinPosY = (short) (boxNode.RealY() - port.y);
                        int portId = boxNode.PortId;
                        int boxIndex = boxNode.SubId;

                        if (ledController.isPipeConnected()) {
                            ret = ledController.sendScreenData(portId, boxIndex, receiveCardConfig);
                        }
                        // The first failed box send ends the task, so the later boxes are not
                        // sent.
                        if (!ret) {
                            return;
                        }
                    }
                });
            });
            // Counts tiles so that each one gets the next tag.
            i++;
        }
    }

    /**
     * Bounding area of the boxes on the given port, limited to the screen; empty sizes fall back to 64.
     */
    public final Rectangle getPortBounds(int portIndex) {
        // x and y start at the screen size and w and h start at 0, so the first matching box sets
        // all four. Until they are converted below, w and h hold the right and bottom edges.
        int x = screenWidth;
        int y = screenHeight;
        int w = 0;
        int h = 0;
        for (BoxNode node : boxList) {
            if (node.PortId != portIndex) continue;
            if (x > node.X) x = node.X;
            if (y > node.Y) y = node.Y;
            if (w < node.X + node.W()) w = node.X + node.W();
            if (h < node.Y + node.H()) h = node.Y + node.H();
        }

        // The bottom edge is capped at screenHeight, and negative origins are raised to 0.
        h = h <= screenHeight ? h : screenHeight;
        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
        // Edges become sizes here. A port with no boxes keeps x = screenWidth and w = 0, so w
        // turns negative and falls back to 64. The same holds for h, which gives (screenWidth,
        // screenHeight, 64, 64).
        w -= x;
        w = w > 0 ? w : 64;

        h -= y;
        h = h > 0 ? h : 64;
        // Boxes of 128x64 at (0,0) and (128,0) on one port give x 0, y 0, w 256, h 64.
        return Rectangle.created(x, y, w, h);
    }
}
