package net.jalrotro.commander;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.jalrotro.commander.view.WordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the phone program with Robolectric as its host: grants the permissions the manifest asks for, launches the
 * manifest's launcher activity, follows the activities it starts, and prints each screen's and dialog's views.
 * Where a dialog waits for the person, client.tap names the views to tap, in turn (default: the policy's confirm).
 * Run: see README ("Starting the programs").
 */
@RunWith(RobolectricTestRunner.class)
public class StartClient {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        long seconds = Long.getLong("client.seconds", 20);
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("client.tap", "tv_confirm").split(",")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int screen = 0; intent != null && screen < 10; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            System.out.println("== screen " + cls.getName());
            intent = null;
            for (long end = System.currentTimeMillis() + seconds * 1000; intent == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && !taps.isEmpty()) {
                    System.out.println("== dialog");
                    print(dialog.getWindow().getDecorView(), "  ");
                    int id = activity.getResources().getIdentifier(taps.poll(), "id", activity.getPackageName());
                    View view = dialog.findViewById(id);
                    if (view != null) {
                        System.out.println("== tap #" + activity.getResources().getResourceEntryName(id));
                        view.performClick();
                    }
                }
            }
            print(activity.getWindow().getDecorView(), "  ");
        }
    }

    static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WordView ? " \"" + ((WordView) view).text + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
