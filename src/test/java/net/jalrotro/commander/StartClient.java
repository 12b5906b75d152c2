package net.jalrotro.commander;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import net.jalrotro.commander.view.WordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the phone program with Robolectric as its host: grants the permissions the manifest asks for, launches the
 * manifest's launcher activity, and does what the device does around it: follows the activities it starts (one task,
 * whose list the activity manager reports), hands a finished activity's result back to the one that asked for it,
 * and prints each screen's, dialog's and toast's views. client.tap names, in turn, what the person does (default: the policy's confirm):
 * {@code id} taps the view, {@code id=text} types into it, {@code id#n} taps row n of a list, {@code "text"} taps
 * the view showing that text, {@code back} presses Back, {@code pick=path} picks that file of the phone's storage in
 * the file picker another app was asked for. Each waits until its view shows in a window. client.storage
 * names a folder whose files the phone's storage holds, which is mounted. The phone is a common one: 1080x2400 px at
 * 480 dpi (360x800 dp). Only the top screen's windows (and their dialogs) take taps, and only enabled views.
 * Run: see README ("Starting the programs").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xxhdpi")
public class StartClient {
    public final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    public final List<Intent> requests = new ArrayList<>();
    public final long seconds = Long.getLong("client.seconds", 20);
    /** The last request handed to another app, such as the system's file picker. */
    Intent picker;
    int toasts;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (System.getProperty("client.storage") != null) {
            copy(new File(System.getProperty("client.storage")), Environment.getExternalStorageDirectory());
        }
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : System.getProperty("client.tap", "tv_confirm").split(",")) {
            if (!step.isEmpty() && !act(step)) {
                System.out.println("== not found: " + step);
                break;
            }
        }
        idle(seconds * 1000);
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (window.isShown() && !left(window)) {
                print(window, "  "); // what the person sees at the end: the top screen and its dialogs
            }
        }
    }

    /** The phone's storage holds the files of client.storage (a folder of this machine). */
    static void copy(File from, File to) throws java.io.IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File file : from.listFiles()) {
                copy(file, new File(to, file.getName()));
            }
        } else {
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public Activity top() {
        return task.get(task.size() - 1).get();
    }

    public void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!task.isEmpty()) {
            print(top().getWindow().getDecorView(), "  ");
            task.get(task.size() - 1).pause().stop();
            // a screen left is hidden, as Android does to a stopped activity's window
            top().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        System.out.println("== screen " + cls.getName());
        task.add(Robolectric.buildActivity(cls, intent));
        requests.add(intent);
        tasks();
        task.get(task.size() - 1).setup().visible();
    }

    /** The activity manager's list of running tasks: this program's one task, as on a device. */
    public void tasks() {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.numActivities = task.size();
        info.baseActivity = task.isEmpty() ? null : requests.get(0).getComponent();
        info.topActivity = task.isEmpty() ? null : requests.get(requests.size() - 1).getComponent();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(task.isEmpty() ? Collections.emptyList() : Collections.singletonList(info));
    }

    /** Runs the main looper for a while, starting the activities asked for and closing the finished ones. */
    public void idle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                // a frame: the device draws each shown window, which runs the views' scrolling and animation
                if (window.isShown() && window.getWidth() > 0 && window.getHeight() > 0) {
                    window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(),
                            window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
                }
            }
            if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
                toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                System.out.println("== toast");
                android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
                if (toast.getView() != null) {
                    print(toast.getView(), "  ");
                } else {
                    System.out.println("  \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
                }
            }
            // the activities started since, opened in the order they were started: the last one on top
            for (Intent next : startedActivities()) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(next);
                } else {
                    System.out.println("== to another app: " + next);
                    picker = next;
                }
            }
            for (int i = task.size() - 1; i >= 0; i--) {
                if (!task.get(i).get().isFinishing()) {
                    continue;
                }
                Activity done = task.get(i).get();
                boolean onTop = done == top();
                System.out.println("== finished " + done.getClass().getName());
                task.remove(i).pause().stop().destroy();
                // Android closes the windows a destroyed activity leaves open (its dialogs and pop-ups)
                for (View window : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
                    if (window == done.getWindow().getDecorView() || owner(window) == done) {
                        WindowManagerGlobal.getInstance().removeView(window, true);
                    }
                }
                Intent request = requests.remove(i);
                tasks();
                if (onTop && !task.isEmpty()) {
                    shadowOf(top()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    task.get(task.size() - 1).restart().resume();
                    top().getWindow().getDecorView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** The activities the program started since the last call, in the order they were started. */
    public static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    /** Does one step of client.tap once its view shows, then lets the program run for a second. */
    public boolean act(String step) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000; System.currentTimeMillis() < end; idle(200)) {
            if (step.equals("back")) {
                System.out.println("== back");
                top().onBackPressed();
                idle(1000);
                return true;
            }
            if (step.startsWith("pick=") && picker != null) {
                // the system's file picker: the person picks this file of the phone's storage
                System.out.println("== " + step);
                shadowOf(top()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                        android.net.Uri.fromFile(new File(Environment.getExternalStorageDirectory(), step.substring(5)))));
                picker = null;
                idle(1000);
                return true;
            }
            String name = step.split("[=#]")[0];
            boolean typing = step.startsWith(name + "="), row = step.startsWith(name + "#");
            View view = find(name);
            if (view != null && row) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(step.substring(name.length() + 1)));
            }
            View target = view;
            while (!typing && !row && target != null && !target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target = target != null && target.isClickable() ? target : view;
            if (view == null || !target.isEnabled()) {
                continue; // a disabled view takes no tap and no text: wait until it is enabled
            }
            System.out.println("== " + step);
            if (view.getRootView() != top().getWindow().getDecorView()) {
                print(view.getRootView(), "  ");
            }
            if (typing) {
                ((TextView) view).setText(step.substring(name.length() + 1));
            } else if (inList(view)) {
                touch(view);
            } else {
                target.performClick();
            }
            idle(1000);
            return true;
        }
        return false;
    }

    /**
     * The shown view with this id name (or this text, in quotes), looked for from the topmost window down; one within
     * the screen first (a pager's pages beside the current one are not). A dialog of a screen that was left is hidden
     * with it.
     */
    public static View find(String name) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (boolean onScreen : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = left(roots.get(i)) ? null : find(roots.get(i), name, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity a dialog or pop-up window was made in (null for an activity's own window and the app's). */
    static Activity owner(View window) {
        Context owner = window.getContext();
        while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return owner instanceof Activity ? (Activity) owner : null;
    }

    /** A window of a screen that was left (a dialog or pop-up made in an activity that no longer shows). */
    static boolean left(View window) {
        return owner(window) != null && !owner(window).getWindow().getDecorView().isShown();
    }

    static View find(View view, String name, boolean onScreen) {
        if (view == null || !view.isShown() || onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (name.startsWith("\"") ? view instanceof TextView && name.equals("\"" + ((TextView) view).getText() + "\"")
                : view.getId() != View.NO_ID && name.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), name, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view in a list's row: the list takes the finger (an AdapterView's rows have no click of their own). */
    static boolean inList(View view) {
        return view.getParent() instanceof View && (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                || view.getParent() instanceof android.widget.AbsListView || inList((View) view.getParent()));
    }

    /** A finger down and up on the middle of the view's shown part (of the whole view if none shows), given to its window. */
    public static void touch(View view) {
        int[] inWindow = new int[2];
        int[] onScreen = new int[2];
        view.getLocationInWindow(inWindow);
        view.getLocationOnScreen(onScreen);
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown)) {
            shown.set(inWindow[0], inWindow[1], inWindow[0] + view.getWidth(), inWindow[1] + view.getHeight());
        }
        float x = shown.exactCenterX() + onScreen[0] - inWindow[0];
        float y = shown.exactCenterY() + onScreen[1] - inWindow[1];
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            event.offsetLocation(inWindow[0] - onScreen[0], inWindow[1] - onScreen[1]);
            view.getRootView().dispatchTouchEvent(event);
        }
    }

    static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    static void print(View view, String indent) {
        String id = view.getId() != View.NO_ID ? " #" + idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WordView ? " \"" + ((WordView) view).text + "\""
                : view instanceof app.richtext.view.TextClockBase ? " \"" + ((app.richtext.view.TextClockBase) view).textBuilder + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
