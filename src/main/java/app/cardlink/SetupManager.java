package app.cardlink;

import android.content.Context;

import app.cardlink.settings.SettingsHolder;
import app.controller.ReceiveCardController;
import app.data.BytePayload;
import app.display.control.DisplayController;
import app.log.LogUtil;
import app.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;
import net.jalrotro.led.LedDataModel.SendCardConfig;
import net.solvonix.TcpClient;
import protocol.FrameFactory;
import protocol.frame.BufferFrame;
import protocol.frame.ChunkFrame;
import protocol.frame.DataFrame;
import protocol.frame.FlashFrame;
import protocol.frame.Frame;
import protocol.frame.PagedFrame;
import protocol.frame.QueryFrame;
import protocol.frame.ReadPagedFrame;
import protocol.frame.SetupFrame;

/**
 * Serves the card link (port 18100) on the player: restores the sending card setup at start,
 * keeps the card alive with HeartbeatThread, and carries out the frames that PacketReader posts,
 * answering each one through CardLinkServer.
 */
public class SetupManager {
    public static SetupManager instance;
    /**
     * Read request for the first 256 bytes of the multi-function card (the sensor block that
     * MultiCardConnection decodes): command 100, card address 0 + THIRD_CARD_ID, target address 0,
     * 256 bytes (length high byte first, as makeShort reads it).
     */
    public static final byte[] buffer = new byte[]{
            100, 0, 12, 0,
            0, Consts.Protocol.THIRD_CARD_ID[0], Consts.Protocol.THIRD_CARD_ID[1], Consts.Protocol.THIRD_CARD_ID[2],
            0, 0,
            0, 0, 0, 0,
            1, 0};
    /** The sending card register block the setup file mirrors (see ReceiveCardController.initFlash). */
    public static final int SETUP_ADDR = 0xAB0000;

    public DisplayController display;
    public Context context;
    public volatile boolean stopped = false;
    public boolean setupDone = false;
    public HeartbeatThread heartbeat;

    public static synchronized SetupManager getInstance() {
        if (instance == null) {
            instance = new SetupManager();
        }
        return instance;
    }

    public void start(Context context) {
        this.context = context;
        stopped = false;
        if (DisplayController.instance == null) {
            DisplayController.instance = new DisplayController(context);
        }
        display = DisplayController.instance;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The player's own card path (ScreenInfoSaver, the relay routes): a controller on the
        // in-process client, whose payloads onPayload serves as the card link serves TCP.
        if (ReceiveCardController.instance == null) {
            ReceiveCardController.instance = new ReceiveCardController();
            ReceiveCardController.pipe = TcpClient.getInstance(2);
            ReceiveCardController.instance.register(null, context);
        }
        new SetupRestoreThread(this, context).start();
    }

    /** A payload of the in-process client (TcpClient mode 2): its frame is answered on EventBus. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPayload(BytePayload payload) {
        Frame frame = FrameFactory.create(payload.data);
        if (frame != null) {
            frame.mode = 2;
            onFrame(frame);
        }
    }

    public void stop() {
        stopped = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static void applySetupFile(SetupManager owner, File file) {
        owner.loadFrom(file);
    }

    /** Writes the setup file to the sending card, 256 bytes at a time. */
    public void loadFrom(File file) {
        byte[] data = readFile(file);
        for (int offset = 0; offset < data.length; offset += 256) {
            byte[] chunk = new byte[Math.min(256, data.length - offset)];
            System.arraycopy(data, offset, chunk, 0, chunk.length);
            byte[] addr = CommonUtils.toBytesBE4(SETUP_ADDR + offset);
            onBus(() -> display.writeRegister(addr, chunk));
        }
        LogUtil.info("setupinit", "setup loaded " + data.length);
    }

    /** A new setup (SendCardConfig's defaults) and its backup, with their md5 stored. */
    public static void createSetupFile(SetupManager owner, File setupFile, File savedFile, Context context) throws Exception {
        setupFile.getParentFile().mkdirs();
        savedFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(setupFile);
        try {
            out.write(new SendCardConfig().ToBytes());
        } finally {
            out.close();
        }
        CommonUtils.copyFileToFile(setupFile, savedFile);
        String md5 = CommonUtils.getFileMd5(setupFile);
        owner.saveMd5(md5);
        owner.refreshBackup(md5);
        LogUtil.error("setupinit", "新建配置文件");
    }

    /** The backup now matches this md5. */
    public void refreshBackup(String md5) {
        SettingsHolder.getInstance().setMd5(md5);
    }

    /** The md5 file beside the current setup. */
    public void saveMd5(String md5) {
        CommonUtils.writeStringToFile(new File(Consts.Paths.SETUP_DIR, "md5"), md5);
    }

    public static void finishSetup(SetupManager owner) {
        owner.setupDone = true;
        LogUtil.info("setupinit", "setup done");
    }

    public void startDisplay() {
        if (heartbeat == null || !heartbeat.isAlive()) {
            heartbeat = new HeartbeatThread(this);
            heartbeat.start();
        }
    }

    /**
     * Runs bus work on the display's I/O thread, where all its other bus access runs (DisplayController), so that
     * a page and its answer are never split by another transfer; waits for it.
     */
    void onBus(Runnable work) {
        try {
            display.ioExecutor.submit(work).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the read pages of the frame to its card and returns the data read back. */
    public byte[] exchange(PagedFrame frame) {
        byte[] card = frame.getCardAddress();
        List<byte[]> pages = frame.getPageList();
        for (int i = 0; i < pages.size(); i++) {
            byte[] sent = pages.get(i);
            byte[][] read = new byte[1][];
            onBus(() -> {
                display.setPalette(card, sent);
                read[0] = display.readBytes(card, 256);
            });
            byte[] page = read[0];
            if (page == null) {
                return null;
            }
            frame.writePage(page, i);
        }
        if (frame.data == null) {
            frame.data = new byte[frame.getPageCount()];
        }
        return frame.data;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFrame(Frame frame) {
        try {
            if (frame instanceof PagedFrame) {
                PagedFrame paged = (PagedFrame) frame;
                if (exchange(paged) == null) return;
                paged.build(null);
            } else if (frame instanceof ReadPagedFrame) {
                ReadPagedFrame write = (ReadPagedFrame) frame;
                byte[] card = write.getCardAddress();
                List<byte[]> pages = write.getPageList();
                onBus(() -> {
                    for (byte[] page : pages) {
                        display.setPalette(card, page);
                    }
                });
                write.build(null);
            } else if (frame instanceof QueryFrame) {
                QueryFrame query = (QueryFrame) frame;
                onBus(() -> display.applyFrame(query.getRegister(), query.getPayload()));
                query.build(null);
            } else if (frame instanceof DataFrame) {
                DataFrame read = (DataFrame) frame;
                byte[] value = display.readAsync(read.getHeader(), read.getValue());
                if (value == null) return;
                read.build(value);
            } else if (frame instanceof FlashFrame) {
                ((FlashFrame) frame).writeFlash();
                frame.build(null);
            } else if (frame instanceof SetupFrame) {
                SetupFrame setup = (SetupFrame) frame;
                int addr = CommonUtils.readInt32(setup.getHeaderBytes());
                int length = CommonUtils.makeShort(frame.raw[8], frame.raw[9]);
                String path = CommonUtils.getPresetDirectory(addr);
                setup.build(path == null ? new byte[length]
                        : SetupFrame.readFileBytes(length, CommonUtils.getPresetOffset(addr), path));
            } else if (frame instanceof ChunkFrame) {
                Map<byte[], byte[]> chunks = ((ChunkFrame) frame).getChunks();
                onBus(() -> {
                    for (Map.Entry<byte[], byte[]> chunk : chunks.entrySet()) {
                        display.setPalette(chunk.getKey(), chunk.getValue());
                    }
                });
                frame.build(null);
            } else if (frame instanceof BufferFrame) {
                BufferFrame search = (BufferFrame) frame;
                byte[] palette = search.getPalette();
                if (palette != null) {
                    onBus(() -> {
                        byte[] page = display.readBytes(palette, 256 + search.getPageSize());
                        if (page != null) search.writePage(page);
                    });
                }
                search.build(null);
            } else {
                LogUtil.warn("log_spi", "frame not served " + frame.getClass().getSimpleName());
                return;
            }
            CardLinkServer.getInstance().sendMessage(frame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readFile(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
}
