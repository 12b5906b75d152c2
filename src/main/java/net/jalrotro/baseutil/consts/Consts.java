package net.jalrotro.baseutil.consts;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constants shared by the phone client and the player: build flags, storage folders, protocol
 * bytes and lookup tables.
 */
public class Consts {

    // ---- build flags: what hardware and features this build has ----

    /** The player board of the current generation (serial-register display link). */
    public static final boolean IS_NEW_BOARD = true;
    /** The player drives an LED screen through a serial link. */
    public static final boolean HAS_OUTER_SCREEN = true;
    public static final boolean HAS_SERIAL_LINK = true;
    public static final boolean HAS_USB_SPI = false;
    public static final boolean HAS_GPS_MODULE = false;
    public static final boolean SUPPORT_GPS = false;
    public static final boolean IS_CAMERA_DEVICE = false;
    public static final boolean IS_CUSTOM_HARDWARE = false;
    public static final boolean IS_LCD_DEVICE = false;
    public static final boolean IS_MSTAR_TV = false;
    public static final boolean MSTAR_DIG_1841 = false;
    public static final boolean IS_TABLET = false;
    public static final boolean IS_INTERVAL_MODE = false;
    public static final boolean IS_REFRESH_MODE = false;
    public static final boolean POST_INDEX_EVENTS = true;
    public static final boolean PRESERVE_PROGRAM_FILES = false;
    public static final boolean PRESERVE_PROGRAM_CACHE = false;
    public static final boolean USB_PLAY_DISABLED = false;
    /** Memory figures are reported in kB when this is false. */
    public static final boolean MEM_UNIT_K = false;

    /** Sensor serial port 1 (Px30SerialConnection 1) is fitted. */
    public static final boolean A = true;
    /** Sensor serial port 2 (Px30SerialConnection 2) is fitted. */
    public static final boolean B = true;
    /** Sensors are also read from the multi-function card. */
    public static final boolean z = true;

    // Display backend of app.display.control.DisplayController: none of the SPI boards, so the USB
    // backend (UsbSpiManager), which carries the registers and the card pages.
    public static final boolean extSpiBoard = false;
    public static final boolean extSpiBoardAlt = false;
    public static final boolean spiBoard = false;
    public static final boolean spiBoardAlt = false;
    public static final boolean tvBoard = false;
    public static final boolean usbFallbackBoard = false;
    public static final boolean isSpiDevice = false;
    public static final boolean useDeviceCode = false;
    public static final boolean ledControlEnabled = true;
    public static final boolean supportExtendedRelay = false;
    public static final boolean isA4 = false;

    // LocalService: the player serves the card link (TCP 18100) and takes key broadcasts.
    public static final boolean localServerModel = true;
    public static final boolean keyModel = true;
    public static final boolean heartbeatModel = false;
    public static final boolean keyAndHeartbeatModel = false;

    public static final boolean hasEthernet = true;
    public static final boolean hasGpsSync = false;
    public static final boolean hasMultiSync = false;
    public static final boolean useWifiManager = true;
    public static final boolean useWatchdog = false;
    public static final boolean recordMac = false;
    public static final boolean useOtaDir = true;
    public static final boolean usbTetheringPlatform = false;
    public static final boolean fixedUsbRoot = false;
    public static final boolean checkPackageVersion = false;
    public static final boolean checkUpdaterScript = true;
    public static final boolean primaryStorageInSubdir = false;
    public static final boolean secondaryStorageInSubdir = false;

    public static final boolean isKaresEdition = false;
    public static final boolean isCloudEdition = false;
    public static final boolean isEnterpriseEdition = false;
    public static final boolean isServerEdition = false;

    public static final boolean isPortrait = false;
    public static final boolean isLandscape = false;
    public static final boolean fadeTransition = false;
    public static final boolean notifyThumbReady = true;
    public static final boolean withFrame = false;
    public static final boolean forceStyleNames = false;
    public static final boolean hideStyleNames = false;

    public static class AppInfo {
        public static final String NAME = "commander";
    }

    // ---- storage ----

    /** The shared storage root; the app's own folders are under ROOT/jalrotro. */
    public static class Dir {
        public static final File ROOT = Environment.getExternalStorageDirectory();
        private static final File HOME = new File(ROOT, "jalrotro");
        public static final File IMAGE = new File(HOME, "image");
        public static final File VIDEO = new File(HOME, "video");
        public static final File AUDIO = new File(HOME, "audio");
        public static final File DOC = new File(HOME, "doc");
        public static final File CACHE = new File(HOME, "cache");
        public static final File TEMP = new File(HOME, "temp");
        public static final File DATA = new File(HOME, "data");
        public static final File FONTS = new File(HOME, "fonts");
        public static final File SCREEN_SAVER = new File(HOME, "screensaver");
    }

    public static class Dirs {
        public static final File CONFIG_DIR = new File(Dir.HOME, "config");
        public static final File configDir = CONFIG_DIR;
        public static final File dataDir = CONFIG_DIR;
        public static final File BACKUP_DIR = new File(Dir.HOME, "backup");
        public static final File CARD_CONFIG_DIR = new File(Dir.HOME, "cardconfig");
        public static final File MEDIA = new File(Dir.HOME, "media");
        public static final File MODULE_DIR = new File(Dir.HOME, "module");
        public static final File modelDir = MODULE_DIR;
        public static final File fontDir = Dir.FONTS;
        public static final File TEXT_STYLE_DIR = Dir.FONTS;
        public static final File fallbackFontDir = new File("/system/fonts");
        public static final File imageDir = Dir.IMAGE;
        public static final File thumbDir = new File(Dir.HOME, "thumb");
        /** Where uploadText stores the fonts of TextStyleRegistry: the folder TypefaceCache loads them from. */
        public static final File textDir = Dir.FONTS;
        public static final File sourceFileDir = new File(Dir.HOME, "source");
        public static final File logDir = new File(Dir.HOME, "log");
        public static final File downloadDir = new File(Dir.HOME, "download");
        public static final File thirdApkDir = new File(Dir.HOME, "apk");
        public static final File otaDir = new File(Dir.HOME, "ota");
        public static final File sysUpdateDir = new File(Dir.HOME, "update");

        /** Creates every folder that is missing. */
        public static void init() {
            for (File dir : new File[]{Dir.IMAGE, Dir.VIDEO, Dir.AUDIO, Dir.DOC, Dir.CACHE, Dir.TEMP, Dir.DATA,
                    Dir.FONTS, Dir.SCREEN_SAVER, CONFIG_DIR, BACKUP_DIR, CARD_CONFIG_DIR, MEDIA, MODULE_DIR,
                    thumbDir, textDir, sourceFileDir, logDir, downloadDir, thirdApkDir, otaDir, sysUpdateDir,
                    Paths.PROGRAM_DIR, Paths.SCREEN_DIR, Paths.THUMB_DIR}) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
    }

    public static class Paths {
        public static final File SETUP_DIR = Dirs.CONFIG_DIR;
        public static final File BACKUP_DIR = Dirs.BACKUP_DIR;
        public static final File PROGRAM_DIR = new File(Dir.HOME, "program");
        public static final File SCREEN_DIR = new File(Dir.HOME, "screen");
        public static final File THUMB_DIR = new File(Dir.HOME, "programthumb");
        public static final File SOURCE_DIR = Dirs.sourceFileDir;
        public static final File TEXT_DIR = Dirs.textDir;
        public static final File textStyleDir = Dir.FONTS;
    }

    public static class Path {
        public static final File thumb = Paths.THUMB_DIR;
    }

    public static class Folder {
        public static final File media = Dirs.MEDIA;
    }

    public static class FH {
        public static final File apk = Dirs.thirdApkDir;
    }

    public static class Storage {
        public static final String rootPath = Dir.ROOT.getAbsolutePath();
    }

    /** Where USB sticks are mounted, one folder per stick. */
    public static class Usb {
        public static final String ROOT = System.getProperty("commander.usb.root", "/mnt/usb_storage");
    }

    public static class usbPaths {
        public static final String mountRoot = Usb.ROOT;
    }

    public static class updatePaths {
        public static final File updateDir = Dirs.sysUpdateDir;
    }

    // ---- protocol ----

    /** Head and tail of a card-link TCP frame (port 18100), the same as protocol.frame.PacketReader's. */
    public static class TcpFrame {
        public static final byte[] HEAD = {(byte) 0xd2, (byte) 0x02, (byte) 0x96, (byte) 0x49};
        public static final byte[] TAIL = {(byte) 0x2e, (byte) 0xfd, (byte) 0x69, (byte) 0xb6};
    }

    /**
     * Card-link page protocol. The code does not tell the card ids, the page head or the command
     * templates: the ids are numbered 1..4 (24 bits), the head is empty and no template is known.
     */
    public static class Protocol {
        public static final byte[] SEND_CARD_ID = {0x00, 0x00, 0x01};
        public static final byte[] RECEIVE_CARD_ID = {0x00, 0x00, 0x02};
        public static final byte[] THIRD_CARD_ID = {0x00, 0x00, 0x03};
        public static final byte[] FOURTH_CARD_ID = {0x00, 0x00, 0x04};
        public static final byte[] PAGE_HEAD = {};
        /** Command templates by card id (readInt24 of the id) and command number. */
        public static final Map<Integer, Map<Integer, byte[]>> CARD_COMMANDS = new HashMap<>();
    }

    /**
     * Registers of the display link (4-byte addresses): the sending card's block at 0xAB0000, as
     * ReceiveCardController reads them (display state 0xAB1137: 0 normal, 0x04 lock, 0x08 black;
     * brightness 0xAB113B; contrast 0xAB113A) and the setup file mirrors them (SetupFrame flags at
     * 0x113B and 0x113A). Reads and writes use the same register.
     */
    public static class Register {
        public static final byte[] DEVICE_STATE = {0x00, (byte) 0xAB, 0x11, 0x37};
        public static final byte[] DEVICE_STATE_READ = DEVICE_STATE;
        public static final byte[] BRIGHTNESS = {0x00, (byte) 0xAB, 0x11, 0x3B};
        public static final byte[] BRIGHTNESS_READ = BRIGHTNESS;
        public static final byte[] CONTRAST = {0x00, (byte) 0xAB, 0x11, 0x3A};
        public static final byte[] CONTRAST_READ = CONTRAST;
    }

    /**
     * SPI addresses (4 bytes: header and hardware address). Their values are not in the code;
     * these placeholders are distinct so that the Arrays.equals tests of the callers work.
     */
    public static class SpiAddress {
        public static final byte[] primaryAddress = {0x00, (byte) 0xEB, 0x00, 0x00};
        public static final byte[] mirrorAddress = {0x00, (byte) 0xEB, 0x01, 0x00};
        public static final byte[] secondaryAddress = {0x00, (byte) 0xEB, 0x02, 0x00};
        public static final byte[] secondaryMirrorAddress = {0x00, (byte) 0xEB, 0x03, 0x00};
        public static final byte[] read1 = {(byte) 0xAA, 0x00, 0x00, 0x01};
        public static final byte[] read2 = {(byte) 0xAA, 0x00, 0x00, 0x02};
        public static final byte[] read3 = {(byte) 0xAA, 0x00, 0x00, 0x03};
        public static final byte[] write1 = {(byte) 0xE5, 0x00, 0x00, 0x01};
        public static final byte[] write2 = {(byte) 0xE5, 0x00, 0x00, 0x02};
        public static final byte[] write3 = {(byte) 0xE5, 0x00, 0x00, 0x03};
    }

    /** The front-panel serial protocol (frames E9 HEADER cmd len..). */
    public static class Serial {
        public static final String TAG = "log_serial";
        public static final int BAUD_RATE = 115200;
        // the second frame byte is not in the code
        public static final byte HEADER = 0x01;
    }

    /** UART device names (under /dev) of the two RS485 sensor ports. */
    public static class Uart {
        public static final String PORT_1 = "ttyS1";
        public static final String PORT_2 = "ttyS2";
    }

    // ---- lookup tables ----

    /** Input source codes in the order of R.array.p4_input_source: Android, HDMI. */
    public static class InputSource {
        public static final int[] CODES = {1, 2};
        public static final int[] codes = CODES;
    }

    public static class InputSourceCodes {
        public static final int[] codes = InputSource.CODES;
    }

    public static class Language extends Consts$Language$LanguageBean {
        public static final List<Language> ALL = Collections.unmodifiableList(Arrays.asList(
                new Language("中文", "zh"), new Language("English", "en")));

        public Language(String zhName, String enName) {
            this.zhName = zhName;
            this.enName = enName;
        }
    }

    /** Groups (provinces) of the weather city list (citykeys.txt); the city picker starts at group 24. */
    public static class CityGroup {
        public static final String[] names = {"北京", "上海", "天津", "重庆", "黑龙江", "吉林", "辽宁", "内蒙古", "河北", "山西", "陕西", "山东", "新疆", "西藏", "青海", "甘肃", "宁夏", "河南", "江苏", "湖北", "浙江", "安徽", "福建", "江西", "湖南", "贵州", "四川", "广东", "云南", "广西", "海南", "香港", "澳门", "台湾"};
        /** The first city of each group in citykeys.txt, in the same order. */
        public static final String[] firstCities = {"北京", "上海", "天津", "重庆", "哈尔滨", "长春", "沈阳", "呼和浩特", "石家庄", "太原", "西安", "济南", "乌鲁木齐", "拉萨", "西宁", "兰州", "银川", "郑州", "南京", "武汉", "杭州", "合肥", "福州", "南昌", "长沙", "贵阳", "成都", "广州", "昆明", "南宁", "海口", "香港", "澳门", "台北"};
    }

    /** Display names of the fonts shipped in the assets, by file name (lower case). */
    public static class Fonts {
        public static final Map<String, String> nameMap;

        static {
            Map<String, String> map = new HashMap<>();
            map.put("fzfs", "方正仿宋");
            map.put("fzhtjt", "方正黑体简体");
            map.put("fzktjt", "方正楷体简体");
            map.put("fzssjt", "方正书宋简体");
            nameMap = Collections.unmodifiableMap(map);
        }
    }

    public static class FontNames {
        public static final Map<String, String> names = Fonts.nameMap;
        public static final Map<String, String> localNames = Fonts.nameMap;
    }

    public static class StyleNames {
        public static final Map<String, String> localized = Fonts.nameMap;
    }

    public static class styleNames {
        public static final Map<String, String> map = Fonts.nameMap;
    }

    /**
     * Colour temperatures 2000 K to 20000 K in steps of 100 K (slider position i is i*100+2000 K),
     * as {r, g, b} 0..255 of a black body at that temperature.
     */
    public static class ColorTemps {
        public static final List<int[]> temps;

        static {
            List<int[]> list = new ArrayList<>();
            for (int i = 0; i <= 180; i++) {
                list.add(kelvinToRgb(i * 100 + 2000));
            }
            temps = Collections.unmodifiableList(list);
        }

        /** Tanner Helland's fit of the black-body colour, good from 1000 K to 40000 K. */
        static int[] kelvinToRgb(int kelvin) {
            double t = kelvin / 100.0;
            double r, g, b;
            if (t <= 66) {
                r = 255;
                g = 99.4708025861 * Math.log(t) - 161.1195681661;
                b = t <= 19 ? 0 : 138.5177312231 * Math.log(t - 10) - 305.0447927307;
            } else {
                r = 329.698727446 * Math.pow(t - 60, -0.1332047592);
                g = 288.1221695283 * Math.pow(t - 60, -0.0755148492);
                b = 255;
            }
            return new int[]{clamp(r), clamp(g), clamp(b)};
        }

        static int clamp(double v) {
            return (int) Math.round(Math.max(0, Math.min(255, v)));
        }
    }

    public static class ColorTemp {
        public static final List<int[]> rgbTable = ColorTemps.temps;
    }
}
