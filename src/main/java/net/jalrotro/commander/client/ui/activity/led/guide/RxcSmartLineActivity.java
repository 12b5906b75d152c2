/*
 * Lets the user lay out receive-card boxes on a SmartLineView grid and sends that layout to the
 * card. initViews takes the card info left in CardInfoHolder by the loading step, reads screen
 * size from intent extras, computes column and row counts and seeds the edit fields and grid.
 * Watchers then forward edits into the view. preview and next convert the drawn cards into
 * BoxNodes and, on the single executor, swap them into boxNodes and run validateLayout.
 * validateLayout sends the full region, one box area per port from getPortRect, and then per-box
 * screen data. next opens SeniorSettingActivity with the nodes as JSON only when every step
 * passed; with the pipe disconnected each send counts as successful.
 */
package net.jalrotro.commander.client.ui.activity.led.guide;

import app.util.CommonUtils;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.common.ExecutorHolder;
import app.controller.IntelligentConfig;
import app.controller.ReceiveCardController;
import app.text.TextBuilder;
import app.led.config.CardInfoHolder;
import app.log.ToastUtil;
import app.core.client.ui.session.SessionManager2;

import java.util.ArrayList;
import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.widget.SmartLineView;
import net.jalrotro.commander.model.othermodel.Device;
import net.jalrotro.led.LedDataModel.BoxNode;
import net.jalrotro.led.LedDataModel.ModuleConnectionInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.Rectangle;

public class RxcSmartLineActivity extends BaseActivity {
    public EditText et_card_width;
    public EditText et_card_height;
    public EditText et_card_col;
    public EditText et_card_row;
    public RadioGroup rg_port;
    public RadioButton rb_port_3;
    public RadioButton rb_port_4;
    public SmartLineView view;
    public Toolbar mToolbar;

    public int screenWidth = 0;
    public int screenHeight = 0;
    public int colCount = 0;
    public int rowCount = 0;
    public int boxWidth = 0;
    public int boxHeight = 0;
    /**
     * Replaced wholesale on the executor by preview and next; validateLayout and getPortRect read
     * it there.
     */
    public List<BoxNode> boxNodes = new ArrayList<>();

    public ReceiveCardController ledController;
    public ModuleConnectionInfo moduleConnectionInfo;
    public ReceiveCardInfo receiveCardInfo;


    @Override
    public int getLayoutId() {
        return R.layout.activity_rxc_smart_line;
    }

    @Override
    public void initViews() {
        mToolbar.setNavigationIcon(R.drawable.return_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        //仅A4、P4接收卡支持4端口
        Device device = SessionManager2.getInstance().device;
        // Ports 3 and 4 stay available only when the session device's model string is "A4" or
        // "P4".
        boolean n4PortCard = "A4".equals(device.getModel()) || "P4".equals(device.getModel());

        ledController = ReceiveCardController.getInstance();
        if (!n4PortCard) {
            rb_port_3.setVisibility(View.GONE);
            rb_port_4.setVisibility(View.GONE);
        }

        // The cast selects the getInstance overload taking a ReceiveCardController for the null
        // argument; the returned instance is not kept.
        IntelligentConfig.getInstance((ReceiveCardController) null);

        // Requires that a previous screen stored card info in CardInfoHolder; a null there fails
        // on the next line.
        receiveCardInfo = CardInfoHolder.getInstance().cardInfo;
        moduleConnectionInfo = receiveCardInfo.ModuleConnectionInfo;

        // Both sizes default to 0 when the extras are absent.
        screenWidth = getIntent().getIntExtra("screenWidth", 0);
        screenHeight = getIntent().getIntExtra("screenHeight", 0);
        boxWidth = moduleConnectionInfo.BoxWidth();
        boxHeight = moduleConnectionInfo.BoxHeight();
        colCount = TextBuilder.ceilDiv(screenWidth, boxWidth, 1, boxWidth);
        rowCount = TextBuilder.ceilDiv(screenHeight, boxHeight, 1, boxHeight);
        // Fields are filled before the watchers are attached below, so these initial values do not
        // echo back into the view.
        et_card_col.setText(String.valueOf(colCount));
        et_card_row.setText(String.valueOf(rowCount));

        int moduleWidth = moduleConnectionInfo.ModuleWidth();
        int moduleHeight = moduleConnectionInfo.ModuleHeight();

        et_card_height.setText(String.valueOf(boxHeight));
        et_card_width.setText(String.valueOf(boxWidth));
        // The grid receives the box size and the module size from the connection info before any
        // watcher can change them.
        view.setGrid(colCount, rowCount, boxWidth, boxHeight, moduleWidth, moduleHeight);
        view.setEtHeight(et_card_height);
        view.setWidth(et_card_width);

        et_card_col.addTextChangedListener(new CardSizeWatcher(R.id.et_card_col));
        et_card_row.addTextChangedListener(new CardSizeWatcher(R.id.et_card_row));
        et_card_height.addTextChangedListener(new CardSizeWatcher(R.id.et_card_height));
        et_card_width.addTextChangedListener(new CardSizeWatcher(R.id.et_card_width));

        // Radio ids map to zero-based port numbers 0 to 3 in the view.
        rg_port.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_port_1) {
                view.setPortNum(0);
            } else if (checkedId == R.id.rb_port_2) {
                view.setPortNum(1);
            } else if (checkedId == R.id.rb_port_3) {
                view.setPortNum(2);
            } else if (checkedId == R.id.rb_port_4) {
                view.setPortNum(3);
            }
        });
    }

    /**
     * Drawing state lives in SmartLineView; these three handlers only delegate clearing, undo and
     * redo to it.
     */
    public void reset() {
        view.clearBoxes();
    }

    public void back() {
        view.undo();
    }

    public void forward() {
        view.redo();
    }

    public void preview() {
        List<BoxNode> nodes = new ArrayList<>();
        List<SmartLineView.Card> boxlist = view.getBoxList();
        // With no cards drawn nothing is sent. The list is built here and handed to boxNodes on the
        // executor, so a validation still running there never reads a list that is being filled.
        if (boxlist.size() == 0) {
            ToastUtil.showToast(this, getString(R.string.please_line_first), 0);
            return;
        }
        for (SmartLineView.Card card : boxlist) {
            // Aligned cards keep their size as module column and row counts; others keep the raw
            // pixel width and height.
            BoxNode boxNode = BoxNode.Create(card.port, card.portIndex, card.offsetX, card.offsetY, moduleConnectionInfo, false);
            if (card.aligned) {
                boxNode.ModuleCol = card.alignedWidth;
                boxNode.ModuleRow = card.alignedHeight;
            } else {
                boxNode.SettingWidth = card.rawWidth;
                boxNode.SettingHeight = card.rawHeight;
            }
            nodes.add(boxNode);
        }
        // The validation result is discarded here; preview only pushes the layout to the card.
        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            boxNodes = nodes;
            validateLayout();
        });
    }

    /**
     * Builds nodes the same way as preview; the success path also serializes them for the next
     * screen.
     */
    public void next() {
        List<BoxNode> nodes = new ArrayList<>();
        List<SmartLineView.Card> boxlist = view.getBoxList();
        if (boxlist.size() == 0) {
            ToastUtil.showToast(this, getString(R.string.please_line_first), 0);
            return;
        }
        for (SmartLineView.Card card : boxlist) {
            BoxNode boxNode = BoxNode.Create(card.port, card.portIndex, card.offsetX, card.offsetY, moduleConnectionInfo, false);
            if (card.aligned) {
                boxNode.ModuleCol = card.alignedWidth;
                boxNode.ModuleRow = card.alignedHeight;
            } else {
                boxNode.SettingWidth = card.rawWidth;
                boxNode.SettingHeight = card.rawHeight;
            }
            nodes.add(boxNode);
        }

        ExecutorHolder.getInstance().singleExecutor.execute(() -> {
            boxNodes = nodes;
            boolean isSet = validateLayout();
            if (isSet) {
                ledController.getHandler().post(() -> {
                    Intent intent = new Intent(this, SeniorSettingActivity.class);
                    CardInfoHolder.getInstance().cardInfo = receiveCardInfo;
                    // The list goes as a Gson JSON string under "BoxList", and the card info again
                    // via CardInfoHolder.
                    intent.putExtra("BoxList", CommonUtils.getGson().toJson(nodes));
                    startActivity(intent);
                });
            }
        });
    }

    /**
     * Runs on the executor thread; returns false at the first failed step and later steps are
     * skipped.
     */
    public final boolean validateLayout() {
        boolean ret = true;

        // The region width is the larger of SendWidth and the screen width, e.g. 512 and 384 give
        // 512.
        int maxWidth = moduleConnectionInfo.SendWidth() < screenWidth ? screenWidth : moduleConnectionInfo.SendWidth();
        Rectangle rect = Rectangle.created(0, 0, maxWidth, screenHeight);

        //step send region
        do {
            boolean result = false;
            boolean pipeConnected = ledController.isPipeConnected();
            if (pipeConnected) {
                result = ledController.sendRegion(rect.x, rect.y, rect.w, rect.h, false);
            } else {
                result = true;
            }

            if (!result) {
                ret = false;
                break;
            }
            //判断矩形区域是否超过单端口载重
            for (int portId = 0; portId < ledController.getCardStates().size(); portId++) {
                Rectangle rci = getPortRect(portId);
                if (receiveCardInfo != null && receiveCardInfo.ModuleConnectionInfo != null) {
                    int w_max = receiveCardInfo.BoxWidth();
                    int h_max = receiveCardInfo.BoxHeight();
                    // A port that has card states and whose rectangle fits in one box is given two
                    // boxes of height, e.g. a 128x64 rect with 128x64 boxes becomes 128x128.
                    if (ledController.getCardStates().get(portId).size() > 0 && rci.w <= w_max && rci.h <= h_max)
                        rci.h = h_max * 2;
                }
                // Per-port area limit in pixels: 1024x640 is exactly 655360 and passes, 1024x641
                // fails and ends validation with false.
                boolean isLegalSize = rci.w * rci.h <= 655360;

                if (!isLegalSize) {
                    String laiFormat = getString(R.string.single_port_overload_hint);
                    String.format(laiFormat, 655360);
                    ret = false;
                    break;
                }
                if (ledController.isPipeConnected()) {
                    if (moduleConnectionInfo != null) {
                        result = ledController.sendBoxAreaWithIndex(portId, rci.x, rci.y, rci.w, rci.h, moduleConnectionInfo.BoxHeight());
                    } else {
                        result = ledController.sendBoxAreaWithIndex(portId, rci.x, rci.y, rci.w, rci.h, 1);
                    }
                } else {
                    result = true;
                }
                if (!result) {
                    ret = false;
                    break;
                }
            }
        } while (false);

        if (!ret) {
            return false;
        }

        // Each node gets its own config built from the card info, positioned relative to its
        // port's rectangle.
        for (int i = 0; i < boxNodes.size(); i++) {
            ReceiveCardConfig receiveCardConfig = new ReceiveCardConfig();
            receiveCardConfig.InitWithRecieveCardInfo(receiveCardInfo);

            BoxNode boxNode = boxNodes.get(i);
            Rectangle rectangle = getPortRect(boxNodes.get(i).PortId);
            // E.g. a box at real x 320 on a port whose rectangle starts at 256 gets WinPosX 64;
            // the short cast wraps values beyond its range.
            receiveCardConfig.WinPosX = (short) (boxNode.RealX() - rectangle.x);
            receiveCardConfig.WinPosY = (short) (boxNode.RealY() - rectangle.y);

            int portIndex = boxNode.PortId;
            int subID = boxNode.SubId;

            if (ledController.isPipeConnected()) {
                ret = ledController.sendScreenData(portIndex, subID, receiveCardConfig);
            } else {
                ret = true;
            }

            // Stops at the first failed send, so later boxes are not configured and false is
            // returned.
            if (!ret)
                break;
        }

        return ret;
    }

    /**
     * 获取某一端口的矩形区域
     */
    public final Rectangle getPortRect(int portId) {
        int minX, minY, maxX, maxY;
        minX = screenWidth;
        minY = screenHeight;
        maxX = maxY = 0;

        for (BoxNode boxNode : boxNodes) {
            if (boxNode.PortId != portId)
                continue;
            if (minX > boxNode.X) {
                minX = boxNode.X;
            }
            if (minY > boxNode.Y) {
                minY = boxNode.Y;
            }

            if (maxX < boxNode.X + boxNode.W()) {
                maxX = boxNode.X + boxNode.W();
            }
            if (maxY < boxNode.Y + boxNode.H()) {
                maxY = boxNode.Y + boxNode.H();
            }
        }

        if (maxY > screenHeight) {
            maxY = screenHeight;
        }
        if (minX < 0) minX = 0;
        if (minY < 0) minY = 0;
        int width = maxX - minX;
        int height = maxY - minY;
        if (width <= 0) width = 64;
        if (height <= 0) height = 64;
        return Rectangle.created(minX, minY, width, height);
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
     * One instance per field; viewId picks which SmartLineView setter receives the parsed number.
     */
    public class CardSizeWatcher implements TextWatcher {
        public int viewId;

        public CardSizeWatcher(int id) {
            viewId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int value;
            // Empty text is ignored, leaving the view at its last value.
            if (!TextUtils.isEmpty(s)) {
                value = Integer.parseInt(s.toString());
                switch (viewId) {
                    case R.id.et_card_col:
                        view.setCol(value);
                        break;
                    case R.id.et_card_row:
                        view.setRow(value);
                        break;
                    case R.id.et_card_height:
                        view.setCardHeight(value);
                        break;
                    case R.id.et_card_width:
                        view.setCardWidth(value);
                        break;
                }
            }
        }
    }
}
