/*
 * Base for the element property editors: it sets up the entry animation and entry time controls
 * they share, on top of what each subclass's initViews prepares. getMediaProperty supplies the
 * subclass's property object, and every change here is written to that object and then back to the
 * media.
 */
package net.jalrotro.commander.client.ui.activity.program_edit.property_setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.jalrotro.commander.client.ui.fragment.base.BaseFragment;

import net.jalrotro.commander.anim.Anim;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.property.MediaProperty;
import net.jalrotro.commander.model.property.TextProperty;
import net.jalrotro.commander.view.WordView;

public abstract class BaseMediaFragment extends BaseFragment {
    public Media media;

    public TextView animTextView;
    public EditText enterTime;

    // 对应的元素视图(切换动画时同步属性)
    public View targetView;

    @Override
    public void onViewCreated(View view1, Bundle savedInstanceState) {
        // initViews must run first: it is where subclasses load the property that getMediaProperty
        // returns, and every line below reads that property.
        initViews();
        // An entry time of 0 is replaced by 2000 ms, which the field then shows as 2.
        if (getMediaProperty().getEnterTime() == 0) {
            getMediaProperty().setEnterTime(2000);
        }
        animTextView.setText(getResources().getString(getMediaProperty().getAnim().getId()));
        enterTime.setText(String.valueOf(getMediaProperty().getEnterTime() / 1000));
        enterTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (s.toString().isEmpty()) {
                        return;
                    }
                    // Seconds typed in are stored in milliseconds, for example "3" gives 3000;
                    // empty text changes nothing and non-numeric text is printed and ignored.
                    int intValue = Integer.parseInt(s.toString()) * 1000;
                    getMediaProperty().setEnterTime(intValue);
                    media.setProperty(getMediaProperty());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void changeAnim() {
        // The list follows Anim.values() order, so an animation's ordinal is its row index, both
        // for the preselected item and for the choice.
        Anim[] anims = Anim.values();
        String[] items = new String[anims.length];
        for (int i = 0, n = items.length; i < n; i++) {
            items[i] = getResources().getString(anims[i].getId());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        int selected = getMediaProperty().getAnim().ordinal();
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            animTextView.setText(items[which]);
            getMediaProperty().setAnim(anims[which]);
            media.setProperty(getMediaProperty());

            // Only a WordView preview is refreshed, and its property is cast to TextProperty.
            if (targetView instanceof WordView) {
                ((WordView) targetView).setProperty((TextProperty) getMediaProperty());
            }

            dialog.dismiss();
        };
        // 单选列表
        builder.setSingleChoiceItems(items, selected, listener);
        builder.create().show();

    }

    public abstract MediaProperty getMediaProperty();

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }
}
