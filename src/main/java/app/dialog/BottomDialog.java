/*
 * Base for dialogs that sit at the bottom of the screen: the constructor loads the subclass
 * layout, stretches the window to full width and content height with no decor padding, anchors it
 * to the bottom, then binds views and calls initView. Because getLayoutId and initView run from
 * this constructor, they run before any subclass field initializers and must not rely on subclass
 * fields.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import net.jalrotro.commander.client.R;

public abstract class BottomDialog extends Dialog {

    public abstract int getLayoutId();
    public Window window;
    public WindowManager.LayoutParams layoutParams;
    public BottomDialog(Context context) {
        super(context, R.style.dialog_default);
        int layoutResId = getLayoutId();
        setContentView(layoutResId);
        window = getWindow();
        window.setWindowAnimations(R.style.dialog_animstyle);
        layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0,0,0,0);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        // Binding has to come after setContentView so that annotated views can be found in the
        // inflated layout; initView then runs with those views already bound.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化view
     */
    public abstract void initView();


}
