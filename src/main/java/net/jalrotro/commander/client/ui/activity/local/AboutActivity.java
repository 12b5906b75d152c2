/*
 * Screen that shows the about page through BaseActivity, using the activity_about layout.
 */
package net.jalrotro.commander.client.ui.activity.local;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
