/*
 * A guide screen with a back-arrow toolbar and two ways forward: open ModelInfoActivity or open
 * ConfigActivity, each started on top of this one. GuideActivity_ViewBinding assigns toolbar and
 * calls toModelInfo and loadingScreen from its click listeners. initViews dereferences toolbar, so
 * binding must happen first.
 */
package net.jalrotro.commander.client.ui.activity.led;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;
import net.jalrotro.commander.client.ui.activity.led.config.ConfigActivity;
import net.jalrotro.commander.client.ui.activity.led.guide.ModelInfoActivity;

public class GuideActivity extends BaseActivity {

    public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initViews() {
        toolbar.setNavigationIcon(R.drawable.return_back);
        // Tapping the navigation icon simply finishes this activity.
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    public void toModelInfo() {
        Intent intent = new Intent(this, ModelInfoActivity.class);
        startActivity(intent);
    }

    public void loadingScreen() {
        Intent intent = new Intent(this, ConfigActivity.class);
        startActivity(intent);
    }
}
