/*
 * Builds and shows a small popup under one window view of a program screen. Its layout depends on
 * whether that window already holds media: with media it offers previous, next and add buttons,
 * and without media it offers only add. Clicks are forwarded to the listener cast to
 * PopupCallback. The new popup is registered with the window layout before it is shown.
 */
package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.util2.DeviceInfo;

import java.util.List;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.program_edit.ProgramCreateActivity.PopupCallback;
import net.jalrotro.commander.client.widget.MissPopLinearlayout;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;

public class MediaPopupHelper {
    /**
     * The popup passed in is replaced in both branches, so this field ends up holding the newly
     * built popup.
     */
    public PopupWindow popupWindow;
    public interface PopupActionListener {
    }

    public MediaPopupHelper(Context context,PopupWindow popupWindow, ProgramScreen programScreen, int windowIndex, View childAt, MissPopLinearlayout windowLayout, float scale, PopupActionListener listener){
        this.popupWindow = popupWindow;
        int x;
        int y;
        if (!programScreen.getWindows().get(windowIndex).getMediaList().isEmpty()) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindows_change_display, null);
            // A size of -2 is WRAP_CONTENT for both width and height; false leaves the popup
            // unfocusable.
            this.popupWindow = new PopupWindow(contentView, -2, -2, false);
            this.popupWindow.setContentView(contentView);
            ImageView left = contentView.findViewById(com.yanzhenjie.permission.R.id.left);
            ImageView right = contentView.findViewById(com.yanzhenjie.permission.R.id.right);
            ImageView add = contentView.findViewById(R.id.add);
            List mediaList = programScreen.getWindows().get(windowIndex).getMediaList();

            float width = childAt.getWidth() * scale;
            // This centres the 140dp-wide popup under the scaled view. For example, a 400px view
            // at scale 1.5 is 600px wide, so x is 300 minus half of 140dp converted to pixels.
            x = (int) (width / 2.0f - DeviceInfo.dpToPx(140.0f)/ 2);
            // y shifts the popup down by the extra height the scale adds, so it is 0 at scale 1.
            y = (int) ((scale - 1.0f) * childAt.getHeight());

            left.setOnClickListener(v -> {
                // The media list is checked again at click time because it may have been emptied
                // after the popup was built.
                if (!programScreen.getWindows().get(windowIndex).getMediaList().isEmpty()) {
                    ((PopupCallback) listener).onPrevious(this.popupWindow, mediaList);
                }
            });

            right.setOnClickListener(v -> {
                if (!programScreen.getWindows().get(windowIndex).getMediaList().isEmpty()) {
                   ((PopupCallback) listener).onNext(this.popupWindow, mediaList);
                }
            });
            add.setOnClickListener(v -> ((PopupCallback) listener).onAddMedia(this.popupWindow, mediaList));
        } else {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindows_display_zero, null);
            this.popupWindow = new PopupWindow(contentView, -2, -2, false);
            this.popupWindow.setContentView(contentView);
            ImageView add = contentView.findViewById(R.id.add);

            float width = childAt.getWidth() * scale;
            // The empty-state popup is centred as if it were 50dp wide.
            x = (int) (width / 2.0f - DeviceInfo.dpToPx(50f) / 2);
            y = (int) ((scale - 1.0f) * childAt.getHeight());

            // In this layout onAddMedia is called without a media list.
            add.setOnClickListener(v -> ((PopupCallback) listener).onAddMedia(this.popupWindow));

        }
        windowLayout.setPopupWindow(this.popupWindow);
        if (!this.popupWindow.isShowing()) {
            // showAsDropDown places the popup below childAt, shifted down 10 more pixels.
            this.popupWindow.showAsDropDown(childAt, x, y + 10);
        }
    }
}
