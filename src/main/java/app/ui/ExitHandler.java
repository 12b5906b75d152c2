package app.ui;

import app.common.ResultCallback;

import net.jalrotro.commander.client.WelcomeActivity;

/**
 * Closes the start screen once the user has confirmed that the app cannot be used without agreeing to the policy.
 */
public class ExitHandler extends ResultCallback {
    public final WelcomeActivity activity;

    public ExitHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectItems(String... items) {
        activity.finish();
    }
}
