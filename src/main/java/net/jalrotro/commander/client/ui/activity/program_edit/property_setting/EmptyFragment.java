/*
 * Shows and edits one program window's position, size, layer order and border. initViews needs
 * layerInfo and programWindow set first. When windowListener is set, it hands the four position
 * and size inputs to the hosting ProgramCreateActivity, fills them from the selected window and
 * wires them to the WindowLayoutController. The layer buttons swap the window with its neighbour
 * in the activity's list and in the screen preview, and keep layerInfo[0] in step. The border
 * switch sets programWindow's effect type, and the colour picker writes borderEffect back to
 * programWindow as JSON.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.programedit.ui.HeightListener;
import app.programedit.ui.LeftMarginListener;
import app.programedit.ui.ProgramEditState;
import app.programedit.ui.TopMarginListener;
import app.programedit.ui.WidthListener;
import net.jalrotro.commander.client.ui.fragment.base.BaseFragment;
import app.ui.property.filter.RangeInputFilter;
import app.ui.property.listener.EmptyBorderSizeListener;
import app.util.CommonUtils;

import java.util.Collections;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity.WindowLayoutController;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.effect_property.BorderEffect;

/**
 * 窗口属性
 */
public class EmptyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View fields below are assigned by EmptyFragment_ViewBinding from the fragment_pro_empty
     * layout.
     */
    public ScrollView mScrollView;
    public EditText xEditText;
    public EditText yEditText;
    public EditText wEditText;
    public EditText hEditText;
    public TextView textLayer;
    public ImageView layerSub;
    public ImageView layerAdd;
    public LinearLayout ll_border;
    public Spinner spinner_border;
    public ImageView iv_border_color;
    public SwitchCompat switch_border;
    public View ll_window_value;
    public View rootView;
    /**
     * Window whose border is edited. It must be non-null when initViews runs past the layerInfo
     * check, because it is read without a null test.
     */
    public ProgramWindow programWindow;

    public LayerListener layerListener;
    /**
     * When non-null it must also be a WindowLayoutController, since initViews casts it. When null,
     * the position and size block is hidden.
     */
    public EmptyFragment.WindowListener windowListener;
    /**
     * Two values: [0] is this window's zero-based layer index and [1] is the layer count. The
     * label shows index + 1 over the count.
     */
    public int[] layerInfo;
    /**
     * Border settings being edited. They are taken from programWindow or newly created in
     * initViews, and serialized back into programWindow after each change.
     */
    public BorderEffect borderEffect;

    /**
     * 窗口属性
     */
    public interface WindowListener {

    }


    /**
     * 设置层信息
     */
    public interface LayerListener {
        void setEditMode(boolean mod);

        void enterWindowMoreEditPage(boolean isOrEdit);

        void showEditBottomPage(boolean is);

        void showWindowDetailPage(boolean is);

        void changeMediaItem(String md5AndLength, Bitmap drawBitmap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pro_empty;
    }

    @Override
    public void initViews() {
        // Without layer information nothing is filled in or wired, so the whole panel stays inert.
        if (layerInfo == null) {
            return;
        }
        if (windowListener != null) {
            // Throws ClassCastException if windowListener is not a WindowLayoutController.
            WindowLayoutController controller = (WindowLayoutController) windowListener;
            // the hosting activity keeps the window position and size inputs
            ProgramCreateActivity activity = (ProgramCreateActivity) getActivity();
            activity.windowXEdit = xEditText;
            activity.windowYEdit = yEditText;
            activity.windowWidthEdit = wEditText;
            activity.windowHeightEdit = hEditText;
            // X and Y may range from 0 up to the screen size, while width and height start at 1.
            activity.windowXEdit.setFilters(new InputFilter[]{new RangeInputFilter(0, ProgramEditState.screen.getWidth())});
            activity.windowYEdit.setFilters(new InputFilter[]{new RangeInputFilter(0, ProgramEditState.screen.getHeight())});
            activity.windowWidthEdit.setFilters(new InputFilter[]{new RangeInputFilter(1, ProgramEditState.screen.getWidth())});
            activity.windowHeightEdit.setFilters(new InputFilter[]{new RangeInputFilter(1, ProgramEditState.screen.getHeight())});
            // Uses the preview's current selection index, so a window must be selected and in
            // range.
            ProgramWindow window = ProgramEditState.screen.getWindows()
                    .get(activity.screenEditView.getCurrentSelectWindowIndex());
            // Texts are filled before the watchers are added, so loading these values does not
            // feed back into the controller.
            activity.windowXEdit.setText(String.valueOf(window.getX()));
            activity.windowYEdit.setText(String.valueOf(window.getY()));
            activity.windowWidthEdit.setText(String.valueOf(window.getWidth()));
            activity.windowHeightEdit.setText(String.valueOf(window.getHeight()));
            activity.windowXEdit.addTextChangedListener(new LeftMarginListener(controller));
            activity.windowYEdit.addTextChangedListener(new TopMarginListener(controller));
            activity.windowWidthEdit.addTextChangedListener(new WidthListener(controller));
            activity.windowHeightEdit.addTextChangedListener(new HeightListener(controller));
        } else {
            ll_window_value.setVisibility(View.GONE);
        }
        // Example: layerInfo {0, 3} shows "1/3" with the 1 in the primary colour.
        textLayer.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorPrimary) + "'>" + (layerInfo[0] + 1) + "</font>" +
                "/" + layerInfo[1]));
        layerAdd.setOnClickListener(this);
        layerSub.setOnClickListener(this);

        //设置边框下拉菜单
        String[] values = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",};

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, values);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_border.setAdapter(arrayAdapter);
        spinner_border.setOnItemSelectedListener(new EmptyBorderSizeListener(this));
        //设置边框属性
        if (programWindow.getEffectType() != 0) {
            borderEffect = (BorderEffect) programWindow.getJsonProperty();
            switch_border.setChecked(true);
            ll_border.setVisibility(View.VISIBLE);
            spinner_border.setSelection(borderEffect.getBorderSize() - 1);
            iv_border_color.setBackgroundColor(borderEffect.getBorderColor());
        } else {
            // With no border yet, a default BorderEffect is created and saved, so programWindow
            // carries border JSON even while the border is off.
            this.borderEffect = new BorderEffect();
            programWindow.setEffectProperty(CommonUtils.getGson().toJson(borderEffect));
        }
        // Toggling only changes the effect type and visibility. borderEffect is kept, so switching
        // back on reuses the last size and colour.
        switch_border.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    programWindow.setEffectType(1);
                    ll_border.setVisibility(View.VISIBLE);
                } else {
                    programWindow.setEffectType(0);
                    ll_border.setVisibility(View.GONE);
                }
                // Forces a redraw so the border change shows at once.
                rootView.invalidate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layer_add: {
                // Stops at the top layer. With {2, 3}, 2 + 1 >= 3, so nothing happens.
                if ((layerInfo[0] + 1) >= layerInfo[1]) {
                    return;
                }
                // The label is set before the index moves, hence + 2. Example: {1, 3} becomes
                // "3/3", swaps items 1 and 2, selects 2 and leaves {2, 3}. This label is plain
                // text without the colour markup.
                textLayer.setText((layerInfo[0] + 2) + "/" + layerInfo[1]);
                int from = layerInfo[0];
                int to = layerInfo[0] + 1;
                // swap the layer in the layer list and on the screen preview
                ProgramCreateActivity activity = (ProgramCreateActivity) getActivity();
                // The adapter data, its animation and the preview views are all swapped with the
                // same indices so the list and the screen stay aligned.
                Collections.swap(activity.windowAdapter.items, from, to);
                activity.windowAdapter.notifyItemMoved(from, to);
                activity.screenEditView.swapViews(from, to);
                activity.screenEditView.setSelectView(to);
                layerInfo[0]++;
                break;
            }
            case R.id.layer_sub: {
                // Stops at the bottom layer (index 0).
                if (layerInfo[0] <= 0) {
                    return;
                }
                // The current zero-based index equals the new one-based number. Example: {2, 3}
                // shows "2/3" and ends as {1, 3}.
                textLayer.setText((layerInfo[0]) + "/" + layerInfo[1]);
                int from = layerInfo[0];
                int to = layerInfo[0] - 1;
                // swap the layer in the layer list and on the screen preview
                ProgramCreateActivity activity = (ProgramCreateActivity) getActivity();
                Collections.swap(activity.windowAdapter.items, from, to);
                activity.windowAdapter.notifyItemMoved(from, to);
                activity.screenEditView.swapViews(from, to);
                activity.screenEditView.setSelectView(to);
                layerInfo[0]--;
                break;
            }
        }
    }


    /**
     * Called by the binding when the border colour swatch is tapped. The picker opens on white
     * with an alpha slider, whatever the current colour is.
     */
    public void setBorderColor() {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setColor(Color.WHITE);
        builder.setShowAlphaSlider(true);
        final ColorPickerDialog colorPickerDialog = builder.create();
        colorPickerDialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onDialogDismissed(int dialogId) {

            }

            @Override
            public void onColorSelected(int dialogId, int color) {
                // Updates the model, the swatch and the stored JSON together, then redraws.
                borderEffect.setBorderColor(color);
                iv_border_color.setBackgroundColor(color);
                programWindow.setEffectProperty(CommonUtils.getGson().toJson(borderEffect));
                rootView.invalidate();
            }
        });
        // Shown through the activity's fragment manager with the tag "lastTag".
        colorPickerDialog.show(getActivity().getSupportFragmentManager(), "lastTag");
    }
}
