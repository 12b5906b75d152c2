/*
 * Blacks out a second display with a full-screen black window. The constructor looks at the
 * attached displays. With exactly one, it stores that display in CommonUtils.defaultDisplay and
 * leaves displayContext null, so show does nothing. Otherwise it builds a context for displays[1],
 * which show uses to get a WindowManager and to create the black FrameLayout. The shown flag
 * records that the view was built, and attached records that it is in the window manager, so
 * removeOverlay followed by show adds the same view again. Every display callback calls reset,
 * which detaches the view and clears both the view and the display context.
 */
package app.lorritro;

import app.util.CommonUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import net.jalrotro.commander.BaseApp;

public class OverlayController implements DisplayManager.DisplayListener {
    public boolean attached;

    public DisplayManager displayManager;
    public Handler mainHandler;
    public WindowManager windowManager;
    public Context displayContext;
    public WindowManager.LayoutParams layoutParams;

    public FrameLayout overlayView;
    public boolean shown = false;
    /** Whether the screen is meant to be covered; set by DisplayController.setLcdState. */
    public boolean covered;

    public static OverlayController instance;

    public OverlayController(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());

        Display[] displays = displayManager.getDisplays();
        if (displays.length == 1) {
            CommonUtils.defaultDisplay = displays[0];
        } else {
            displayContext = BaseApp.sInstance.createDisplayContext(displays[1]);
        }
    }

    /**
     * Removes the view before the fields are cleared, because windowManager.removeView needs that
     * same view. windowManager and layoutParams are kept. With displayContext now null, a later
     * show builds nothing new.
     */
    public final void reset() {
        if (overlayView != null && attached) {
            windowManager.removeView(overlayView);
        }
        displayContext = null;
        shown = false;
        overlayView = null;
        attached = false;
    }

    public void removeOverlay(){
        if (overlayView!= null){
            windowManager.removeView(overlayView);
            attached = false;
        }
    }
//  使用overlay在副屏上显示黑屏
    public void show() {
        if (displayContext != null && !shown) {
            if (windowManager == null) {
                windowManager = (WindowManager) displayContext.getSystemService(Context.WINDOW_SERVICE);
            }
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                //添加以下两个属性，窗口无法获取焦点，且布局在整个屏幕内
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.windowAnimations = 0;
            }
            overlayView = new FrameLayout(displayContext);
            overlayView.setBackgroundColor(Color.BLACK);
            shown = true;
        }
        // Runs even when the block above was skipped, so a view that was built but detached by
        // removeOverlay is added again.
        if (overlayView != null && !attached) {
            windowManager.addView(overlayView, layoutParams);
            attached = true;
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
        reset();
    }

    @Override
    public void onDisplayChanged(int displayId) {
        reset();
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        reset();
    }
}
