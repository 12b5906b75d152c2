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
 * the view showing that text, {@code back} presses Back. Each waits until its view shows in a window. client.storage
 * names a folder whose files the phone's storage holds.
 * Run: see README ("Starting the programs").
 */
@RunWith(RobolectricTestRunner.class)
public class StartClient {
    public final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    public final List<Intent> requests = new ArrayList<>();
    public final long seconds = Long.getLong("client.seconds", 20);
    int toasts;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        if (!task.isEmpty()) {
            print(top().getWindow().getDecorView(), "  ");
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
                // a frame: the device draws each window, which runs the views' scrolling and animation
                if (window.getWidth() > 0 && window.getHeight() > 0) {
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
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(next);
            }
            while (!task.isEmpty() && top().isFinishing()) {
                Activity done = top();
                System.out.println("== finished " + done.getClass().getName());
                task.remove(task.size() - 1).pause().stop().destroy();
                Intent request = requests.remove(requests.size() - 1);
                tasks();
                if (!task.isEmpty()) {
                    shadowOf(top()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    task.get(task.size() - 1).restart().resume();
                }
            }
        }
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
            String name = step.split("[=#]")[0];
            View view = find(name);
            if (view == null) {
                continue;
            }
            System.out.println("== " + step);
            if (view.getRootView() != top().getWindow().getDecorView()) {
                print(view.getRootView(), "  ");
            }
            if (step.startsWith(name + "=")) {
                ((TextView) view).setText(step.substring(name.length() + 1));
            } else if (step.startsWith(name + "#")) {
                View row = ((ViewGroup) view).getChildAt(Integer.parseInt(step.substring(name.length() + 1)));
                if (row == null) {
                    continue;
                }
                if (inList(row)) {
                    touch(row);
                } else {
                    row.performClick();
                }
            } else if (inList(view)) {
                touch(view);
            } else {
                View target = view;
                while (!target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                (target.isClickable() ? target : view).performClick();
            }
            idle(1000);
            return true;
        }
        return false;
    }

    /**
     * The shown view with this id name (or this text, in quotes), looked for from the topmost window down; one within
     * the screen first (a pager's pages beside the current one are not).
     */
    public static View find(String name) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (boolean onScreen : new boolean[]{true, false}) {
            for (int i = roots.size() - 1; i >= 0; i--) {
                View found = find(roots.get(i), name, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    static boolean inList(View view) {
        return view.getParent() instanceof View && (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                || inList((View) view.getParent()));
    }

    /** A finger down and up on the middle of the view, given to its window. */
    public static void touch(View view) {
        int[] inWindow = new int[2];
        int[] onScreen = new int[2];
        view.getLocationInWindow(inWindow);
        view.getLocationOnScreen(onScreen);
        float x = onScreen[0] + view.getWidth() / 2f;
        float y = onScreen[1] + view.getHeight() / 2f;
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
