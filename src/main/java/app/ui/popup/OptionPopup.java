/*
 * Builds a centred popup in code that lists string options under a title. The constructor builds
 * the view only when options is non-empty and sizes the window at 200 by 300 dp. toggle dims the
 * host activity while the popup is shown. A tap reports that option's 1-based tag through onSelect
 * and then dismisses. Every dismissal also reports -1 and restores full opacity, so a tap produces
 * two calls: first its index, then -1.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import net.jalrotro.commander.client.MyApp;
import net.jalrotro.commander.client.R;

public class OptionPopup extends PopupWindow implements View.OnClickListener {
    public OptionSelectListener listener;
    public List<String> options;
    public String title;
    /**
     * Option rows use this size in sp; the title uses one unit more, in dip.
     */
    public int textSize = 14;
    public Context context;

    /**
     * When context is not an Activity, this must be set before the popup is shown or dismissed,
     * because setWindowAlpha reads its window.
     */
    public Activity fallbackActivity;

    public OptionPopup(Context context, OptionSelectListener listener, List<String> options, String title) {
        super();//初始化PopWindow,调用父类的初始化方法
        this.listener = listener;
        this.options = options;
        this.title = title;
        this.context = context;
        // With null or empty options, no content view is set.
        if (options != null && options.size() > 0) buildLayout();
        setWidth(MyApp.dpToPx(200));//设置PopWindow的宽度
        setHeight(MyApp.dpToPx(300));//设置PopWindow的高度
        setFocusable(true);//设置PopWindow可获得焦点
        setOutsideTouchable(true);//设置PopWindow外部可触摸
        update();
        // Colour 0 is fully transparent, so only the layout's own background shows.
        ColorDrawable dw = new ColorDrawable(0);
        //设置PopWindow的背景
        this.setBackgroundDrawable(dw);
        //设置PopWindow弹出窗体的动画效果
        setAnimationStyle(android.R.style.Animation_Dialog);

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismiss, including the one after a tap, so listeners always
                // see -1 last.
                listener.onSelect(-1);
                setWindowAlpha(1.0f);
            }
        });
    }

    /**
     * Changes the alpha of the window behind the popup; toggle passes 0.8 to dim it, and dismissal
     * passes 1.0 to restore it.
     */
    public void setWindowAlpha(float alpha) {
        Activity activity;
        if (context instanceof Activity) activity = (Activity) context;
        else activity = fallbackActivity;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The layout is a title, a 1px divider, then a scroll view of option rows separated by 1px
     * dividers. options must hold at least one entry, since item 0 is read unconditionally.
     */
    public final void buildLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.pop_dialog_bg);

        // These shared 40dp-high params are used for the title and for every option row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApp.dpToPx(40));
        {
            TextView views = new TextView(context);
            views.setLayoutParams(params);
            views.setGravity(Gravity.CENTER);
            views.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            views.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize + 1);
            views.setText(title);
            layout.addView(views);
        }
        {
            View view = new View(context);
            LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(paramsl);
            view.setBackgroundColor(context.getResources().getColor(R.color.divider));
            layout.addView(view);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.addView(scrollView);

        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);

        {
            TextView view = new TextView(context);
            view.setLayoutParams(params);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(context.getResources().getColor(R.color.text_black));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setText(options.get(0));
            // Tags are 1-based: the first option reports 1, and option i reports i + 1.
            view.setTag(0 + 1);
            view.setOnClickListener(this);
            container.addView(view);
        }

        // A divider goes before each row after the first, so n options get n - 1 dividers.
        for (int i = 1; i < options.size(); i++) {
            View view;
            TextView views;
            {
                view = new View(context);
                LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                view.setLayoutParams(paramsl);
                view.setBackgroundColor(context.getResources().getColor(R.color.divider));
                container.addView(view);
            }
            {
                views = new TextView(context);
                views.setLayoutParams(params);
                views.setGravity(Gravity.CENTER);
                views.setText(options.get(i));
                views.setTextColor(context.getResources().getColor(R.color.text_black));
                views.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                views.setTag(i + 1);
                views.setOnClickListener(this);
                container.addView(views);
            }
        }
        scrollView.addView(container);

        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        listener.onSelect(((int) v.getTag()));
        dismiss();
    }

    public interface OptionSelectListener {
        /**
         * 点击选项的回调
         *
         * @param index 选中的项，-1表示无
         */
        void onSelect(int index);
    }

    public void refresh() {
        // Rebuilds from the current options, textSize and title and replaces the content view;
        // call this after changing any of them.
        buildLayout();
    }

    /**
     * Shows the popup centred in the target's window and dims it, or dismisses it if it is already
     * showing.
     */
    public void toggle(View target) {
        if (!isShowing()) {
            showAtLocation(target, Gravity.CENTER, 0, 0);
            setWindowAlpha(0.8f);
        } else dismiss();
    }
}
