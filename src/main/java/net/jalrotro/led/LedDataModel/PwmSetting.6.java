package net.jalrotro.led.LedDataModel;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the per-chip parameter blocks, mostly 256 bytes, from the values in Data keyed by
 * register name. PortR and PortG are slot indices that decide where the red and green registers
 * land, and blue takes whatever slot is left. Only 0, 1 and 2 match a slot, so any other value
 * keeps that colour out of the slots.
 */
public class PwmSetting extends GsonHelper {
    public byte PortR;
    public byte PortG;
    public Map<String, Integer> Data = new HashMap<>();
    /**
     * Only one register per slot is written here, at the start of each 6-byte slot.
     */
    private byte[] getDataForMY9221() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        // Each of the three 6-byte slots at offsets 8, 14 and 20 takes the registers of the colour
        // whose port index matches the slot. Red is checked first, then green, and blue fills any
        // slot neither claims. Example: PortR=2 and PortG=0 put green in slot 0, blue in slot 1
        // and red in slot 2. If PortR equals PortG, red takes that slot and blue fills both
        // others.
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
        }else {
            fillData(data,"PortBReg1",8,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
        }else {
            fillData(data,"PortBReg1",14,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
        }else {
            fillData(data,"PortBReg1",20,2);
        }
        fillData(data,"LastHigh",26,1);
        fillData(data,"LatDesplay",33,1);
        fillData(data,"MY9921_Mode",34,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }
    private byte[] getDataForMY9262() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
        }else {
            fillData(data,"PortBReg1",8,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
        }else {
            fillData(data,"PortBReg1",14,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
        }else {
            fillData(data,"PortBReg1",20,2);
        }
        fillData(data,"RegNum",28,1);

        fillDataForAFrameWorkNEW(data);

        // This is always read from PortRReg1, whatever slot PortR selects. The result is stored
        // back into Data, so after this call cfg_other_para_num stays in the map. Only one byte,
        // at offset 127, is reserved for it.
        int val = GetVal("PortRReg1");
        int x = getBit(val,0) + 1;
        int y = getBits(val,9,127);
        Data.put("cfg_other_para_num",y << x);
        // These writes come after fillDataForAFrameWorkNEW, so they replace anything it left at
        // offsets 127 to 130.
        fillData(data,"cfg_other_para_num",127,1);
        fillData(data,"display_delay",128,3);

        return data;
    }
    private byte[] getDataForMY9269() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
        }else {
            fillData(data,"PortBReg1",8,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
        }else {
            fillData(data,"PortBReg1",14,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
        }else {
            fillData(data,"PortBReg1",20,2);
        }
        fillData(data,"LastHigh",26,1);

        // Mode byte: bit 0 from MY9373Mode, MY9269Mode shifted up by one
        int x = 0;
        // An absent key leaves its bits 0, but a key present with a null value throws
        // NullPointerException on unboxing. Example: MY9373Mode=1 and MY9269Mode=1 give 3.
        // MY9373Mode is not masked, so a value above 1 also sets bit 1 and merges with the shifted
        // field. The byte cast keeps only the low 8 bits.
        if(Data.containsKey("MY9373Mode")) x = Data.get("MY9373Mode");
        if(Data.containsKey("MY9269Mode")) x |= (Data.get("MY9269Mode") << 1);
        data[27] = (byte)x;

        fillData(data,"RegNum",28,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }
    private byte[] getDataForMY9366() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            // Each slot carries two registers here, at the slot offset and at the slot offset plus
            // 2.
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
        }
        fillData(data,"LastHigh",26,1);

        int x = 0;
        if(Data.containsKey("MY9373Mode")) x = Data.get("MY9373Mode");
        if(Data.containsKey("MY9269Mode")) x |= (Data.get("MY9269Mode") << 1);
        data[27] = (byte)x;

        fillData(data,"RegNum",28,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }
    private byte[] getDataForMY9373() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
        }
        fillData(data,"LastHigh",26,1);

        int x = 0;
        if(Data.containsKey("MY9373Mode")) x = Data.get("MY9373Mode");
        if(Data.containsKey("MY9269Mode")) x |= (Data.get("MY9269Mode") << 1);
        data[27] = (byte)x;

        fillData(data,"RegNum",28,1);
        fillData(data,"LastLow",29,2);
        fillData(data,"LastT1",31,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }

    private byte[] getDataForMY9748() {
        // This starts from the MBI5153 block and layers more fields on top, and any offset reused
        // here replaces the MBI5153 value. Keys t1 to t6 are each written at two offsets, so one
        // map entry feeds both copies.
        byte[] data = getDataForMBI5153();
        fillData(data,"t1",34,1);
        fillData(data,"t2",35,1);
        fillData(data,"t3",36,2);
        fillData(data,"t4",38,2);
        fillData(data,"t5",40,2);
        fillData(data,"t6",42,1);
        fillData(data,"InitDelay",80,2);
        fillData(data,"t5",82,2);
        fillData(data,"GclkGroup",84,1);
        fillData(data,"ClkNum",85,2);
        fillData(data,"InitGclk",87,1);
        fillData(data,"ChipNum",88,1);
        fillData(data,"od_level",89,1);
        fillData(data,"RegNum",90,1);
        fillData(data,"en_op_load",91,1);
        fillData(data,"Vsync_Load",92,1);
        fillData(data,"PreAct_Load",93,1);
        fillData(data,"Start_OD_Load",94,1);
        fillData(data,"Stop_OD_Load",95,1);
        fillData(data,"Data_Load",96,1);
        fillData(data,"Mode",97,1);
        fillData(data,"t2",98,1);
        fillData(data,"t3",99,2);
        fillData(data,"t1",101,1);
        fillData(data,"t4",112,2);
        fillData(data,"t6",116,1);
        fillData(data,"reg_total_num",119,1);
        fillData(data,"Start_od_reg",120,1);
        fillData(data,"Stop_od_reg",121,1);
        fillData(data,"Start_od_delay",122,2);
        fillData(data,"Stop_od_delay",124,2);
        fillData(data,"cfg_reg_bit_num",126,1);
        return data;
    }

    private byte[] getDataForMY9758(){
        // Only the common header at offsets 0 to 7 is set here before the shared framework fields.
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);

        fillDataForAFrameWorkNEW(data);
        return data;
    }

    private byte[] getDataForMY9862(){
        byte[] data = getDataForDualLatch();
        fillData(data,"ScanBit",49,1);
        fillData(data,"CycleMult1",50,1);
        fillData(data,"cfg_reg_bit_num",89,1);
        return data;
    }

    private byte[] getDataForMY9866(){
        // This chip uses a 2048-byte block with no slot mapping, so PortR and PortG are ignored.
        byte[] data = new byte[2048];
        fillData(data,"RegNum",0,1);
        byte r= Nixue(Data.get("PortRReg1"));
        byte g= Nixue(Data.get("PortGReg1"));
        byte b= Nixue(Data.get("PortBReg1"));
        // Colours are stored in reverse order: blue at 5, green at 6, red at 7.
        data[5] = b;
        data[6] = g;
        data[7] = r;
        return data;
    }

    private byte[] getDataForRT5965(){
        byte[] data = new byte[256];
        // The bits at positions 2 and 5 of PortRReg3, as indexed by getBit, drive open detection,
        // and either one enables it. Position 5 also selects Start_OD_Load 6 instead of 7. SetVal
        // writes into Data, so these values stay in the map after this call and are already set
        // when fillDataForAFrameWorkNEW runs.
        int rt5965A = getBit(GetVal("PortRReg3"),2);
        int rt5965B = getBit(GetVal("PortRReg3"),5);
        SetVal("open_detect_en",rt5965A | rt5965B);
        if(rt5965B > 0){
            SetVal("Start_OD_Load",6);
        }else {
            SetVal("Start_OD_Load",7);
        }
        // Example: ClkNum 64 is sent as 63.
        SetVal("ClkNum_S", GetVal("ClkNum") - 1);
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum_S",5,2);
        fillData(data,"ChipNum",7,1);
        // Each slot is filled completely here, with three registers at the slot offset plus 0, 2
        // and 4.
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
            fillData(data,"PortRReg3",12,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
            fillData(data,"PortGReg3",12,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
            fillData(data,"PortBReg3",12,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
            fillData(data,"PortRReg3",18,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
            fillData(data,"PortGReg3",18,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
            fillData(data,"PortBReg3",18,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
            fillData(data,"PortRReg3",24,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
            fillData(data,"PortGReg3",24,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
            fillData(data,"PortBReg3",24,2);
        }
        fillData(data,"LastHigh",26,1);

        fillDataForAFrameWorkNEW(data);

        // This stays after fillDataForAFrameWorkNEW so that ClkNum_S wins over anything that call
        // writes at offsets 85 and 86.
        fillData(data,"ClkNum_S",85,2);
        return data;
    }

    private byte[] getDataForSCL8081A(){
        // This is a fixed layout with no port slot mapping. ChipNum is at 0 and byte 1 is never
        // written here. Then come eight 2-byte registers per colour: red at 2 to 17, green at 18
        // to 33, blue at 34 to 49.
        byte[] data = new byte[256];
        fillData(data,"ChipNum",0,1);
        fillData(data,"PortRReg1",2,2);
        fillData(data,"PortRReg1_1",4,2);
        fillData(data,"PortRReg2",6,2);
        fillData(data,"PortRReg2_1",8,2);
        fillData(data,"PortRReg3",10,2);
        fillData(data,"PortRReg3_1",12,2);
        fillData(data,"PortRReg4",14,2);
        fillData(data,"PortRReg4_1",16,2);

        fillData(data,"PortGReg1",18,2);
        fillData(data,"PortGReg1_1",20,2);
        fillData(data,"PortGReg2",22,2);
        fillData(data,"PortGReg2_1",24,2);
        fillData(data,"PortGReg3",26,2);
        fillData(data,"PortGReg3_1",28,2);
        fillData(data,"PortGReg4",30,2);
        fillData(data,"PortGReg4_1",32,2);

        fillData(data,"PortBReg1",34,2);
        fillData(data,"PortBReg1_1",36,2);
        fillData(data,"PortBReg2",38,2);
        fillData(data,"PortBReg2_1",40,2);
        fillData(data,"PortBReg3",42,2);
        fillData(data,"PortBReg3_1",44,2);
        fillData(data,"PortBReg4",46,2);
        fillData(data,"PortBReg4_1",48,2);
        return data;
    }
    private byte[] getDataForSM16017S() {
        byte[] data = getDataForDualLatch();
        // This forces offset 24 to 1 after getDataForDualLatch has built the block, overriding
        // whatever that call left there.
        data[3*8] = 1;
        fillData(data,"ScanBit",49,1);
        fillData(data,"CycleMult1",50,1);
        return data;
    }
    private byte[] getDataForSM16017_new(){
        // This builds the same bytes as getDataForMY9862.
        byte[] data = getDataForDualLatch();
        fillData(data,"ScanBit",49,1);
        fillData(data,"CycleMult1",50,1);
        fillData(data,"cfg_reg_bit_num",89,1);
        return data;
    }

    private byte[] getDataForSM16159S() {
        byte[] data = new byte[256];
        fillData(data,"InitDelay",0,2);
        fillData(data,"LineDelay","LineDelayAdj",2,2);
        fillData(data,"GclkGroup",4,1);
        fillData(data,"ClkNum",5,2);
        fillData(data,"ChipNum",7,1);
        // RegNum sits at 26 here, where the MY9221 to MY9373 layouts put LastHigh.
        fillData(data,"RegNum",26,1);
        if(PortR == 0){
            fillData(data,"PortRReg1",8,2);
            fillData(data,"PortRReg2",10,2);
            fillData(data,"PortRReg3",12,2);
        }else if(PortG == 0){
            fillData(data,"PortGReg1",8,2);
            fillData(data,"PortGReg2",10,2);
            fillData(data,"PortGReg3",12,2);
        }else {
            fillData(data,"PortBReg1",8,2);
            fillData(data,"PortBReg2",10,2);
            fillData(data,"PortBReg3",12,2);
        }
        if(PortR== 1){
            fillData(data,"PortRReg1",14,2);
            fillData(data,"PortRReg2",16,2);
            fillData(data,"PortRReg3",18,2);
        }else if(PortG == 1){
            fillData(data,"PortGReg1",14,2);
            fillData(data,"PortGReg2",16,2);
            fillData(data,"PortGReg3",18,2);
        }else {
            fillData(data,"PortBReg1",14,2);
            fillData(data,"PortBReg2",16,2);
            fillData(data,"PortBReg3",18,2);
        }
        if(PortR == 2){
            fillData(data,"PortRReg1",20,2);
            fillData(data,"PortRReg2",22,2);
            fillData(data,"PortRReg3",24,2);
        }else if(PortG == 2){
            fillData(data,"PortGReg1",20,2);
            fillData(data,"PortGReg2",22,2);
            fillData(data,"PortGReg3",24,2);
        }else {
            fillData(data,"PortBReg1",20,2);
            fillData(data,"PortBReg2",22,2);
            fillData(data,"PortBReg3",24,2);
        }
        fillDataForAFrameWorkNEW(data);
        return data;
    }

}
