package net.jalrotro.commander.client;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import app.common.PolicyLinkSpan;
import app.common.AppPreferences;

import net.jalrotro.commander.client.ui.activity.local.AboutActivity;
import net.jalrotro.commander.client.ui.activity.local.BrowserActivity;
import net.jalrotro.commander.client.ui.activity.local.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list's tv_about opens AboutActivity; each of its links, and the welcome policy's link, opens
 * BrowserActivity, which loads the page's address.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    /** The activity the screen started, which must be BrowserActivity; it is started and its loaded page returned. */
    static String pageOpenedBy(Activity screen) {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        return shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void aboutAndPolicyLinksOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().visible().get();
        int[] links = {R.id.contact_us, R.id.support, R.id.about_us, R.id.about_private};
        String[] pages = {"http://www.vendor.example/Ress/11.html", "http://www.vendor.example/Serv/12.html",
                "http://www.vendor.example/About/9.html", screen.getString(R.string.config_app_prolicy_url)};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            assertEquals(pages[i], pageOpenedBy(screen));
        }

        AppPreferences.getInstance().preferences.edit().putBoolean("HAS_SHOW_POLICY", false).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView policy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), PolicyLinkSpan.class)[0].onClick(policy);
        assertEquals(pages[3], pageOpenedBy(welcome));
    }
}
