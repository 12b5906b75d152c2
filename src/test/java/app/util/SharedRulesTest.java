package app.util;

import app.lorritro.PreferenceStore;

import net.jalrotro.commander.model.beanModel.CollageBean;
import net.jalrotro.led.LedDataModel.CycleListEx;
import net.jalrotro.led.LedDataModel.EffectParam;
import net.jalrotro.led.LedDataModel.EffectSettingEx;
import net.jalrotro.led.LedDataModel.GammaTableEx;
import net.jalrotro.led.LedDataModel.ReceiveCardMiscIrr;
import net.jalrotro.led.LedDataModel.ReceiveCardState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The byte order, address, settings and gamma rules that the card link, the routes and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void byteOrders() throws IOException {
        assertArrayEquals(new byte[]{0x12, 0x34, 0x56, 0x78}, CommonUtils.toBytesBE4(0x12345678));
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, CommonUtils.toBytesLE4(0x12345678));
        assertArrayEquals(new byte[]{(byte) 0x80, 0x07}, CommonUtils.toBytesLE2(1920));
        assertEquals(0xFF000001, CommonUtils.readInt32(new byte[]{(byte) 0xFF, 0, 0, 1}));
        assertEquals(0x80FF01, CommonUtils.readInt24(new byte[]{(byte) 0x80, (byte) 0xFF, 1}));
        assertEquals(1920, CommonUtils.makeShort((byte) 0x07, (byte) 0x80));
        assertEquals(0x87654321, CommonUtils.readLittleEndianInt(new ByteArrayInputStream(new byte[]{0x21, 0x43, 0x65, (byte) 0x87})));
        try {
            CommonUtils.readLittleEndianInt(new ByteArrayInputStream(new byte[]{1, 2}));
            fail("a short stream must not read as a number");
        } catch (IOException expected) {
        }
    }

    @Test
    public void ipv4Check() {
        assertTrue(CommonUtils.isValidIpv4("192.168.1.254"));
        assertTrue(CommonUtils.isValidIpv4("0.0.0.0"));
        assertFalse(CommonUtils.isValidIpv4("256.1.1.1"));
        assertFalse(CommonUtils.isValidIpv4("1.2.3"));
        assertFalse(CommonUtils.isValidIpv4("1.2.3.4.5"));
        assertFalse(CommonUtils.isValidIpv4("1..3.4"));
        assertFalse(CommonUtils.isValidIpv4("a.b.c.d"));
        assertFalse(CommonUtils.isValidIpv4(""));
        assertFalse(CommonUtils.isValidIpv4(null));
    }

    @Test
    public void preferenceStoreRoundTrip() {
        PreferenceStore store = PreferenceStore.getInstance();
        assertEquals(0, store.getScaleParam(1).width);
        // source 2 is the player's own (a resolution written to the card sets it): it only must not change here
        int otherStatus = store.getScaleParam(2).status;
        store.setScaleParam(1, new CollageBean(1, 10, 20, 300, 400));
        CollageBean back = PreferenceStore.getInstance().getScaleParam(1);
        assertEquals(1, back.status);
        assertEquals(20, back.startY);
        assertEquals(400, back.height);
        assertEquals(otherStatus, store.getScaleParam(2).status);
        store.setAutoBright(true);
        assertTrue(store.isAutoBright());
        store.setAutoBright(false);
        assertFalse(store.isAutoBright());
    }

    /** The gamma tables of the 16-bit chips (ICND2110, MBI5153) that the guide sends: the chosen curve, scaled once. */
    @Test
    public void gammaTablesKeepTheChosenCurveInSixteenBits() {
        assertTrue(Collections.max(GammaTableEx.CreateForICND2110(2.8, 1.0, 14, false, false).RealTable) <= 0xFFFF);
        assertTrue(Collections.max(GammaTableEx.CreateForMBI5153(2.8, 1.0, 14, false, false).RealTable) <= 0xFFFF);
        assertNotEquals(GammaTableEx.CreateForICND2110(2.2, 1.0, 14, false, false).RealTable,
                GammaTableEx.CreateForICND2110(2.8, 1.0, 14, false, false).RealTable);
        // ICND2055 spans its groups: 32 groups reach 32 * 128 - 1
        GammaTableEx icnd2055 = GammaTableEx.CreateForICND2055(32, 256, 16, 2.8, 1.0, false, false);
        assertEquals(4095, icnd2055.RealMaxVal());
        assertEquals(4095, (int) Collections.max(icnd2055.RealTable));
    }

    /** A receive card's state block: its counters and its id are unsigned. */
    @Test
    public void cardStateCountersAndIdAreUnsigned() {
        byte[] data = new byte[114];
        data[0] = (byte) 0x90;
        data[6] = (byte) 0xC8;
        ReceiveCardState state = new ReceiveCardState();
        state.Init(data);
        assertEquals(0x90, state.CrcErrorNum);
        assertEquals(200, state.LengthErrorNum);
        assertEquals(0x80FF0001L, ReceiveCardState.ToUInt32(new byte[]{(byte) 0x80, (byte) 0xFF, 0, 1}, 0));
    }

    /** The card blocks the guide builds: a dual-latch copy leaves its source's refresh as it is; the IRR block carries its JSON. */
    @Test
    public void cardBlocksKeepTheirSourceAndContent() throws Exception {
        EffectSettingEx source = new EffectSettingEx();
        source.Param = new EffectParam();
        source.Param.FpsMult = 4;
        source.ListEx = new CycleListEx();
        source.NewEffectSettng();
        assertEquals(4, source.Param.FpsMult);

        ReceiveCardMiscIrr irr = new ReceiveCardMiscIrr();
        irr._w = 128;
        byte[] json = irr.ToString().getBytes("UTF-8");
        byte[] block = irr.ToBytes();
        assertEquals(json.length, CommonUtils.readInt32(Arrays.copyOf(block, 4)));
        assertArrayEquals(json, Arrays.copyOfRange(block, 4, 4 + json.length));
    }
}
