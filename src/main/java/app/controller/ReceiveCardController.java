/*
 * Drives an LED sending card and its receive cards over the shared TcpClient pipe, one request at
 * a time. Low-level reads and writes split data into 4096-byte chunks, send each framed packet and
 * block in waitForReceive until handleBuf, called by EventBus on a background thread, sets
 * responseReady or hasError and, for reads, fills the array in buffer. packetType, buffer and the
 * volatile flags are shared by both threads, so requests must not overlap. Higher-level methods
 * write ReceiveCardConfig blocks in fixed orders bracketed by mode flags or cleared enables, and
 * read methods decode blocks into ReceiveCardInfo.
 */
package app.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.data.ByteBlock;
import app.log.ByteArrayPool;
import app.log.ByteFormatter;
import app.log.LogUtil;
import net.solvonix.TcpClient;
import led.sort.ByteUtils;
import led.sort.CardFlashState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.led.LedDataModel.BoxNode;
import net.jalrotro.led.LedDataModel.BoxPos;
import net.jalrotro.led.LedDataModel.ReceiveCardConfig;
import net.jalrotro.led.LedDataModel.ReceiveCardInfo;
import net.jalrotro.led.LedDataModel.ReceiveCardMisc;
import net.jalrotro.led.LedDataModel.ReceiveCardMiscEx;
import net.jalrotro.led.LedDataModel.ReceiveCardMiscIrr;
import net.jalrotro.led.LedDataModel.ReceiveCardState;
import net.jalrotro.led.LedDataModel.Rectangle;
import net.jalrotro.led.LedDataModel.ScreenInfo;
import net.jalrotro.led.LedDataModel.SendCardConfig;
import net.jalrotro.led.LedDataModel.SendCardState;
import net.jalrotro.led.LedDataModel.Type.DataModel;
import net.jalrotro.led.LedDataModel.Type.DispState;
import net.jalrotro.led.LedDataModel.Type.FlashType;
import net.jalrotro.led.LedDataModel.Type.PacketType;
import net.jalrotro.led.LedDataModel.Type.PipePacket;
import net.jalrotro.led.LedDataModel.Type.RXC_ADDR_OPERATOR;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveCardController implements CardController {
    public static ReceiveCardController instance;
    /**
     * Shared connection used by every low-level request method; isPipeConnected treats null as
     * disconnected, while the read and write methods call sendData on it directly.
     */
    public static TcpClient pipe;
    public static String appVersion;
    /**
     * Number of card indexes walked by loadCardStates, loadCardVersions and sendScreenLayout;
     * readSendCardState sets it, so that call has to come before initCardStates or the card lists
     * stay empty.
     */
    public static int cardCount;
    /**
     * Per card index, the states of the receive cards that answered, in port order from port 1;
     * waitForReady, setCardMode and getAppVersionPrefix use it to find the first card index with
     * entries.
     */
    public static ArrayList<ArrayList<ReceiveCardState>> cardStates;
    public int stateCount;
    /**
     * Type of the request in flight; handleBuf ignores a reply whose type differs, which is why
     * each request method sets it before sending.
     */
    public PacketType packetType;
    /**
     * Destination for the payload of the current read reply; the read methods point it at a fresh
     * chunk array before sending and copy out of that same array once waitForReceive succeeds.
     */
    public byte[] buffer;
    /**
     * Set by register and cleared by unregister; getHandler falls back to a main-looper Handler
     * while it is null.
     */
    public Handler handler;

    /**
     * Returns the static instance as it stands; a null instance is only logged (the exception is
     * thrown and caught at once), so callers still receive null and must check it.
     */
    public static ReceiveCardController getInstance() {
        try {
            if (instance == null) {
                throw new Exception("TxcController is null !!!!!!!!");
            }
        } catch (Exception e) {
            LogUtil.error("log_tag", "TxcController is null !!!!!!!!");
        }
        return instance;
    }
    /**
     * Set by waitForReceive when it gives up or is interrupted; while it is true handleBuf drops
     * replies, so a late answer to an abandoned request cannot complete the next one. Each send
     * clears it again just before sending.
     */
    public volatile boolean receiveTimedOut = false;
    /**
     * hasError and responseReady are set by handleBuf and reset to false by waitForReceive once it
     * has read them: responseReady marks that the awaited reply arrived, hasError that it reported
     * a failure or had the wrong length.
     */
    public volatile boolean hasError = false;
    public volatile boolean responseReady = false;

    /**
     * Last send card state parsed by readSendCardState; null until that read succeeds.
     */
    public SendCardState sendState;

    /**
     * Replaces cardStates with cardCount empty lists and fills them with two read passes over the
     * cards; checkFlashVersion calls it when it still needs appVersion.
     */
    public void initCardStates() {
         cardStates = new ArrayList<>();
         for (int i = 0; i < cardCount; i++) {
             cardStates.add(new ArrayList<ReceiveCardState>());
         }
         loadCardStates();
         loadCardVersions();
    }

    /**
     * Reads a 256-byte state block at address 0 through readMulti for each card index and port,
     * parses it into a ReceiveCardState, appends it to that card's list and counts it in
     * stateCount.
     */
    public void loadCardStates() {
        stateCount = 0;
        for (int i = 0; i < cardCount; i++) {
            // Ports are probed from 1 upward and the inner loop ends at the first read that fails,
            // so a failure at port 2 means ports 3 and beyond are not tried; a port that sends no
            // reply costs the waitForReceive timeout of at least 4 seconds before the next card
            // index.
            int j = 1;
            while (true) {
                byte[] buffer = new byte[256];
                if (readMulti(i, j, 0, buffer)) {
                    ReceiveCardState cardState = new ReceiveCardState();
                    cardState.Init(buffer);
                    cardStates.get(i).add(cardState);
                    stateCount++;
                    j++;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Second pass over the same card and port range using readRxc instead of readMulti; it resets
     * stateCount before counting and is the pass that sets appVersion.
     */
    public void loadCardVersions() {
        stateCount = 0;
        for (int i = 0; i < cardCount; i++) {
            int j = 1;
            while (true) {
                byte[] buffer = new byte[256];
                if (readRxc(i, j, 0, buffer)) {
                    ReceiveCardState cardState = new ReceiveCardState();
                    cardState.Init(buffer);
                    cardStates.get(i).add(cardState);
                    stateCount++;
                    j++;
                    // appVersion is overwritten on each success, so it ends as the version of the
                    // last card read.
                    appVersion = cardState.AppVersion;
                }else {
                    break;
                }
            }
        }
    }

    /**
     * Like the other single-block send helpers, asks cardConfig to fill a DataModel with a target
     * address and bytes, then hands them to writeRxc; the result is writeRxc's, so an empty block
     * counts as success without sending.
     */
    public boolean sendItemTable2(int card_index, int port_index, ReceiveCardConfig receiveCardConfig) {
        DataModel chunk = new DataModel();
        receiveCardConfig.get_itemtable_data2_barch(chunk);
        ByteFormatter.getInstance();
        LogUtil.debug("log_tag", "addr  " + chunk.addr + "  " + (String) null);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendItemTable(int card_index, int port_index, ReceiveCardConfig receiveCardConfig) {
        DataModel chunk = new DataModel();
        receiveCardConfig.get_itemtable_data_barch(chunk);
        ByteFormatter.getInstance();
        LogUtil.debug("log_tag", "addr  " + chunk.addr + "  " + (String) null);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendPwmPinMap(int card_index, int port_index, ReceiveCardConfig receiveCardConfig) {
        DataModel chunk = new DataModel();
        receiveCardConfig.get_pwmsetting_pinmap_barch(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Picks the shift-address generator from the static CardFlashState.flashType: the two 128M_1
     * types, 64M_3, the pair 64M_2 and H8s_64M_6, and H7s_ddr3 each have their own, and any other
     * type, card_none included, uses the barch variant. Whichever block is chosen goes to writeRxc
     * and its result is returned.
     */
    public boolean sendShiftAddr(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        if (CardFlashState.flashType == FlashType.card_128M_1 || CardFlashState.flashType == FlashType.card_128M_1_1) {
            DataModel chunk = new DataModel();
            cardConfig.get_shift_addr_data_h10s_128m(chunk);
            boolean b = writeRxc(card_index, port_index, chunk.addr, chunk.data);
            if (!b) {
                return false;
            }
        } else if (CardFlashState.flashType == FlashType.card_64M_3) {
            DataModel chunk = new DataModel();
            cardConfig.get_shift_addr_data_h7s_64m3(chunk);
            boolean b = writeRxc(card_index, port_index, chunk.addr, chunk.data);
            if (!b) {
                return false;
            }
        } else if (CardFlashState.flashType == FlashType.card_64M_2 || CardFlashState.flashType == FlashType.card_H8s_64M_6) {
            DataModel chunk = new DataModel();
            cardConfig.get_shift_addr_data_h7s_64m2(chunk);
            boolean b = writeRxc(card_index, port_index, chunk.addr, chunk.data);
            if (!b) {
                return false;
            }
        } else if (CardFlashState.flashType == FlashType.card_H7s_ddr3) {
            DataModel chunk = new DataModel();
            cardConfig.get_shift_addr_data_h7s_ddr3(chunk);
            boolean b = writeRxc(card_index, port_index, chunk.addr, chunk.data);
            if (!b) {
                return false;
            }
        } else {
            DataModel chunk = new DataModel();
            cardConfig.get_shift_addr_data_barch(chunk);
            boolean b = writeRxc(card_index, port_index, chunk.addr, chunk.data);
            if (!b) {
                return false;
            }
        }
        return true;
    }

    // Serializes a packet as: type, tag, little-endian length, payload.
    public final byte[] encodePacket(PipePacket pkt) {
        // The array comes from ByteArrayPool sized len + 4, and the length is split low byte
        // first: len 262 gives raw[2] = 6 and raw[3] = 1. Chunks of at most 4096 bytes plus their
        // small header keep len well under 65536, the most two bytes can carry. The copy uses
        // data.length, which buildPacket makes equal to len.
        byte[] raw = ByteArrayPool.instance.obtain(pkt.len + 4);
        raw[0] = pkt.type;
        raw[1] = pkt.tag;
        raw[2] = (byte) (pkt.len % 256);
        raw[3] = (byte) (pkt.len / 256);
        System.arraycopy(pkt.data, 0, raw, 4, pkt.data.length);
        return raw;
    }

    public boolean sendCycleData(int  card_index,int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetCycleData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) return false;
        return true;
    }

    /**
     * Clears the offset list and map on info itself before building the config, so the caller's
     * info no longer carries them afterwards; isprogram_barch then chooses the shorter program
     * sequence or sendAll. A null info returns false without sending.
     */
    public boolean sendCardConfig(int card_index, int posIndex, ReceiveCardInfo info) {
        if (info == null) return false;
        info.SetOffsetList(null);
        info.SetOffsetMap(null);

        ReceiveCardConfig cardConfig = new ReceiveCardConfig();
        cardConfig.InitWithRecieveCardInfo(info);
        if (info.isprogram_barch) {
            return sendProgramConfig(card_index, posIndex, cardConfig);
        } else {
            return sendAll(card_index, posIndex, cardConfig);
        }
    }

    public boolean sendEffectData(int  card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetEffectData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * A null pipe counts as disconnected; otherwise the answer is whatever
     * TcpClient.ensureConnected returns.
     */
    public boolean isPipeConnected() {
        TcpClient pipe = ReceiveCardController.pipe;
        if (pipe == null) {
            return false;
        }
        return pipe.ensureConnected();
    }

    /**
     * EventBus delivers each ByteBlock here on a background thread once register has subscribed
     * this object. The frame is read as encodePacket builds it: bytes 2 and 3 give the payload
     * length low byte first, so a header of 6 and 1 means 262 payload bytes and the block must be
     * exactly 266 bytes long. A reply changes state only when its tag is 32, its type equals
     * packetType and receiveTimedOut is false.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleBuf(ByteBlock packet) {

        byte[] bytes = packet.data;
        if (bytes == null) {
            return;
        }

        ByteFormatter.getInstance();
        LogUtil.debug("log_tag", null);

        PipePacket pkt = new PipePacket();
        pkt.type = bytes[0];
        pkt.tag = bytes[1];
        pkt.len = (bytes[2] & 0xFF) + (bytes[3] & 0xFF) * 256;
        pkt.data = new byte[pkt.len];
        if (pkt.len != bytes.length - 4) {
            pkt = null;
        } else {
            System.arraycopy(bytes, 4, pkt.data, 0, bytes.length - 4);
        }

        // a packet whose length header does not match is dropped
        if (pkt == null) {
            return;
        }

        do {
            if (pkt.tag != 32 || pkt.type != packetType.getCode()) {
                break;
            }

            if (receiveTimedOut) {
                break;
            }

            // RxcInfo replies pass the checks above but set no flag.
            if (pkt.type == PacketType.RxcInfo.getCode()) {
                break;
            } else if (pkt.type == PacketType.WriteTxc.getCode()
                    || pkt.type == PacketType.SaveTxc.getCode()
                    || pkt.type == PacketType.EraseTxcFlash.getCode()
                    || pkt.type == PacketType.WriteTxcFlash.getCode()
                    || pkt.type == PacketType.WriteRxc.getCode()
                    || pkt.type == PacketType.WriteMulti.getCode()) {
                // Write acknowledgements carry a status in their first byte; a non-zero value
                // makes waitForReceive return false.
                if (pkt.data[0] != 0) {
                    hasError = true;
                }
                responseReady = true;
            } else if (pkt.type == PacketType.ReadTxc.getCode()
                    || pkt.type == PacketType.ReadTxcFlash.getCode()
                    || pkt.type == PacketType.ReadRxc.getCode()
                    || pkt.type == PacketType.ReadMulti.getCode()) {
                // The reply must be exactly as long as the chunk requested; any other length
                // leaves buffer untouched and fails the read, while a match copies into the array
                // the waiting read method will copy from.
                if (pkt.data.length != buffer.length) {
                    hasError = true;
                } else {
                    System.arraycopy(pkt.data, 0, buffer, 0, pkt.data.length);
                }
                receiveTimedOut = false;
                responseReady = true;
            }
        } while (false);
    }
    /**
     * Reads 256 bytes at 0xAA0000 and parses them with SendCardState.Create; when the read fails
     * neither sendState nor cardCount changes.
     */
    public  boolean readSendCardState() {
        byte[] chunk = new byte[256];
        if (!readTxc(0xAA0000, chunk)) {
            return false;
        }

        sendState = SendCardState.Create(chunk);
        // The 256-byte state holds the sending card's ports 0 to 3 (SendCardState reads the others
        // only from a longer block): one card index per port.
        cardCount = 4;
        return true;
    }

    public List<ArrayList<ReceiveCardState>> getCardStates() {
        return cardStates;
    }

    public int getStateCount() {
        return stateCount;
    }

    /**
     * The first loop asks isReady once per 0x1000 step over 64 KB, 16 times, and stops on a false.
     * The second copies 256 blocks of 256 bytes, 64 KB in all, from the sending card at 0xAB0000
     * onward into flash at 0x0F0000 onward; the first failed read or write ends the copy with
     * false, leaving the blocks before it written.
     */
    public  boolean initFlash() {
        for (int i = 0; i < (4096 * 16); i += 0x1000) {
            if (!isReady()) {
                return false;
            }
        }

        int size = 256;
        int addr = 0xAB0000;
        byte[] chunk = new byte[size];
        // Example: i = 0x200 reads 0xAB0200 and writes flash 0x0F0200. The chunk array is reused,
        // which works because each block is written before the next read fills it.
        for (int i = 0; i < (size * 256); i += size) {
            if (!readTxc(addr + i, chunk)) {
                return false;
            }

            if (!writeFlash(0x0F0000 + i, chunk)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes a default SendCardConfig at 0xAB0000, two ints at 0xAA100C and a 12-byte block at
     * 0xEA0000, then copies to flash with initFlash and writes the 12-byte block to flash
     * 0xEA0000; the first failing sending-card write or a failing initFlash returns false.
     */
    public boolean initSendCard() {
        SendCardConfig config = new SendCardConfig();
        byte[] data = config.ToBytes();
        if (!writeTxc(0xAB0000, data)) {
            return false;
        }

        // Two 32-bit values, both 1, at offsets 0 and 4.
        data = new byte[8];
        ByteUtils.writeInt(data, 0, 0x01);
        ByteUtils.writeInt(data, 4, 0x01);
        if (!writeTxc(0xAA100C, data)) {
            return false;
        }


        // Three ints at offsets 0, 4 and 8: 1920, 0 and 1080; sendRegion writes a flash block of
        // the same shape, with region_width at 0 and region_height at 8.
        data = new byte[12];
        ByteUtils.writeInt(data, 0, 1920);
        ByteUtils.writeInt(data, 4, 0);
        ByteUtils.writeInt(data, 8, 1080);
        if (!writeTxc(0xEA0000, data)) {
            return false;
        }

        // initFlash copies the 64 KB starting at 0xAB0000 into flash, so the SendCardConfig
        // written first is part of that copy; the result of the flash write that follows does not
        // change the return value.
        if (!initFlash()) {
            return false;
        }
        writeFlash(0xEA0000, data);
        return true;
    }

    public  SendCardState getSendCardState() {
        return sendState;
    }

    public  boolean sendPwmSettingEx2(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetPwmSettingEx2Data(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
           return false;
        }
        return true;
    }

    /**
     * Keeps the handler and subscribes this object to the default EventBus so handleBuf receives
     * replies; the isRegistered check makes repeated calls harmless. Without this subscription
     * handleBuf is not called, so requests wait until waitForReceive times out. The context
     * argument is not used here.
     */
    public  void register(Handler handler, Context context) {
        this.handler = handler;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Drops the handler and the EventBus subscription; getHandler then hands out a main-looper
     * Handler.
     */
    public void unregister() {
        handler = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lazily creates a Handler on the main looper when none was registered and keeps it for later
     * calls.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public boolean sendScanData(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetScanData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendScanDecodeData(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetScanDecodeData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendTempData(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetTempData(chunk);
        ByteFormatter.getInstance();
        LogUtil.debug("log_tag", "addr  " + chunk.addr + "  " + (String) null);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Writes the blocks a program-type card needs in a fixed order, stopping at the first failed
     * write with false. The entry InputEnable and OutputEnable are saved, the config is sent with
     * them lowered, and the saved values are put back for a second temp block at the end.
     */
    public boolean sendProgramConfig(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        byte inputEnable = cardConfig.InputEnable;
        byte outputEnable = cardConfig.OutputEnable;
        byte chipType = cardConfig.ChipType2;
        boolean isSlan = ReceiveCardConfig.IsSlan(chipType);
        // With 64M_3 flash and loadextend equal to 1 the shift-address block is skipped further
        // down.
        boolean isLoadExt = CardFlashState.flashType == FlashType.card_64M_3 && cardConfig.loadextend == 1;
        cardConfig.InputEnable = 0;
        // Output is cleared only for chip type 125; other chips keep their OutputEnable during the
        // writes, while InputEnable is cleared for all of them.
        if (chipType == 125) {
            cardConfig.OutputEnable = 0;
        }
        if (!sendTempData(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendScreenData(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendBoxData(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendItemTable(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendItemTable2(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendEffectData(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendEffectRegister(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendGamma(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendGammaRHdr(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendGammaGbHdr(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendBoxAdjust(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendPwmPinMap(card_index, port_index, cardConfig)) {
            return false;
        }
        // The cycle block and the three extended PWM blocks are sent only for chips IsSlan
        // accepts.
        if (isSlan) {
            if (!sendCycleData(card_index, port_index, cardConfig)) {
                return false;
            }
            if (!sendPwmSettingEx0(card_index, port_index, cardConfig)) {
                return false;
            }
            if (!sendPwmSettingEx1(card_index, port_index, cardConfig)) {
                return false;
            }
            if (!sendPwmSettingEx2(card_index, port_index, cardConfig)) {
                return false;
            }
        }
        if (!isLoadExt && !sendShiftAddr(card_index, port_index, cardConfig)) {
            return false;
        }
        // The restored enables reach the card only through this final temp block; an earlier
        // failure returns with cardConfig still holding the cleared values.
        cardConfig.InputEnable = inputEnable;
        cardConfig.OutputEnable = outputEnable;
        if (!sendTempData(card_index, port_index, cardConfig)) {
            return false;
        }
        return true;
    }

    public boolean sendGammaGbHdr(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.get_gamma_g_b_hdr_data_barch(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendGammaRHdr(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.get_gamma_r_hdr_data_barch(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendLineExtract(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetLineExtract(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendPixelAdjust(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetPixelAdjustData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendPwmSettingEx0(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetPwmSettingEx0Data(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendEffectRegister(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetEffectDataForRegister(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendGamma(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetGammaData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    // First two characters of the first known receive card version, "SA" if none is known.
    public static String getAppVersionPrefix() {
        String prefix = "SA";
        if (cardStates != null && cardStates.size() != 0) {
            for (ArrayList<ReceiveCardState> list : cardStates) {
                if (list != null && list.size() > 0) {
                    // substring(0, 2) needs at least two characters in the first state's
                    // AppVersion; lists are scanned in card index order and the first non-empty
                    // one decides.
                    return list.get(0).AppVersion.substring(0, 2);
                }
            }
        }
        return prefix;
    }

    /**
     * Mode flag off, then mask 0x100, which has only bit 8 set, so sendCardMask clears a single
     * slot; the box-adjust block then goes 0x4C0000 above its usual address and the mode flag is
     * set back on. The first failing step returns false, leaving the mode flag off.
     */
    public boolean updateBoxAdjust(int card_index, int port_index, ReceiveCardInfo info) {
        ReceiveCardConfig cardConfig = new ReceiveCardConfig();
        cardConfig.InitWithRecieveCardInfo(info);
        if (!sendModeFlag(card_index, port_index, false)) {
            return false;
        }
        if (!sendCardMask(card_index, port_index, 0x100)) {
            return false;
        }
        if (!sendBoxAdjustOffset(card_index, port_index, cardConfig)) {
            return false;
        }
        if (!sendModeFlag(card_index, port_index, true)) {
            return false;
        }
        return true;
    }

    /**
     * A null info returns false without sending, unlike sendOutputInfo which treats null as
     * success.
     */
    public boolean sendBoxAdjustInfo(int card_index, int port_index, ReceiveCardInfo info) {
        if (info == null) {
            return false;
        }
        ReceiveCardConfig cardConfig = new ReceiveCardConfig();
        cardConfig.InitWithRecieveCardInfo(info);
        if (!sendBoxAdjust(card_index, port_index, cardConfig)) {
            return false;
        }
        return true;
    }

    public boolean sendPortData(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetPortData(chunk);
        ByteFormatter.getInstance();
        LogUtil.debug("log_tag", "addr  " + chunk.addr + "  " + (String) null);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public boolean sendPwmSettingEx1(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetPwmSettingEx1Data(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Full write sequence for a standard card, each failing step logged under its own message
     * before returning false. The temp block is sent first with OutputEnable held at 0 and again
     * last with the entry value restored, with seventeen blocks in between; InputEnable is left as
     * given, and an early return leaves OutputEnable at 0 in cardConfig.
     */
    public boolean sendAll(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        byte outputEnable = cardConfig.OutputEnable;
        cardConfig.OutputEnable = 0;
        if (!sendTempData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcTempData error !!!! ");
            return false;
        }
        if (!sendScreenData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcScreenData error !!!! ");
            return false;
        }
        if (!sendBoxData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcBoxData error !!!! ");
            return false;
        }

        if (!sendPortData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcPortData error !!!! ");
            return false;
        }
        if (!sendColumnData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcColumnData error !!!! ");
            return false;
        }
        if (!sendRowData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcRowData error !!!! ");
            return false;
        }
        if (!sendScanData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcScanData error !!!! ");
            return false;
        }
        if (!sendScanDecodeData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcScanDecodeData error !!!! ");
            return false;
        }
        if (!sendGamma(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcGammaData error !!!! ");
            return false;
        }
        if (!sendBoxAdjust(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcBoxAdjustData error !!!! ");
            return false;
        }
        if (!sendPixelAdjust(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcPixelAdjustData error !!!! ");
            return false;
        }
        if (!sendPwmSetting(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcPwmSettingData error !!!! ");
            return false;
        }
        if (!sendPwmSettingEx0(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcPwmSettingEx0Data error !!!! ");
            return false;
        }
        if (!sendPwmSettingEx1(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcPwmSettingEx1Data error !!!! ");
            return false;
        }
        if (!sendPwmSettingEx2(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcPwmSettingEx2Data error !!!! ");
            return false;
        }
        if (!sendEffectData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcEffectData error !!!! ");
            return false;
        }
        if (!sendCycleData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcCycleData error !!!! ");
            return false;
        }
        if (!sendLineExtract(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcLineExtractData error !!!! ");
            return false;
        }


        cardConfig.OutputEnable = outputEnable;
        if (!sendTempData(card_index, port_index, cardConfig)) {
            LogUtil.error("log_spi", " SendRxcTempData error !!!! ");
            return false;
        }
        LogUtil.info("log_spi", " SendRxcAll success !!!! ");
        return true;
    }

    /**
     * Same chunking and request layout as writeRxc, tagged WriteMulti so only WriteMulti
     * acknowledgements complete it; null or empty data returns true without sending.
     */
    public  boolean writeMulti(int card_index, int port_index, int addr, byte[] bytes) {

        if (bytes == null || bytes.length == 0) {
            return true;
        }

        int len = bytes.length;
        int pos = 0;
        while (len > 0) {
            int cur = 4096;
            if (len < 4096) {
                cur = len;
            }

            byte[] buff = new byte[cur];
            System.arraycopy(bytes, pos, buff, 0, cur);

            packetType = PacketType.WriteMulti;

            int infoAddr = getInfoAddr(card_index);
            byte board = 0;
            if (port_index == 0) {
                board = 1;
            }

            byte tag = (byte)port_index;
            byte[] pkg = new byte[4 + 2 + 4 + buff.length];
            int offset = ByteUtils.writeInt(pkg, 0,infoAddr);
            offset = ByteUtils.writeByte(pkg, offset, board);
            offset = ByteUtils.writeByte(pkg, offset, tag);
            offset = ByteUtils.writeAddr(pkg, offset, addr);
            ByteUtils.writeBytes(pkg, offset, buff);
            PipePacket pac = buildPacket(PacketType.WriteMulti, (byte) 32, pkg);
            byte[] nodePkg = encodePacket(pac);
            receiveTimedOut = false;
            if (!pipe.sendData(nodePkg) || !waitForReceive()) {
                return false;
            }

            addr += 4096;
            pos += cur;
            len -= cur;
        }
        return true;
    }

    /**
     * Writes a 256-byte block with byte 5 set to 1 at 0x01000100, then polls a card that answered
     * earlier until a status byte reads zero. cardStates has to be built first; when none of its
     * lists has entries the method returns true right after the write.
     */
    public  boolean waitForReady(int card_index, int port_index){
        byte[] bytes = new byte[256];
        bytes[5] = 1;
        boolean result = writeRxc(card_index, port_index, 0x01000100, bytes);
        if (!result) {
            return false;
        }

        int index = -1;
        for (int i = 0; i < cardStates.size(); i++) {
            ArrayList<ReceiveCardState> list = cardStates.get(i);
            if (list.size() > 0) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return true;
        }

        // With card -1 the poll goes to the first card index with entries, and port 0 becomes port
        // 1, the first port loadCardStates records.
        if (card_index == -1) {
            card_index = index;
        }
        if (port_index == 0) {
            port_index = 1;
        }

        boolean finished = false;
        int attempts = 0;
        // Up to ten 256-byte reads at address 0, one second apart: the byte checked is 125 on the
        // two 128M_1 flash types and 114 otherwise, and zero ends the loop. The sleep follows the
        // read even when it found zero.
        while (!finished && attempts < 10) {
            byte[] buff = new byte[256];
            if (!readRxc(card_index, port_index, 0x00000000, buff)) {
                return false;
            }
            if (CardFlashState.flashType == FlashType.card_128M_1
                    || CardFlashState.flashType == FlashType.card_128M_1_1) {
                finished = buff[125] == 0;
            } else {
                finished = buff[114] == 0;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
            attempts += 1;
        }

        // One more second passes before returning. The result is false only for a failed write, a
        // failed read or an interrupt; ten reads without a zero still return true.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Keeps a reference to data rather than a copy and takes len from its length, which
     * encodePacket relies on when it copies data.length bytes.
     */
    public final PipePacket buildPacket(PacketType type, byte tag, byte[] data) {
        PipePacket packet = new PipePacket();
        packet.type = type.getCode();
        packet.tag = tag;
        packet.len = data.length;
        packet.data = data;
        return packet;

    }

    /**
     * Keeps the low 11 bits of value, so 2050 becomes 2, and writes them as a 4-byte int 0x24
     * above the card's state address.
     */
    public  boolean writeCount(int cardIndex, int value) {
        byte[] buffer = new byte[4];
        ByteUtils.writeInt(buffer, 0, value & 0x7FF);
        if (!writeTxc(getStateAddr(cardIndex) + 0x24, buffer)) {
            return false;
        }
        return true;
    }

    /**
     * A failed read also returns 0, so 0 cannot tell a failure from a zero byte; the mask turns
     * the signed byte into 0 to 255. readCardStatusB does the same at 0xAB113A.
     */
    public  int readCardStatusA() {
        byte[] buff = new byte[1];
        if (!readTxc(0xAB113B, buff)) {
            return 0;
        }
        return 0 + (buff[0] & 0xFF);
    }

    /**
     * Sets byte 4 of a 256-byte block and writes it at 0x01000000; port and board are passed on as
     * card index and port index.
     */
    public  boolean sendCommand(int port, int board) {
        byte[] data = new byte[256];
        data[4] = 0x01;
        return writeRxc(port, board, 0x01000000, data);
    }

    public  int readCardStatusB() {
        byte[] buff = new byte[1];
        if (!readTxc(0xAB113A, buff)) {
            return 0;
        }
        return 0 + (buff[0] & 0xFF);
    }

    /**
     * Sends data as one packet with no 4096-byte split, after a 4-byte address written high byte
     * first, and waits for the WriteTxcFlash acknowledgement.
     */
    public  boolean writeFlash(int addr, byte[] data) {
        packetType = PacketType.WriteTxcFlash;

        byte[] con = new byte[data.length + 4];
        con[0] = (byte) ((addr >> 24) & 0xFF);
        con[1] = (byte) ((addr >> 16) & 0xFF);
        con[2] = (byte) ((addr >> 8) & 0xFF);
        con[3] = (byte) (addr & 0xFF);
        System.arraycopy(data, 0, con, 4, data.length);
        PipePacket pac = buildPacket(PacketType.WriteTxcFlash, (byte) 32, con);
        byte[] node = encodePacket(pac);
        receiveTimedOut = false;
        return pipe.sendData(node) && waitForReceive();
    }

    // Polls every 8 ms for the answer set by handleBuf, giving up after 500 polls.
    public final boolean waitForReceive() {
        int attempts = 0;
        // The loop ends as soon as either flag is set; 500 polls of at least 8 ms give a timeout
        // after roughly 4 seconds, after which receiveTimedOut keeps handleBuf from accepting a
        // late reply until the next send.
        while (!responseReady && !hasError) {
            try {
                Thread.sleep(8);
            } catch (Exception e) {
                e.printStackTrace();
                receiveTimedOut = true;
                return false;
            }

            if (++attempts > 500) {
                LogUtil.error("log_tag"," waitForReceive  超时");
                receiveTimedOut = true;
                return false;
            }
        }
        // Both flags are reset before returning so the next request starts clean; the result is
        // true only when no error was flagged.
        responseReady = false;
        boolean status = hasError;
        hasError = false;
        return !status;
    }

    /**
     * Writes the low 8 bits of value, so 300 becomes 44, as one byte at 0xAC013A; sendStateB does
     * the same at 0xAC013B.
     */
    public  boolean sendStateA(int value) {
        byte[] data = new byte[1];
        data[0] = (byte) value;
        if (!writeTxc(0xAC013A, data)) {
            return false;
        }
        return true;
    }
    public  boolean sendStateB(int value) {
        byte[] data = new byte[1];
        data[0] = (byte) value;
        if (!writeTxc(0xAC013B, data)) {
            return false;
        }
        return true;
    }

    /**
     * Same request layout and chunking as readRxc, tagged ReadMulti so only ReadMulti replies fill
     * buffer.
     */
    public  boolean readMulti(int card_index, int port_index, int addr, byte[] data) {
        int len = data.length;
        int pos = 0;
        while (len > 0) {
            int cur = 4096;
            if (len < 4096) {
                cur = len;
            }

            byte[] buff = new byte[cur];

            packetType = PacketType.ReadMulti;

            int infoAddr = getInfoAddr(card_index);
            byte board = 0;
            if (port_index == 0) {
                board = 1;
            }

            byte tag = (byte)port_index;
            byte[] pkg = new byte[4 + 2 + 4 + 2];
            int offset = ByteUtils.writeInt(pkg, 0,infoAddr);
            offset = ByteUtils.writeByte(pkg, offset, board);
            offset = ByteUtils.writeByte(pkg, offset, tag);
            offset = ByteUtils.writeAddr(pkg, offset, addr);
            ByteUtils.writeShort(pkg, offset, (short) buff.length);

            this.buffer = buff;
            PipePacket pac = buildPacket(PacketType.ReadMulti, (byte) 32, pkg);
            byte[] nodePkg = encodePacket(pac);
            receiveTimedOut = false;
            if (!pipe.sendData(nodePkg) || !waitForReceive()) {
                return false;
            }

            System.arraycopy(buff, 0, data, pos, cur);
            addr += 4096;
            pos += cur;
            len -= cur;
        }
        return true;
    }
    /**
     * Asks for up to 4096 bytes per request, sending a 4-byte address and a 2-byte length, both
     * high byte first, and advances the address by 4096 per chunk: a 5000-byte array is read as
     * 4096 bytes at addr and 904 at addr + 4096. buffer must name the chunk before sendData,
     * because handleBuf copies the reply into whatever array buffer holds. An empty array sends
     * nothing and returns true.
     */
    public  boolean readTxc(int addr, byte[] data) {

        int len = data.length;
        int pos = 0;
        while (len > 0) {
            int cur = 4096;
            if (len < 4096) {
                cur = len;
            }

            byte[] buff = new byte[cur];

            packetType = PacketType.ReadTxc;

            byte[] con = new byte[6];
            con[0] = (byte) ((addr >> 24) & 0xFF);
            con[1] = (byte) ((addr >> 16) & 0xFF);
            con[2] = (byte) ((addr >> 8) & 0xFF);
            con[3] = (byte) (addr & 0xFF);
            con[4] = (byte) ((buff.length >> 8) & 0xFF);
            con[5] = (byte) (buff.length & 0xFF);

            this.buffer = buff;
            PipePacket packet = buildPacket(PacketType.ReadTxc, (byte) 32, con);
            byte[] node = encodePacket(packet);
            receiveTimedOut = false;
            if (!pipe.sendData(node) || !waitForReceive()) {
                return false;
            }

            System.arraycopy(buff, 0, data, pos, cur);
            addr += 4096;
            pos += cur;
            len -= cur;
        }
        return true;
    }
    public  boolean isReady() {
        return true;
    }
    // Sending card register block of a receive card chain.
    public final int getInfoAddr(int card_index) {
        // Indexes 0 to 15 map to fixed addresses, e.g. 2 gives 0xAB5740 and 7 gives 0xAD0740; -1,
        // passed by the whole-screen sequences, and any other value outside 0 to 15 get 0xAC0740.
        if (card_index == 0) return 0xAB1740;
        else if (card_index == 1) return 0xAB3740;
        else if (card_index == 2) return 0xAB5740;
        else if (card_index == 3) return 0xAB7740;
        else if (card_index == 4) return 0xABA740;
        else if (card_index == 5) return 0xABC740;
        else if (card_index == 6) return 0xABE740;
        else if (card_index == 7) return 0xAD0740;
        else if (card_index == 8) return 0xAD2740;
        else if (card_index == 9) return 0xAD4740;
        else if (card_index == 10) return 0xAD6740;
        else if (card_index == 11) return 0xAD8740;
        else if (card_index == 12) return 0xADA740;
        else if (card_index == 13) return 0xADC740;
        else if (card_index == 14) return 0xADE740;
        else if (card_index == 15) return 0xAE0740;
        return 0xAC0740;
    }
    public final int getStateAddr(int card_index) {
        // Indexes 0 to 13 step by 0x100 from 0xAB0200, so 5 gives 0xAB0700; 14 and 15 step by 0x30
        // after 0xAB0F00, and any other index gives 0.
        if (card_index == 0) return 0xAB0200;
        else if (card_index == 1) return 0xAB0300;
        else if (card_index == 2) return 0xAB0400;
        else if (card_index == 3) return 0xAB0500;
        else if (card_index == 4) return 0xAB0600;
        else if (card_index == 5) return 0xAB0700;
        else if (card_index == 6) return 0xAB0800;
        else if (card_index == 7) return 0xAB0900;
        else if (card_index == 8) return 0xAB0A00;
        else if (card_index == 9) return 0xAB0B00;
        else if (card_index == 10) return 0xAB0C00;
        else if (card_index == 11) return 0xAB0D00;
        else if (card_index == 12) return 0xAB0E00;
        else if (card_index == 13) return 0xAB0F00;
        else if (card_index == 14) return 0xAB0F30;
        else if (card_index == 15) return 0xAB0F60;
        return 0;
    }

    /**
     * Reads one byte at 0xAB1137: 0x08 maps to BLACK, 0x04 to LOCK, and any other value, 0x0C
     * included, to NORMAL; null means the read failed.
     */
    public DispState getDispState() {
        byte[] readHex = new byte[1];
        boolean bSuc = readTxc(0xAB1137, readHex);
        if (!bSuc) return null;
        int value = readHex[0];
        if (value == 0x08) return DispState.BLACK;
        if (value == 0x04) return DispState.LOCK;
        return DispState.NORMAL;
    }


    public boolean sendBoxData(int  card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetBoxData(chunk);
        ByteFormatter.getInstance();
        LogUtil.debug("log_tag", "addr  " + chunk.addr + "  " + (String) null);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Sends temp, effect, cycle, the four PWM blocks and gamma with OutputEnable at 0, then a last
     * temp block with OutputEnable set to 1 whatever it held on entry; cardConfig keeps that 1,
     * and a failed step returns with it still 0.
     */
    public  boolean sendOutputConfig(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        cardConfig.OutputEnable = 0;
        boolean b = sendTempData(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }

        b = sendEffectData(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }

        b = sendCycleData(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }

        b = sendPwmSetting(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }

        b = sendPwmSettingEx0(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }

        b = sendPwmSettingEx1(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }

        b = sendPwmSettingEx2(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }


        b = sendGamma(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }

        cardConfig.OutputEnable = 1;
        b = sendTempData(card_index, port_index, cardConfig);
        if (!b) {
            return false;
        }
        return true;
    }

    /**
     * Configures program-type cards for the whole screen; writes target card -1, port 0, apart
     * from the per-box screen blocks in sendBoxPositions. The order is mode flag off, slot
     * clearing, callback clearing, shared configuration blocks, box positions, misc, misc-ex and
     * irr callback data, the irr flash-sync byte, and finally mode flag on or waitForReady. A
     * failed step returns false at once.
     */
    public boolean sendProgramBoxes(ReceiveCardInfo info, List<BoxNode> boxNodeList) {
        ReceiveCardConfig cardConfig = new ReceiveCardConfig();
        cardConfig.InitWithRecieveCardInfo(info);

        // 0xFDFE has bits 1 to 8 and 10 to 15 set, so sendCardMask clears 14 slots with a 100 ms
        // pause after each.
        boolean ret = sendModeFlag(-1, 0, false);
        if (!ret) {
            return false;
        }

        ret = sendCardMask(-1, 0, 0xFDFE);
        if (!ret) {
            return false;
        }


        // Four 256-byte zero blocks clear the extended callback area, one per 4096-byte step from
        // its slot address; an interrupted pause is logged and the loop goes on.
        byte[] cmCallbacks = new byte[256];
        int callback_address = ByteUtils.slotAddrOf(RXC_ADDR_OPERATOR.operator_callbackex);
        ret = true;
        for (int ii = 0; ii < 4; ii++) {
            ret = writeRxc(-1, 0, callback_address + ii * 4096, cmCallbacks);
            if (!ret) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!ret) {
            return false;
        }

        // irr screens also get two zero blocks at the irr callback slot, 4096 bytes apart.
        if (info.is_irr) {
            byte[] irrCallbacks = new byte[256];
            callback_address = ByteUtils.slotAddrOf(RXC_ADDR_OPERATOR.operator_callbackirr);

            ret = true;
            for (int ii = 0; ii < 2; ii++) {
                ret = writeRxc(-1, 0, callback_address + ii * 4096, irrCallbacks);
                if (!ret) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!ret) {
                return false;
            }
        }
        // Blocks below are written at their own address plus the operator_config base; data is one
        // DataModel refilled by each getter. The do-while(false) lets a failed write break out to
        // the single check that follows.
        int config_operator = ByteUtils.addrOf(RXC_ADDR_OPERATOR.operator_config);
        boolean isSlan = ReceiveCardConfig.IsSlan(cardConfig.ChipType2);

        boolean is_irr = cardConfig.is_irr;
        boolean isfastdownload = cardConfig.isfastdownload;


        int en_qualityadjust = cardConfig.en_qualityadjust;
        byte[] qualityadjust_data = cardConfig.qualityadjust_data;

        DataModel data = new DataModel();
        do {
            cardConfig.GetBoxData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.get_itemtable_data_barch(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.get_itemtable_data2_barch(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }


            cardConfig.GetEffectData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }

            cardConfig.GetEffectDataForRegister(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }

            cardConfig.GetGammaData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }

            cardConfig.GetBoxAdjustData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }


            cardConfig.get_pwmsetting_pinmap_barch(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }

            // Chips IsSlan accepts get the cycle and extended PWM blocks; others get the
            // quality-adjust gamma when it is enabled and its data exists, or else the two HDR
            // gamma blocks.
            if (isSlan) {
                cardConfig.GetCycleData(data);
                ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
                if (!ret) {
                    break;
                }

                cardConfig.GetPwmSettingEx0Data(data);
                ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
                if (!ret) {
                    break;
                }

                cardConfig.GetPwmSettingEx1Data(data);
                ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
                if (!ret) {
                    break;
                }

                cardConfig.GetPwmSettingEx2Data(data);
                ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
                if (!ret) {
                    break;
                }
            } else {
                if (en_qualityadjust == 1 && qualityadjust_data != null) {
                    cardConfig.get_gamma_qualityadjust(data);
                    ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
                    if (!ret) {
                        break;
                    }
                } else {

                    cardConfig.get_gamma_r_hdr_data_barch(data);
                    ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
                    if (!ret) {
                        break;
                    }
                    cardConfig.get_gamma_g_b_hdr_data_barch(data);
                    ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
                    if (!ret) {
                        break;
                    }
                }
            }
        } while (false);
        if (!ret) {
            return false;
        }

        ret = sendBoxPositions(-1, 0, cardConfig, boxNodeList);
        if (!ret) {
            return false;
        }

        ret = sendMisc(-1, 0, info);
        if (!ret) {
            return false;
        }

        // A null misc-ex leaves the callback area as cleared above; otherwise its bytes go to the
        // operator_callbackex address from addrOf.
        ReceiveCardMiscEx cardMiscEx = ReceiveCardMiscEx.Create(info);

        if (cardMiscEx == null) {
            ret = true;
        } else {
            byte[] cardMiscExData = cardMiscEx.ToBytes();
            callback_address = ByteUtils.addrOf(RXC_ADDR_OPERATOR.operator_callbackex);
            ret = writeRxc(-1, 0, callback_address, cardMiscExData);
            if (!ret) {
                return false;
            }
        }


        if (info.is_irr) {
            if (info._cardMiscIrr == null) {
                ret = true;
            } else {
                ReceiveCardMiscIrr cardMiscIrr = ReceiveCardMiscIrr.Create(info);
                byte[] cardMiscIrrData = cardMiscIrr.ToBytes();
                callback_address = ByteUtils.addrOf(RXC_ADDR_OPERATOR.operator_callbackirr);
                ret = writeRxc(-1, 0, callback_address, cardMiscIrrData);
                if (!ret) {
                    return false;
                }
            }
        }

        // For irr screens byte 0 of a 256-byte block at 0x4CF000 carries IdentiOfSys.
        if (info.is_irr) {
            byte[] flashSyncData = new byte[256];
            flashSyncData[0] = info.IdentiOfSys();
            ret = writeRxc(-1, 0, 0x4CF000, flashSyncData);
            if (!ret) {
                return false;
            }
        }

        // With 64M_3 flash and loadextend equal to 1 the mode flag is switched on directly;
        // otherwise waitForReady triggers its write at 0x01000100 and polls a card's status byte.
        boolean isLoadExt = CardFlashState.flashType == FlashType.card_64M_3 && cardConfig.loadextend == 1;
        if (isLoadExt) {
            ret = sendModeFlag(-1, 0, true);
        } else {
            ret = waitForReady(-1, 0);
        }
        if (!ret) {
            return false;
        }
        return true;
    }



    public  boolean sendColumnData(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetColumnData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Replaces PwmSetting.DataEx, then reads 4096 bytes at 0x4CC000, 4096 at 0x4CD000, 2048 at
     * 0x4CE000 and 1024 at 0x4C6400 into the keys Ex0, Ex1, Ex2 and Table. A failed read returns
     * false with the keys before it already filled.
     */
    public  boolean readPwmSettingEx(int card_index, int port_index, ReceiveCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        cardInfo.PwmSetting.DataEx = new HashMap<>();

        byte[] data = new byte[4096];
        boolean ok = readRxc(card_index, port_index, 0x4CC000, data);
        if (!ok) {
            return false;
        }

        // Each key maps to the list of the bytes read: 4096, 2048 or 1024 of them.
        ArrayList<Byte> datas = ByteUtils.toByteList(data);
        cardInfo.PwmSetting.SetValEx("Ex0", datas);


        data = new byte[4096];
        ok = readRxc(card_index, port_index, 0x4CD000, data);
        if (!ok) {
            return false;
        }

        datas = ByteUtils.toByteList(data);
        cardInfo.PwmSetting.SetValEx("Ex1", datas);


        data = new byte[2048];
        ok = readRxc(card_index, port_index, 0x4CE000, data);
        if (!ok) {
            return false;
        }

        datas = ByteUtils.toByteList(data);
        cardInfo.PwmSetting.SetValEx("Ex2", datas);



        data = new byte[1024];
        ok = readRxc(card_index, port_index, 0x4C6400, data);
        if (!ok) {
            return false;
        }

        datas = ByteUtils.toByteList(data);
        cardInfo.PwmSetting.SetValEx("Table", datas);


        return true;
    }

    /**
     * Reads the 256-byte state block at address 0 and parses it; null when the read fails.
     * setCardMode uses it for the running version and to see whether the card answers after
     * switching.
     */
    public final ReceiveCardState readCardState(int card_index, int port_index) {
        ReceiveCardState state = null;
        byte[] data = new byte[256];
        boolean ok = readRxc(card_index, port_index, 0x00, data);
        if (!ok) {
            return null;
        }

        state = new ReceiveCardState();
        state.Init(data);
        return state;
    }

    /**
     * Reads 256 bytes at 0x4C9000: byte 0 equal to 1 enables pixel adjustment and byte 1, kept as
     * a signed byte, is the mode.
     */
    public  boolean readPixelAdjust(int card_index, int port_index, ReceiveCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }

        byte[] data = new byte[256];
        boolean ok = readRxc(card_index, port_index, 0x4C9000, data);
        if (!ok) {
            return false;
        }

        cardInfo.PixelAdjEn = data[0] == 1;
        cardInfo.PixelAdjMode = data[1];
        return true;
    }
    public  boolean sendPwmSetting(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetPwmSettingData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public  boolean sendScreenData(int  card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetScreenData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    public  boolean sendBoxAdjust(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetBoxAdjustData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * A null cardInfo returns true without sending; otherwise a fresh config goes through
     * sendOutputConfig.
     */
    public  boolean sendOutputInfo(int port, int board, ReceiveCardInfo cardInfo) {
        if (cardInfo == null) {
            return true;
        }

        ReceiveCardConfig cardConfig = new ReceiveCardConfig();
        cardConfig.InitWithRecieveCardInfo(cardInfo);
        return sendOutputConfig(port, board, cardConfig);
    }

    /**
     * Writes the box-adjust block 0x4C0000 above the address GetBoxAdjustData gives, where
     * sendBoxAdjust writes it at that address.
     */
    public final boolean sendBoxAdjustOffset(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetBoxAdjustData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr + 0x4C0000, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Same three steps as the start of updateBoxAdjust, but with a prepared config, and it does
     * not send sendModeFlag(true) afterwards.
     */
    public  boolean sendInitConfig(int card_index, int port_index, ReceiveCardConfig cardConfig) {
        boolean ok = sendModeFlag(card_index, port_index, false);
        if (!ok) {
            return false;
        }
        ok = sendCardMask(card_index, port_index, 0x100);
        if (!ok) {
            return false;
        }
        ok = sendBoxAdjustOffset(card_index, port_index, cardConfig);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * A null from ReceiveCardMisc.Create counts as success; otherwise the block goes 0xB000 above
     * the operator_config address.
     */
    public final boolean sendMisc(int card_index, int port_index, ReceiveCardInfo cardInfo) {

        ReceiveCardMisc misc = ReceiveCardMisc.Create(cardInfo);
        if (misc == null) {
            return true;
        }

        byte[] data = misc.ToBytes();
        int addr = ByteUtils.addrOf(RXC_ADDR_OPERATOR.operator_config) + 0xB000;
        boolean ok = writeRxc(card_index, port_index, addr, data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Does work only while flashType is card_none. A known appVersion is applied straight away;
     * otherwise initCardStates reads the cards to learn it. If it is still empty the method logs
     * and returns false, else applyVersion runs, a second time when the version was already known,
     * and it returns true.
     */
    public final boolean checkFlashVersion() {
        if (CardFlashState.flashType == FlashType.card_none) {
            if (!TextUtils.isEmpty(appVersion)) {
                ByteUtils.applyVersion(appVersion);
            }else {
                initCardStates();
            }


            if (TextUtils.isEmpty(appVersion)) {
                LogUtil.error("log_spi", " 无法获取接收卡版本号" );
                return false;
            }

            ByteUtils.applyVersion(appVersion);
        }
        return true;
    }
    /**
     * Writes a 256-byte block at 0x01000000 whose bytes 2 and 3 are complementary: readMode true
     * gives 1 and 0, false gives 0 and 1. The configuration sequences call it with false before
     * writing blocks and with true when done.
     */
    public  boolean sendModeFlag(int card_index, int port_index, boolean readMode) {
        byte[] x = new byte[256];
        x[0x02] = readMode ? (byte) 0x01 : (byte) 0x00;
        x[0x03] = !readMode ? (byte) 0x01 : (byte) 0x00;
        return writeRxc(card_index, port_index, 0x01000000, x);
    }

    /**
     * Sizes below 64 are raised to 128, so a width of 40 is sent as 128, while other values pass
     * unchanged. The 16-byte block holds region_right, region_bottom, region_width and
     * region_height as ints at offsets 0, 4, 8 and 12, written at 0xAB0100.
     */
    public  boolean sendRegion(int region_bottom, int region_right, int region_width, int region_height, boolean isUpdateFlash ) {
        if (region_width < 64) {
            region_width = 128;
        }
        if (region_height < 64) {
            region_height = 128;
        }
        byte[] region = new byte[16];
        ByteUtils.writeInt(region, 0, region_right);
        ByteUtils.writeInt(region, 4, region_bottom);
        ByteUtils.writeInt(region, 8, region_width);
        ByteUtils.writeInt(region, 12, region_height);
        if (!writeTxc(0xAB0100, region)) {
            return false;
        }

        if (isUpdateFlash) {
            // The flash copy has region_width at offset 0, zero at 4 and region_height at 8,
            // written to flash first and then to the sending card at 0xEA0000.
            region = new byte[12];
            ByteUtils.writeInt(region, 0, region_width);
            ByteUtils.writeInt(region, 8, region_height);
            if (!writeFlash(0xEA0000, region)) {
                return false;
            }
            if (!writeTxc(0xEA0000, region)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A 20-byte block of five ints, 1, then y before x, then width and height, written at the
     * card's state address; sendBoxAreaWithIndex follows it with writeCount.
     */
    public boolean sendBoxArea(int card_index, int x, int y, int width, int height) {
        byte[] area = new byte[20];
        ByteUtils.writeInt(area, 0, 1);
        ByteUtils.writeInt(area, 4, y);
        ByteUtils.writeInt(area, 8, x);
        ByteUtils.writeInt(area, 12, width);
        ByteUtils.writeInt(area, 16, height);
        if (!writeTxc(getStateAddr(card_index), area)) {
            return false;
        }
        return true;
    }

    public boolean sendBoxAreaWithIndex(int card_index, int x, int y, int width, int height, int boxHeight) {
        if (!sendBoxArea(card_index, x, y, width, height)) {
            return false;
        }
        if (!writeCount(card_index, boxHeight)) {
            return false;
        }
        return true;
    }

    /**
     * Writes 256 zero bytes to slot * 4096 above the operator_config slot address for each of the
     * 16 low mask bits that is set, pausing 100 ms after each. Mask 0x100 touches slot 8 only, at
     * 0x8000 above that address. An interrupted pause is logged and the loop continues.
     */
    public final boolean sendCardMask(int card_index, int port_index, int mask) {
        byte[] data = new byte[256];
        for (int slot = 0; slot < 16; slot++) {
            if ((mask >> slot & 1) == 1) {
                if (!writeRxc(card_index, port_index, slot * 4096 + ByteUtils.slotAddrOf(RXC_ADDR_OPERATOR.operator_config), data)) {
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * For each selected node, fills the shared cardConfig with that node's window position, screen
     * position, size and grid fields and writes its screen block, at the operator_config offset,
     * to the node's own port and sub id. cardConfig is not reset between nodes and keeps the last
     * node's values afterwards.
     */
    public final boolean sendBoxPositions(int card_index, int port_index, ReceiveCardConfig cardConfig, List<BoxNode> boxNodeList) {
        int config_operator = ByteUtils.addrOf(RXC_ADDR_OPERATOR.operator_config);
        Map<Integer, BoxPos> origins = getPortOrigins(boxNodeList);
        for (BoxNode node : boxNodeList) {
            int portId = node.PortId;
            int subId = node.SubId;
            // Card -1 selects every node; a given card with port_index 0 selects all nodes on that
            // port id, and a non-zero port_index also requires the matching sub id.
            if (card_index != -1 && (port_index != 0 ? portId != card_index || subId != port_index : portId != card_index)) {
                continue;
            }
            // Window positions are relative to the port origin and cut to short, so a node at real
            // x 300 on a port whose origin x is 256 gets WinPosX 44.
            cardConfig.WinPosX = (short) (node.RealX() - origins.get(portId).X);
            cardConfig.WinPosY = (short) (node.RealY() - origins.get(portId).Y);
            cardConfig.ScreenPosX = (short) node.X;
            cardConfig.ScreenPosY = (short) node.Y;
            cardConfig.SingleWidth = (short) node.W();
            cardConfig.SingleHeight = (short) node.H();
            cardConfig.ScreenPosCol = (short) node.ScreenPosCol;
            cardConfig.ScreenPosRow = (short) node.ScreenPosRow;
            cardConfig.ScreenCol = (short) node.ScreenCol;
            cardConfig.ScreenRow = (short) node.ScreenRow;
            DataModel chunk = new DataModel();
            cardConfig.GetScreenData(chunk);
            chunk.addr += config_operator;
            if (!writeRxc(portId, subId, chunk.addr, chunk.data)) {
                return false;
            }
        }
        return true;
    }

    // Smallest non-negative box position of every port.
    public final Map<Integer, BoxPos> getPortOrigins(List<BoxNode> boxNodeList) {
        // X and Y minima are kept separately and clamped at 0: nodes on one port at (100, 50) and
        // then (-20, 80) give an origin of (-20, 50), clamped to (0, 50).
        Map<Integer, BoxPos> origins = new HashMap<>();
        for (BoxNode node : boxNodeList) {
            int portId = node.PortId;
            if (!origins.containsKey(portId)) {
                BoxPos pos = new BoxPos();
                pos.X = node.X;
                pos.Y = node.Y;
                origins.put(portId, pos);
            } else {
                if (origins.get(portId).X > node.X) {
                    origins.get(portId).X = node.X;
                }
                if (origins.get(portId).Y > node.Y) {
                    origins.get(portId).Y = node.Y;
                }
            }
            if (origins.get(portId).X < 0) {
                origins.get(portId).X = 0;
            }
            if (origins.get(portId).Y < 0) {
                origins.get(portId).Y = 0;
            }
        }
        return origins;
    }

    /**
     * Configures standard cards for the whole screen: offsets are cleared on info before the
     * shared config is built, the shared blocks go to card -1 after mode flag off and slot
     * clearing, then misc and box positions, then a port block per node carrying that node's own
     * offsets, then the flash-sync byte at 0x4CF000 and mode flag on. A failed step returns false
     * at once.
     */
    public boolean sendStandardBoxes(ReceiveCardInfo info, List<BoxNode> boxNodeList) {
        ReceiveCardConfig cardConfig = new ReceiveCardConfig();
        info.SetOffsetMap(null);
        info.SetOffsetList(null);
        cardConfig.InitWithRecieveCardInfo(info);

        boolean ret = sendModeFlag(-1, 0, false);
        if (!ret) {
            return false;
        }

        ret = sendCardMask(-1, 0, 0xFDFE);
        if (!ret) {
            return false;
        }

        int config_operator = ByteUtils.addrOf(RXC_ADDR_OPERATOR.operator_config);
        DataModel data = new DataModel();
        do {
            cardConfig.GetBoxData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetColumnData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetRowData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetScanData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetScanDecodeData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetEffectData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetEffectDataForRegister(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetCycleData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetGammaData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetBoxAdjustData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetPwmSettingData(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetPwmSettingEx0Data(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetPwmSettingEx1Data(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetPwmSettingEx2Data(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
            cardConfig.GetLineExtract(data);
            ret = writeRxc(-1, 0, data.addr + config_operator, data.data);
            if (!ret) {
                break;
            }
        } while (false);
        if (!ret) {
            return false;
        }

        ret = sendMisc(-1, 0, info);
        if (!ret) {
            return false;
        }

        ret = sendBoxPositions(-1, 0, cardConfig, boxNodeList);
        if (!ret) {
            return false;
        }

        int port_operator = ByteUtils.addrOf(RXC_ADDR_OPERATOR.operator_config);
        getPortOrigins(boxNodeList);
        // Offset lists or maps holding only zeros are set to null on the node itself, so only
        // non-zero offsets reach the port blocks.
        for (BoxNode node : boxNodeList) {
            int portId = node.PortId;
            int subId = node.SubId;
            // offsets that are all zero are not sent
            if (node.OffsetList != null) {
                boolean hasOffset = false;
                for (Short offset : node.OffsetList) {
                    if (offset.shortValue() != 0) {
                        hasOffset = true;
                        break;
                    }
                }
                if (!hasOffset) {
                    node.OffsetList = null;
                }
            }
            if (node.OffsetMap != null) {
                boolean hasOffset = false;
                for (Short offset : node.OffsetMap) {
                    if (offset.shortValue() != 0) {
                        hasOffset = true;
                        break;
                    }
                }
                if (!hasOffset) {
                    node.OffsetMap = null;
                }
            }
            // info is left holding the last node's offsets; a fresh ReceiveCardConfig per node
            // turns them into that node's port block, written only to its own port and sub id.
            info.SetOffsetList(node.OffsetList);
            info.SetOffsetMap(node.OffsetMap);
            ReceiveCardConfig portConfig = new ReceiveCardConfig();
            portConfig.InitWithRecieveCardInfo(info);
            DataModel portData = new DataModel();
            portConfig.GetPortData(portData);
            portData.addr += port_operator;
            if (!writeRxc(portId, subId, portData.addr, portData.data)) {
                return false;
            }
        }

        byte[] flashSyncData = new byte[256];
        flashSyncData[0] = info.IdentiOfSys();
        if (!writeRxc(-1, 0, 0x4CF000, flashSyncData)) {
            return false;
        }
        if (!sendModeFlag(-1, 0, true)) {
            return false;
        }
        return true;
    }

    /**
     * Validates the screen info, makes sure the flash version is known, builds the box nodes,
     * copies the sending card block to flash with initFlash, then runs the program or standard
     * sequence for the chosen card info; a failed step returns false.
     */
    public boolean sendScreenConfig(ScreenInfo screenInfo) {
        if (screenInfo == null || screenInfo.DetailInfo == null || screenInfo.DetailInfo.size() == 0) {
            return false;
        }

        if (!checkFlashVersion()) {
            return false;
        }

        List<BoxNode> nodeList = ByteUtils.buildBoxNodes(screenInfo, true);

        // The first non-empty list in DetailInfo, in the map's iteration order, supplies the
        // ReceiveCardInfo used for every box.
        ReceiveCardInfo cardInfo = null;
        for (List<ReceiveCardInfo> infoList : screenInfo.DetailInfo.values()) {
            if (infoList.size() > 0) {
                cardInfo = infoList.get(0);
                break;
            }
        }
        if (cardInfo == null) {
            LogUtil.error("log_spi", "  cardInfo == null  !!");
            return false;
        }

        if (nodeList == null || nodeList.size() == 0) {
            return false;
        }

        if (!initFlash()) {
            return false;
        }

        if (cardInfo.isprogram_barch) {
            if (!sendProgramBoxes(cardInfo, nodeList)) {
                return false;
            }
        } else if (!sendStandardBoxes(cardInfo, nodeList)) {
            return false;
        }
        return true;
    }

    // Switches the receive card firmware to the requested mode (0 or 1) when it runs another one.
    public boolean setCardMode(int card_index, int port_index, int mode) {
        // With no states recorded the method returns true without writing. For card -1 the state
        // is read from the first card index with entries at port 1; otherwise from the given card
        // and port.
        if (cardStates != null && cardStates.size() != 0) {
            int total = 0;
            for (List<ReceiveCardState> list : cardStates) {
                total += list.size();
            }
            if (total == 0) {
                return true;
            }

            int stateCard;
            int statePort;
            if (card_index == -1) {
                stateCard = 0;
                while (stateCard < cardStates.size() && cardStates.get(stateCard).size() <= 0) {
                    stateCard++;
                }
                if (stateCard >= cardStates.size()) {
                    stateCard = card_index;
                }
                statePort = 1;
            } else {
                stateCard = card_index;
                statePort = port_index;
            }

            ReceiveCardState state = readCardState(stateCard, statePort);
            int switchNeeded;
            if (state != null) {
                // The seventh character of the running version gives the current mode: P is 1, G
                // or T is 0, and B or anything else is unknown, in which case nothing is written.
                // A version shorter than seven characters cannot be read this way.
                String s = state.AppVersion.substring(6, 7);
                int currentMode;
                if (s.equals("P")) {
                    currentMode = 1;
                } else if (s.equals("G") || s.equals("T")) {
                    currentMode = 0;
                } else if (s.equals("B")) {
                    currentMode = -1;
                } else {
                    currentMode = -1;
                }
                if (currentMode == -1) {
                    switchNeeded = -1;
                } else if (currentMode != mode) {
                    switchNeeded = 1;
                } else {
                    switchNeeded = 0;
                }
            } else {
                switchNeeded = 0;
            }

            if (switchNeeded != -1 && switchNeeded != 0) {
                // Mode 0 writes code 2 and mode 1 code 3 in byte 5, any other mode code 0; a card
                // running G with mode 1 requested gets code 3. Then byte 0 set to 1 goes to
                // 0x10000000.
                int code = mode == 0 ? 2 : mode == 1 ? 3 : 0;
                byte[] modeData = new byte[256];
                modeData[5] = (byte) code;
                if (!writeRxc(card_index, port_index, 0x01000000, modeData)) {
                    return false;
                }
                byte[] resetData = new byte[256];
                resetData[0] = 1;
                if (!writeRxc(card_index, port_index, 0x10000000, resetData)) {
                    return false;
                }
                // After four seconds the state is read again and, when that read fails, one more
                // second passes; the method returns true either way.
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (readCardState(stateCard, statePort) == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Splits data into chunks of at most 4096 bytes and writes each at addr advanced by 4096 per
     * chunk, waiting for each acknowledgement before the next: 10000 bytes go as 4096 at addr,
     * 4096 at addr + 4096 and 1808 at addr + 8192. null or empty data returns true without
     * sending, and the first failure stops the loop with the earlier chunks already written.
     */
    public boolean writeRxc(int card_index, int port_index, int addr, byte[] data) {

        if (data == null || data.length == 0) {
            return true;
        }

        int len = data.length;
        int pos = 0;
        while (len > 0) {
            int cur = 4096;
            if (len < 4096) {
                cur = len;
            }

            byte[] buff = new byte[cur];
            System.arraycopy(data, pos, buff, 0, buff.length);
            packetType = PacketType.WriteRxc;

            // Request payload: the chain's info address from getInfoAddr as 4 bytes, a board byte
            // that is 1 only for port_index 0, the port index as tag, 4 bytes reserved for the
            // address from writeAddr, then the chunk.
            int infoAddr = getInfoAddr(card_index);
            byte board = 0;
            if (port_index == 0) {
                board = 1;
            }

            byte tag = (byte)port_index;
            byte[] pkg = new byte[4 + 2 + 4 + buff.length];
            int offset = ByteUtils.writeInt(pkg, 0,infoAddr);
            offset = ByteUtils.writeByte(pkg, offset, board);
            offset = ByteUtils.writeByte(pkg, offset, tag);
            offset = ByteUtils.writeAddr(pkg, offset, addr);
            ByteUtils.writeBytes(pkg, offset, buff);
            PipePacket pac = buildPacket(PacketType.WriteRxc, (byte) 32, pkg);
            byte[] nodePkg = encodePacket(pac);
            receiveTimedOut = false;
            if (!pipe.sendData(nodePkg) || !waitForReceive()) {
                return false;
            }

            addr += 4096;
            pos += buff.length;
            len -= buff.length;
        }

        return true;
    }

    /**
     * Requests each chunk with the same header as writeRxc plus a 2-byte length in place of data,
     * and copies the reply from the chunk array into data at pos once waitForReceive succeeds. An
     * empty array sends nothing and returns true.
     */
    public  boolean readRxc(int card_index, int port_index, int addr, byte[] data) {
        int len = data.length;
        int pos = 0;
        while (len > 0) {
            int cur = 4096;
            if (len < 4096) {
                cur = len;
            }

            byte[] buff = new byte[cur];

            packetType = PacketType.ReadRxc;
            int infoAddr = getInfoAddr(card_index);
            byte board = 0;
            if (port_index == 0) {
                board = 1;
            }

            byte tag = (byte)port_index;
            byte[] pkg = new byte[4 + 2 + 4 + 2];
            int offset = ByteUtils.writeInt(pkg,0, infoAddr);
            offset = ByteUtils.writeByte(pkg, offset, board);
            offset = ByteUtils.writeByte(pkg, offset, tag);
            offset = ByteUtils.writeAddr(pkg, offset, addr);
            ByteUtils.writeShort(pkg, offset, (short) buff.length);

            // buffer must name this chunk before sendData, since handleBuf copies a reply into
            // whatever array buffer holds when it arrives.
            this.buffer = buff;
            PipePacket pac = buildPacket(PacketType.ReadRxc, (byte) 32, pkg);
            byte[] nodePkg = encodePacket(pac);
            receiveTimedOut = false;
            if (!pipe.sendData(nodePkg) || !waitForReceive()) {
                return false;
            }

            System.arraycopy(buff, 0, data, pos, cur);
            addr += 4096;
            pos += cur;
            len -= cur;
        }
        return true;
    }
    /**
     * Sets the sending card's region and per-port box areas, switches the card mode where needed,
     * sends the full card configuration to card -1, then rewrites each node's screen block with
     * its window relative to its port's rectangle.
     */
    public boolean sendScreenLayout(ScreenInfo screenInfo) {
        if (screenInfo == null || screenInfo.DetailInfo == null || screenInfo.DetailInfo.size() == 0) {
            return false;
        }

        boolean ok = checkFlashVersion();

        if (!ok) {
            return false;
        }

        List<BoxNode> nodeList = ByteUtils.buildBoxNodes(screenInfo, true);

        if (nodeList == null || nodeList.size() == 0) {
            return false;
        }

        // ScreenX fills the region_bottom argument and ScreenY region_right, so ScreenY lands at
        // offset 0 and ScreenX at offset 4 of the region block.
        ok = sendRegion(screenInfo.ScreenX, screenInfo.ScreenY, screenInfo.ScreenWidth, screenInfo.ScreenHeight, true);

        if (!ok) {
            return false;
        }


        ReceiveCardInfo cardInfo = null;
        for (List<ReceiveCardInfo> infoList : screenInfo.DetailInfo.values()) {
            if (infoList.size() > 0) {
                cardInfo = infoList.get(0);
                break;
            }
        }
        if (cardInfo == null) {
            LogUtil.error("log_spi", "  cardInfo == null  !!");
            return false;
        }

        int totalCount = cardInfo.ModuleConnectionInfo.BoxHeight();

        // One box area per card index from 0 to cardCount - 1, bounded by rectangleOf over the
        // nodes of that port, with the box height of the chosen card info written as the count.
        for (int port_index = 0; port_index < cardCount; port_index++) {
            Rectangle result = ByteUtils.rectangleOf(port_index, screenInfo.ScreenWidth, screenInfo.ScreenHeight, nodeList);
            ok = sendBoxAreaWithIndex(port_index, result.x, result.y, result.w, result.h, totalCount);
            if (!ok) {
                return false;
            }
        }

        // Non-program cards are switched to the mode given by IdentiOfSys before the configuration
        // goes out.
        if (!cardInfo.isprogram_barch) {
            ok = setCardMode(-1, 0, cardInfo.IdentiOfSys());
            if (!ok) {
                return false;
            }
        }

        ok = sendCardConfig(-1, 0, cardInfo);
        if (!ok) {
            return false;
        }

        // Each node gets a fresh config; a node at real y 520 on a port whose rectangle starts at
        // y 512 gets WinPosY 8.
        for (int i = 0; i < nodeList.size(); i++) {
            ReceiveCardConfig cardConfig = new ReceiveCardConfig();
            cardConfig.InitWithRecieveCardInfo(cardInfo);
            Rectangle result = ByteUtils.rectangleOf(nodeList.get(i).PortId, screenInfo.ScreenWidth, screenInfo.ScreenHeight, nodeList);
            cardConfig.WinPosX = (short) (nodeList.get(i).RealX() - result.x);
            cardConfig.WinPosY = (short) (nodeList.get(i).RealY() - result.y);
            ok = sendScreenData(nodeList.get(i).PortId, nodeList.get(i).SubId, cardConfig);
            if (!ok) {
                return false;
            }
        }

        return true;
    }

    public  boolean sendRowData(int  card_index, int port_index, ReceiveCardConfig cardConfig) {
        DataModel chunk = new DataModel();
        cardConfig.GetRowData(chunk);
        boolean ok = writeRxc(card_index, port_index, chunk.addr, chunk.data);
        if (!ok) {
            return false;
        }
        return true;
    }

    /**
     * Sending-card counterpart of writeRxc: a 4-byte address, high byte first, followed by at most
     * 4096 bytes per packet, with the address advanced by 4096 per chunk. An empty array sends
     * nothing and returns true.
     */
    public  boolean writeTxc(int addr, byte[] data) {

        int len = data.length;
        int pos = 0;
        while (len > 0) {
            int cur = 4096;
            if (len < 4096) {
                cur = len;
            }

            byte[] buff = new byte[cur];
            System.arraycopy(data, pos, buff, 0, buff.length);

            packetType = PacketType.WriteTxc;

            byte[] con = new byte[4 + buff.length];
            con[0] = (byte) ((addr >> 24) & 0xFF);
            con[1] = (byte) ((addr >> 16) & 0xFF);
            con[2] = (byte) ((addr >> 8) & 0xFF);
            con[3] = (byte) (addr & 0xFF);
            System.arraycopy(buff, 0, con, 4, buff.length);

            PipePacket pac = buildPacket(PacketType.WriteTxc, (byte) 32, con);
            byte[] node = encodePacket(pac);
            receiveTimedOut = false;
            if (!pipe.sendData(node) || !waitForReceive()) {
                return false;
            }

            addr += 4096;
            pos += buff.length;
            len -= buff.length;
        }
        return true;
    }

    /**
     * Reads 4096 bytes at 0x4CB000 and parses them with ReceiveCardMisc.FromBytes; null when the
     * read fails.
     */
    public ReceiveCardMisc readMisc(int card_index, int port_index) {
        byte[] data = new byte[4096];
        if (!readRxc(card_index, port_index, 0x4CB000, data)) {
            return null;
        }
        return new ReceiveCardMisc().FromBytes(data);
    }

    /**
     * Reads 256 four-byte entries at 0x4C7000 and rebuilds both tables from scratch; the tables
     * are left as they were when the read fails.
     */
    public boolean readGammaTable(int card_index, int port_index, ReceiveCardInfo cardInfo) {
        if (cardInfo == null) {
            return false;
        }
        byte[] data = new byte[1024];
        boolean ok = readRxc(card_index, port_index, 0x4C7000, data);
        if (!ok) {
            return false;
        }

        cardInfo.GammaSetting.BaseTable = new ArrayList<>();
        cardInfo.GammaSetting.RealTable = new ArrayList<>();
        for (int i = 0; i < 256; i++) {
            // Each entry holds two little-endian 16-bit values and RealTable gets their product
            // shifted right by 14: v0 = 1000 with v1 = 16384 gives 1000, with v1 = 8192 gives 500.
            int v0 = (data[i * 4 + 1] & 0xFF) * 256 + (data[i * 4 + 0] & 0xFF);
            int v1 = (data[i * 4 + 3] & 0xFF) * 256 + (data[i * 4 + 2] & 0xFF);
            int v = v1 * v0 >> 14;
            cardInfo.GammaSetting.BaseTable.add(v0);
            cardInfo.GammaSetting.RealTable.add(v);
        }
        return true;
    }

    /**
     * Builds a ReceiveCardInfo from the misc block; null when the misc read fails or fillCardInfo
     * returns false. The follow-up reads, gamma only when Manual is set and extended PWM only for
     * chips IsSlan accepts, have their results ignored, so a returned info can lack those fields.
     */
    public  ReceiveCardInfo readCardInfo(int card_index, int port_index) {
        ReceiveCardInfo cardInfo = new ReceiveCardInfo();

        ReceiveCardMisc misc = readMisc(card_index, port_index);
        if (misc == null) {
            return null;
        }
        boolean ok = ByteUtils.fillCardInfo(cardInfo, misc);

        if (ok) {
            cardInfo.FpsSyncEn = 1;
            if (cardInfo.GammaSetting.Manual) {
                readGammaTable(card_index, port_index, cardInfo);
            }
            readTempAdjust(card_index, port_index, cardInfo);
            readPixelAdjust(card_index, port_index, cardInfo);
            if (ReceiveCardConfig.IsSlan(cardInfo.ModuleConnectionInfo.ModuleInfo.ChipType)) {
                readPwmSettingEx(card_index, port_index, cardInfo);
            }
            return cardInfo;
        }
        return null;
    }

    /**
     * Decodes the 256-byte block at 0x4C8000: byte 0 equal to 1 enables temperature adjustment,
     * bytes 2 to 7 hold three little-endian 16-bit coefficients and byte 26 equal to 1 sets
     * BlackOnLost.
     */
    public boolean readTempAdjust(int card_index, int port_index, ReceiveCardInfo info) {
        if (info == null) {
            return false;
        }
        byte[] data = new byte[256];
        boolean ok = readRxc(card_index, port_index, 0x4C8000, data);
        if (!ok) {
            return false;
        }

        info.TempAdjEn = data[0] == 1;
        // Example: byte 2 = 0x10 and byte 3 = 0x02 give TempCoeR = 2 * 256 + 16 = 528.
        info.TempCoeR = (data[3] & 0xFF) * 256 + (data[2] & 0xFF);
        info.TempCoeG = (data[5] & 0xFF) * 256 + (data[4] & 0xFF);
        info.TempCoeB = (data[7] & 0xFF) * 256 + (data[6] & 0xFF);
        info.BlackOnLost = data[26] == 1;
        return true;
    }
}
