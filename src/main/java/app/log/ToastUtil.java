/*
 * Shows short messages as toasts built from a custom inflated layout. showToast keeps one static
 * Toast: the first call creates it centered with a view from createToastView, and later calls
 * update that view's text and the duration before showing it again. showBottomToast builds a new
 * toast on every call, placed near the bottom. The handler shows a Toast carried in a message
 * whose what is 1.
 */
package app.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.display.common.LayoutIds;
import app.ids.ResourceIds;

public class ToastUtil {
    public static Toast currentToast;

    static {
        new ToastHandler(Looper.getMainLooper());
    }

    public static class ToastHandler extends Handler {
        public ToastHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ((Toast) msg.obj).show();
            }
        }
    }

    public static void showToast(Context context, String message, int duration) {
        View toastView;
        if (currentToast != null) {
            toastView = currentToast.getView();
            ((TextView) toastView.findViewById(ResourceIds.customtoast_tv_text)).setText(message);
            currentToast.setDuration(duration);
        } else {
            currentToast = Toast.makeText(context, message, duration);
            // 17 is Gravity.CENTER, with no offset.
            currentToast.setGravity(17, 0, 0);
            View toastView1 = createToastView(context, message);
            currentToast.setView(toastView1);
        }
        currentToast.show();
    }

    public static View createToastView(Context context, String message) {
        // Inflated without a parent, so the root's layout parameters are not applied.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutIds.customtoast, null);
        TextView textView = (TextView) view.findViewById(ResourceIds.customtoast_tv_text);
        textView.setAlpha(0.7f);
        textView.setText(message);
        return view;
    }

    public static void showBottomToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        View toastView = createToastView(context, message);
        toast.setView(toastView);
        // 80 is Gravity.BOTTOM, and the y offset of 200 pixels lifts the toast above the bottom
        // edge.
        toast.setGravity(80, 0, 200);
        toast.show();
    }
}
