package led.sort;

import android.text.TextUtils;

import app.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalrotro.led.LedDataModel.BoxNode;
import net.jalrotro.led.LedDataModel.EffectParam;
import net.jalrotro.led.LedDataModel.EffectSetting;
import net.jalrotro.led.LedDataModel.EffectSettngDualLatch;
import net.jalrotro.led.LedDataModel.GammaTableEx;
import net.jalrotro.led.LedDataModel.ModuleConnectionInfo;
import net.jalrotro.led.LedDataModel.ModuleInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardMisc;
import net.jalrotro.led.LedDataModel.Rectangle;
import net.jalrotro.led.LedDataModel.ScreenInfo;
import net.jalrotro.led.LedDataModel.SingleScreenRect;
import net.jalrotro.led.LedDataModel.Type;

/**
 * Byte packing for the card link packets (big-endian ints and shorts, as the address and length
 * bytes of ReceiveCardController.readTxc; receiving card addresses low byte first, as the player's
 * page frames read them), the receive card flash layout, and the builders that turn a
 * screen description into box nodes and card infos.
 */
public final class ByteUtils {

    /**
     * Base of the receive card configuration block: the blocks of ReceiveCardConfig are written at
     * their own address plus this one (misc 0xB000 -> 0x4CB000, gamma 0x7000 -> 0x4C7000, cycle
     * table 0x6400 -> 0x4C6400, as ReceiveCardController reads them back). It spans 16 slots of
     * 4096 bytes.
     */
    public static final int CONFIG_BASE = 0x4C0000;
    public static final int SLOT_SIZE = 4096;
    /**
     * The callback blocks follow the 64 KiB configuration block: the extended one takes four slots,
     * the irregular one two, the factory one the next slot. The code gives no address for them.
     */
    public static final int CALLBACK_EX_BASE = CONFIG_BASE + 16 * SLOT_SIZE;
    public static final int CALLBACK_IRR_BASE = CALLBACK_EX_BASE + 4 * SLOT_SIZE;
    public static final int CALLBACK_FACTORY_BASE = CALLBACK_IRR_BASE + 2 * SLOT_SIZE;

    /** Writes value big-endian at offset and returns the offset after it. */
    public static int writeInt(byte[] buf, int offset, int value) {
        buf[offset] = (byte) (value >> 24);
        buf[offset + 1] = (byte) (value >> 16);
        buf[offset + 2] = (byte) (value >> 8);
        buf[offset + 3] = (byte) value;
        return offset + 4;
    }

    public static int writeShort(byte[] buf, int offset, short value) {
        buf[offset] = (byte) (value >> 8);
        buf[offset + 1] = (byte) value;
        return offset + 2;
    }

    public static int writeByte(byte[] buf, int offset, byte value) {
        buf[offset] = value;
        return offset + 1;
    }

    /** A receiving card address: four bytes, least significant first. */
    public static int writeAddr(byte[] buf, int offset, int addr) {
        buf[offset] = (byte) addr;
        buf[offset + 1] = (byte) (addr >> 8);
        buf[offset + 2] = (byte) (addr >> 16);
        buf[offset + 3] = (byte) (addr >> 24);
        return offset + 4;
    }

    public static int writeBytes(byte[] buf, int offset, byte[] data) {
        System.arraycopy(data, 0, buf, offset, data.length);
        return offset + data.length;
    }

    /** Address of an operator's block on the receive card. */
    public static int addrOf(Type.RXC_ADDR_OPERATOR operator) {
        switch (operator) {
            case operator_callbackex:
                return CALLBACK_EX_BASE;
            case operator_callbackirr:
                return CALLBACK_IRR_BASE;
            case operator_callback_factory:
                return CALLBACK_FACTORY_BASE;
            case operator_config:
            default:
                return CONFIG_BASE;
        }
    }

    /** Start of the 4096-byte slot that holds an operator's block. */
    public static int slotAddrOf(Type.RXC_ADDR_OPERATOR operator) {
        return addrOf(operator) & ~(SLOT_SIZE - 1);
    }

    /**
     * Takes the flash type from a receive card version (as ReceiveCardState.AppVersion gives it).
     * The versions say nothing more about the flash than that a card answered, so every known
     * version is a card_normal card.
     */
    public static void applyVersion(String appVersion) {
        if (TextUtils.isEmpty(appVersion)) {
            CardFlashState.flashType = Type.FlashType.card_none;
        } else {
            CardFlashState.flashType = Type.FlashType.card_normal;
        }
    }

    /**
     * Number of output ports of a receive card, from the first two characters of its version. The
     * code names no card with another count, so every card has 16.
     */
    public static int toPortCount(String versionPrefix) {
        return 16;
    }

    public static String readString(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        return CommonUtils.readFileToString(file);
    }

    /**
     * Little-endian, as the card's register blocks hold their 16-bit values. A table not built yet
     * (the line extract of a card config made for the smart wizard) gives no bytes.
     */
    public static byte[] toByteArray(short[] values) {
        if (values == null) {
            return new byte[0];
        }
        byte[] data = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            data[i * 2] = (byte) values[i];
            data[i * 2 + 1] = (byte) (values[i] >> 8);
        }
        return data;
    }

    public static byte[] toByteArray(List<Byte> values) {
        byte[] data = new byte[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i);
        }
        return data;
    }

    public static ArrayList<Byte> toByteList(byte[] data) {
        ArrayList<Byte> list = new ArrayList<>(data.length);
        for (byte b : data) {
            list.add(b);
        }
        return list;
    }

    /** Parses a screen file; null when the text is empty or no screen description. */
    public static ScreenInfo parseScreenInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return CommonUtils.getGson().fromJson(content, ScreenInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One node per receive card of the screen: port is the DetailInfo key, SubId the 1-based place
     * of the card on its port, position and splice cells from the card's SingleScreen.
     */
    public static List<BoxNode> buildBoxNodes(ScreenInfo screenInfo, boolean realPos) {
        List<BoxNode> nodes = new ArrayList<>();
        if (screenInfo == null || screenInfo.DetailInfo == null) {
            return nodes;
        }
        for (Map.Entry<Integer, List<ReceiveCardInfo>> entry : screenInfo.DetailInfo.entrySet()) {
            List<ReceiveCardInfo> cards = entry.getValue();
            if (cards == null) {
                continue;
            }
            for (int i = 0; i < cards.size(); i++) {
                ReceiveCardInfo card = cards.get(i);
                if (card == null || card.ModuleConnectionInfo == null) {
                    continue;
                }
                SingleScreenRect rect = card.SingleScreen;
                BoxNode node = BoxNode.Create(entry.getKey(), i + 1, rect == null ? 0 : rect.BoxX,
                        rect == null ? 0 : rect.BoxY, card.ModuleConnectionInfo, realPos);
                node.SettingWidth = card.ModuleConnectionInfo.SettingWidth;
                node.SettingHeight = card.ModuleConnectionInfo.SettingHeight;
                if (rect != null) {
                    node.ScreenPosCol = rect.ScreenPosCol;
                    node.ScreenPosRow = rect.ScreenPosRow;
                    node.ScreenCol = rect.ScreenCol;
                    node.ScreenRow = rect.ScreenRow;
                }
                nodes.add(node);
            }
        }
        return nodes;
    }

    /**
     * The area the boxes of one port cover, inside the screen: a port without boxes, or with an
     * empty area, gets 64 pixels.
     */
    public static Rectangle rectangleOf(int portId, int screenWidth, int screenHeight, List<BoxNode> nodes) {
        int minX = screenWidth;
        int minY = screenHeight;
        int maxX = 0;
        int maxY = 0;
        for (BoxNode node : nodes) {
            if (node.PortId != portId) continue;
            if (minX > node.X) minX = node.X;
            if (minY > node.Y) minY = node.Y;
            if (maxX < node.X + node.W()) maxX = node.X + node.W();
            if (maxY < node.Y + node.H()) maxY = node.Y + node.H();
        }
        if (maxX > screenWidth) maxX = screenWidth;
        if (maxY > screenHeight) maxY = screenHeight;
        if (minX < 0) minX = 0;
        if (minY < 0) minY = 0;
        int width = maxX - minX;
        int height = maxY - minY;
        if (width <= 0) width = 64;
        if (height <= 0) height = 64;
        return Rectangle.created(minX, minY, width, height);
    }

    /**
     * A box of rows x cols modules in the given direction, split into sectorCount sectors, with
     * one port after another. Null when it needs more ports than the card has or its chain is too
     * long for the card.
     */
    public static ModuleConnectionInfo buildConnectionInfo(ModuleInfo module, int rows, int cols,
            Type.ModuleDirection direction, int sectorCount, boolean isHardwareV6, int portCount) {
        if (module == null || rows <= 0 || cols <= 0 || sectorCount <= 0) {
            return null;
        }
        ModuleConnectionInfo info = new ModuleConnectionInfo();
        info.ModuleInfo = module;
        info.ModuleRow = rows;
        info.ModuleCol = cols;
        info.SectorCount = sectorCount;
        info.RedundantNumber = 0;
        info.ModuleDirection_2 = direction;
        info.ModuleDirectionInt = direction.ordinal();
        info.UseGroupMap = false;
        int ports = (info.IsLandscape() ? rows : cols) * sectorCount;
        if (ports > portCount) {
            return null;
        }
        info.PortList = new ArrayList<>();
        for (int i = 0; i < ports; i++) {
            info.PortList.add(i);
        }
        if (!info.IsLegal(isHardwareV6)) {
            return null;
        }
        return info;
    }

    /**
     * A card info for a box: the default gamma table and, with the settings screen's first choices,
     * the effect with the highest refresh rate the box's chain allows (an effect without cycles when the cycle table offers none).
     */
    public static ReceiveCardInfo toReceiveCardInfo(ModuleConnectionInfo connection) {
        if (connection == null || connection.ModuleInfo == null) {
            return null;
        }
        ReceiveCardInfo card = new ReceiveCardInfo();
        card.ModuleConnectionInfo = connection;
        // The effect settings screen's first choices: 25M clock, 8-bit grey, no refresh multiple,
        // 60 Hz input (so an output frame rate of 60).
        EffectParam param = new EffectParam();
        param.SclkFreq = 0x5;
        param.GreyBit = 8;
        param.FpsMult = 1;
        param.InputFps = 60;
        param.FrameRate = 60;
        EffectSetting best = null;
        for (EffectSetting setting : listSettings(connection.ChainLength(), connection.ScanNum(), param)) {
            if (best == null || setting.RefreshRate() > best.RefreshRate()) {
                best = setting;
            }
        }
        if (best == null) {
            best = new EffectSetting();
            best.ChainLength = connection.ChainLength();
            best.ScanNum = connection.ScanNum();
            best.Param = param;
            best.CycleList = new ArrayList<>();
        }
        card.EffectSetting = best;
        card.GammaSetting = GammaTableEx.Restore(connection.ModuleInfo.ChipType, null, param.GreyBit, connection.ModuleInfo.SystemType());
        return card;
    }

    /**
     * Fills a card info from the misc block read back from a card. The effect is the one of the
     * box's settings whose brightness rate is the stored one (or the nearest); the gamma tables,
     * dropped before the block was written, are made again from the stored gamma settings.
     */
    public static boolean fillCardInfo(ReceiveCardInfo cardInfo, ReceiveCardMisc misc) {
        if (cardInfo == null || misc == null || misc.Box == null || misc.Box.ModuleInfo == null || misc.Effect == null) {
            return false;
        }
        ModuleConnectionInfo box = misc.Box;
        cardInfo.ModuleConnectionInfo = box;
        cardInfo.PwmSetting = misc.Pwm;
        EffectSetting effect = null;
        for (EffectSetting setting : listSettings(box.ChainLength(), box.ScanNum(), misc.Effect)) {
            if (effect == null || Math.abs(setting.BrightRate() - misc.BrightRate) < Math.abs(effect.BrightRate() - misc.BrightRate)) {
                effect = setting;
            }
        }
        if (effect == null) {
            effect = new EffectSetting();
            effect.ChainLength = box.ChainLength();
            effect.ScanNum = box.ScanNum();
            effect.Param = misc.Effect;
            effect.CycleList = new ArrayList<>();
        }
        cardInfo.EffectSetting = effect;
        if (misc.GammaTable != null && box.ModuleInfo.ChipType != null) {
            cardInfo.GammaSetting = GammaTableEx.Restore(box.ModuleInfo.ChipType, misc.GammaTable, misc.Effect.GreyBit, box.ModuleInfo.SystemType());
        } else {
            cardInfo.GammaSetting = GammaTableEx.Restore(null, null, misc.Effect.GreyBit, box.ModuleInfo.SystemType());
        }
        return true;
    }

    /**
     * The settings of EffectSetting.ListAllSettings, or none when the cycle table (copied to the
     * config folder by the client's welcome screen) is missing or has no entry for the parameters.
     */
    private static List<EffectSetting> listSettings(int chainLength, int scanNum, EffectParam param) {
        try {
            return EffectSetting.ListAllSettings(chainLength, scanNum, param);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** Every effect setting the chain, scan count and parameters allow. */
    public static List<EffectSetting> buildGeneral(int chainLength, int scanNum, EffectParam param) {
        return listSettings(chainLength, scanNum, param);
    }

    /** The same settings for a dual latch chip, each carrying its extended OE. */
    public static List<EffectSetting> buildDualLatch(int chainLength, int scanNum, EffectParam param) {
        List<EffectSetting> list = new ArrayList<>();
        for (EffectSetting setting : listSettings(chainLength, scanNum, param)) {
            EffectSettngDualLatch dual = new EffectSettngDualLatch();
            dual.ChainLength = setting.ChainLength;
            dual.ScanNum = setting.ScanNum;
            dual.Param = setting.Param;
            dual.CycleList = setting.CycleList;
            list.add(dual);
        }
        return list;
    }
}
