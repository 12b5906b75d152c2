/*
 * Clickable text span that opens BrowserActivity and passes the policy URL from the string
 * resources as the "url" extra.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import net.jalrotro.commander.client.R;
import net.jalrotro.commander.client.ui.activity.local.BrowserActivity;

public final class PolicyLinkSpan extends ClickableSpan {
    public final Context context;

    public PolicyLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // The URL string is looked up when the span is clicked, from the given context's
        // resources.
        intent.putExtra("url", context.getString(R.string.config_app_prolicy_url));
        context.startActivity(intent);
    }
}
