package net.jalrotro.commander.server;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.device.info.MediaCache;
import app.device.info.ProgramManager;
import app.lorritro.PreferenceStore;
import app.model.NamedResource;
import app.model.ResourceId;
import app.model.Size2;
import app.util.CommonUtils;
import app.util2.Thumbnails;
import g.a.b.k.player.PlayerFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.commander.model.dbmodel.Media;
import net.jalrotro.commander.model.dbmodel.Program;
import net.jalrotro.commander.model.dbmodel.ProgramScreen;
import net.jalrotro.commander.model.dbmodel.ProgramSheet;
import net.jalrotro.commander.model.dbmodel.ProgramWindow;
import net.jalrotro.commander.model.property.ScreenProperty;
import net.jalrotro.commander.model.property.VideoProperty;
import net.jalrotro.commander.server.cloudserver.MessageController;
import net.jalrotro.commander.server.services.LocalService;
import net.jalrotro.commander.view.TextFrameCountView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The player box's home screen: it shows the playing program, one PlayerFrame per window at the window's place
 * (a sheet: its screens in turn), and takes the orders the server posts for it on the EventBus.
 */
public class PlayerActivity extends Activity {
    public FrameLayout frames;
    public ProgressBar usbBusy;
    /** The last message posted for the player screen (upload errors and the like). */
    public TextView message;
    /** The program shown: a screen, or a sheet whose screens play in turn. */
    public Program program;
    public final List<ProgramScreen> screens = new ArrayList<>();
    public int screenIndex;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable nextScreen = () -> showScreen(screenIndex + 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root counts the frames drawn, which the scrolling texts move by
        TextFrameCountView root = new TextFrameCountView(this);
        frames = new FrameLayout(this);
        root.addView(frames);
        usbBusy = new ProgressBar(this);
        usbBusy.setVisibility(View.GONE);
        root.addView(usbBusy, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
        message = new TextView(this);
        message.setTextColor(Color.WHITE);
        root.addView(message, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.BOTTOM));
        if (MessageController.instance != null) {
            onMessageDisplay(MessageController.instance.messageDisplay);
        }
        setContentView(root);
        EventBus.getDefault().register(this);
        showCurrentProgram();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(nextScreen);
        super.onDestroy();
    }

    /** Shows the playing program (ProgramManager's currentProgram) again from its start. */
    public void showCurrentProgram() {
        show(ProgramManager.getInstance().currentProgram);
    }

    /** Shows a program from its start in place of the one shown; null shows nothing. */
    public void show(Program shown) {
        ProgramManager manager = ProgramManager.getInstance();
        // The store's row of the playing program lacks its windows and screens: the manager's copy has them
        Program full = shown == null ? null : manager.findProgram(shown.getId());
        program = full != null ? full : shown;
        screens.clear();
        if (program instanceof ProgramScreen) {
            screens.add((ProgramScreen) program);
        } else if (program instanceof ProgramSheet) {
            ProgramSheet sheet = (ProgramSheet) program;
            List<String> ids = new ArrayList<>();
            if (sheet.getProgramlist() != null) {
                for (ProgramScreen screen : sheet.getProgramlist()) {
                    ids.add(screen.getId());
                }
            } else if (sheet.getProgramScreenIds() != null) {
                ids.addAll(Arrays.asList(CommonUtils.getGson().fromJson(sheet.getProgramScreenIds(), String[].class)));
            }
            for (String id : ids) {
                ProgramScreen screen = manager.findScreen(id);
                if (screen != null) {
                    screens.add(screen);
                }
            }
        }
        showScreen(0);
    }

    public void showScreen(int index) {
        handler.removeCallbacks(nextScreen);
        frames.removeAllViews();
        if (screens.isEmpty()) {
            return;
        }
        screenIndex = index % screens.size();
        ProgramScreen screen = screens.get(screenIndex);
        ScreenProperty property = screen.getJsonProperty();
        frames.setBackgroundColor(property == null ? Color.BLACK : property.getBackgroundColor());
        for (ProgramWindow window : screen.getWindows()) {
            PlayerFrame frame = new PlayerFrame(this, window);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(window.getWidth(), window.getHeight());
            params.leftMargin = window.getX();
            params.topMargin = window.getY();
            frames.addView(frame, params);
            frame.playNext();
        }
        if (screens.size() > 1) {
            handler.postDelayed(nextScreen, playTime(screenIndex, screen));
        }
    }

    /**
     * How long a sheet shows its screen i: its play time (ms) when the sheet plays it by time, else its play count
     * times one round of its longest window (a media without a duration counted as 10 s).
     */
    public long playTime(int i, ProgramScreen screen) {
        ProgramSheet sheet = (ProgramSheet) program;
        List<Integer> byTime = sheet.getUsePlayTimeList();
        if (byTime != null && i < byTime.size() && byTime.get(i) == 1) {
            return sheet.getPlayTimeList().get(i);
        }
        List<Integer> counts = sheet.getPlayCountList();
        int count = counts != null && i < counts.size() ? Math.max(1, counts.get(i)) : 1;
        long round = 0;
        for (ProgramWindow window : screen.getWindows()) {
            long sum = 0;
            for (Media media : window.getMediaList()) {
                sum += media.getDuration() > 0 ? media.getDuration() : 10000;
            }
            round = Math.max(round, sum);
        }
        return count * Math.max(round, 1000);
    }

    /** A screen of one full-size window that plays these media, kept out of the store. */
    public ProgramScreen mediaProgram(List<Media> medias) {
        ProgramScreen screen = ProgramManager.createProgram(frames.getWidth(), frames.getHeight(), medias.get(0));
        screen.getWindows().get(0).setMediaList(medias);
        screen.setUsbProgram(true);
        return screen;
    }

    public static Media fileMedia(String path) {
        Media media = new Media();
        media.setType(Thumbnails.getMediaType(path) == 2 ? 2 : 1);
        media.setPath(path);
        media.setName(new File(path).getName());
        MediaCache.fillDefaultProperty(media);
        if (media.getType() == 2) {
            media.setDuration(5000);
        }
        return media;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlay(ProgramManager.PlayEvent event) {
        LocalService.castUrl = null; // a program in place of the cast: none plays now
        show(event.program);
    }

    /** toPlayProgram, the play and home keys: back to the playing program. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrder(Size2 order) {
        if (order.type == 3 || order.type == 5) {
            LocalService.castUrl = null;
            showCurrentProgram();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayModeChange(ResourceId event) {
        showCurrentProgram();
    }

    /** playMedia: the file or stream at the uri, full screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMedia(NamedResource event) {
        if (event.uri == null) {
            return;
        }
        Media media = fileMedia(event.uri);
        if (!event.uri.startsWith("/")) {
            media.setType(14);
            VideoProperty property = new VideoProperty();
            property.url = event.uri;
            media.setProperty(property);
        }
        show(mediaProgram(new ArrayList<>(Arrays.asList(media))));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(String text) {
        message.setText(text);
    }

    /** The keys 208 and 209: the message shown or hidden. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageDisplay(MessageController.MessageDisplay display) {
        message.setVisibility(display.showState == 1 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsbLoading(LocalService.DisplayEvent event) {
        usbBusy.setVisibility(event.turnOn ? View.VISIBLE : View.GONE);
    }

    /** A USB stick in: its pictures and videos play, when USB play is on; taken out: back to the playing program. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsbSwitch(LocalService.UsbSwitchEvent event) {
        if (event.msgType == 2) {
            showCurrentProgram();
            return;
        }
        boolean directPlay = PreferenceStore.getInstance().preferences.getBoolean("USB_DIRECT_PLAY", !Consts.USB_PLAY_DISABLED);
        File[] files = event.usbPath.isFile() ? new File[]{event.usbPath} : event.usbPath.listFiles();
        List<Media> medias = new ArrayList<>();
        if (directPlay && files != null) {
            Arrays.sort(files);
            for (File file : files) {
                int type = Thumbnails.getMediaType(file.getName());
                if (file.isFile() && (type == 1 || type == 2)) {
                    medias.add(fileMedia(file.getAbsolutePath()));
                }
            }
        }
        if (!medias.isEmpty()) {
            show(mediaProgram(medias));
        }
    }
}
