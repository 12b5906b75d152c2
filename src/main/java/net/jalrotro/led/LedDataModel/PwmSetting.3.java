package net.jalrotro.led.LedDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the per-chip byte images for the PWM settings from the named values in Data. Each
 * getDataFor method puts its fields at fixed byte offsets, so moving an offset changes the
 * produced image.
 */
public class PwmSetting extends GsonHelper {
    //R红色扫描口 0,1,2     G绿色扫描口 0,1,2     B蓝色扫描口 0,1,2
    public byte PortR;
    /**
     * Only R and G are stored. Blue takes whichever of slots 0, 1 and 2 neither R nor G claims.
     * Both must be distinct and within 0..2, or one colour fills two slots and another gets none.
     * For example, PortR=0 and PortG=0 put R in slot 0, B in slots 1 and 2, and G nowhere.
     */
    public byte PortG;
    /**
     * Register values by name. The HX8864 layout unboxes many entries directly, so a missing key
     * there throws NullPointerException.
     */
    public Map<String, Integer> Data = new HashMap<>();


    /**
     * 此处用于修改FM6353，补偿寄存器对应的值
     */
    private byte[] getDataForFM6353() {
        // Slot 0 takes two-byte fields at 6, 8, 10, 12 and 34. Slot 1 takes 14, 16, 18, 20 and 36,
        // and slot 2 takes 22, 24, 26, 28 and 38. Reg5 sits apart, after ClkNum at 32..33.
        byte[] temp = new byte[256];
        fillData(temp,"InitDelay",0,2);
        fillData(temp,"LineDelay","LineDelayAdj",2,2);
        fillData(temp,"GclkGroup",4,1);
        fillData(temp,"ChipNum",5,1);
        // R is tested before G, so if both name the same slot, R takes it and G's values are not
        // written there.
        if(PortR==0){
            fillData(temp,"PortRReg1",6,2);
            fillData(temp,"PortRReg2",8,2);
            fillData(temp,"PortRReg3",10,2);
            fillData(temp,"PortRReg4",12,2);
            fillData(temp,"PortRReg5",34,2);
        }else if(PortG==0){
            fillData(temp,"PortGReg1",6,2);
            fillData(temp,"PortGReg2",8,2);
            fillData(temp,"PortGReg3",10,2);
            fillData(temp,"PortGReg4",12,2);
            fillData(temp,"PortGReg5",34,2);
        }else{
            fillData(temp,"PortBReg1",6,2);
            fillData(temp,"PortBReg2",8,2);
            fillData(temp,"PortBReg3",10,2);
            fillData(temp,"PortBReg4",12,2);
            fillData(temp,"PortBReg5",34,2);
        }

        if(PortR==1){
            fillData(temp,"PortRReg1",14,2);
            fillData(temp,"PortRReg2",16,2);
            fillData(temp,"PortRReg3",18,2);
            fillData(temp,"PortRReg4",20,2);
            fillData(temp,"PortRReg5",36,2);
        }else if(PortG==1) {
            fillData(temp,"PortGReg1",14,2);
            fillData(temp,"PortGReg2",16,2);
            fillData(temp,"PortGReg3",18,2);
            fillData(temp,"PortGReg4",20,2);
            fillData(temp,"PortGReg5",36,2);
        }else{
            fillData(temp,"PortBReg1",14,2);
            fillData(temp,"PortBReg2",16,2);
            fillData(temp,"PortBReg3",18,2);
            fillData(temp,"PortBReg4",20,2);
            fillData(temp,"PortBReg5",36,2);
        }

        if(PortR==2){
            fillData(temp,"PortRReg1",22,2);
            fillData(temp,"PortRReg2",24,2);
            fillData(temp,"PortRReg3",26,2);
            fillData(temp,"PortRReg4",28,2);
            fillData(temp,"PortRReg5",38,2);
        }else if(PortG==2){
            fillData(temp,"PortGReg1",22,2);
            fillData(temp,"PortGReg2",24,2);
            fillData(temp,"PortGReg3",26,2);
            fillData(temp,"PortGReg4",28,2);
            fillData(temp,"PortGReg5",38,2);
        }else{
            fillData(temp,"PortBReg1",22,2);
            fillData(temp,"PortBReg2",24,2);
            fillData(temp,"PortBReg3",26,2);
            fillData(temp,"PortBReg4",28,2);
            fillData(temp,"PortBReg5",38,2);
        }
        fillData(temp,"InitGclk",30,1);
        fillData(temp,"OpenDetect",31,1);
        fillData(temp,"ClkNum",32,2);
        fillDataForAFrameWorkNEW(temp);
        return temp;
    }

    /**
     * Same layout and port mapping as getDataForFM6353, byte for byte. An offset change has to be
     * made in both for the two images to stay alike.
     */
    private byte[] getDataForFM6356() {
        byte[] temp = new byte[256];
        fillData(temp,"InitDelay",0,2);
        fillData(temp,"LineDelay","LineDelayAdj",2,2);
        fillData(temp,"GclkGroup",4,1);
        fillData(temp,"ChipNum",5,1);
        if(PortR==0){
            fillData(temp,"PortRReg1",6,2);
            fillData(temp,"PortRReg2",8,2);
            fillData(temp,"PortRReg3",10,2);
            fillData(temp,"PortRReg4",12,2);
            fillData(temp,"PortRReg5",34,2);
        }else if(PortG==0){
            fillData(temp,"PortGReg1",6,2);
            fillData(temp,"PortGReg2",8,2);
            fillData(temp,"PortGReg3",10,2);
            fillData(temp,"PortGReg4",12,2);
            fillData(temp,"PortGReg5",34,2);
        }else{
            fillData(temp,"PortBReg1",6,2);
            fillData(temp,"PortBReg2",8,2);
            fillData(temp,"PortBReg3",10,2);
            fillData(temp,"PortBReg4",12,2);
            fillData(temp,"PortBReg5",34,2);
        }

        if(PortR==1){
            fillData(temp,"PortRReg1",14,2);
            fillData(temp,"PortRReg2",16,2);
            fillData(temp,"PortRReg3",18,2);
            fillData(temp,"PortRReg4",20,2);
            fillData(temp,"PortRReg5",36,2);
        }else if(PortG==1) {
            fillData(temp,"PortGReg1",14,2);
            fillData(temp,"PortGReg2",16,2);
            fillData(temp,"PortGReg3",18,2);
            fillData(temp,"PortGReg4",20,2);
            fillData(temp,"PortGReg5",36,2);
        }else{
            fillData(temp,"PortBReg1",14,2);
            fillData(temp,"PortBReg2",16,2);
            fillData(temp,"PortBReg3",18,2);
            fillData(temp,"PortBReg4",20,2);
            fillData(temp,"PortBReg5",36,2);
        }

        if(PortR==2){
            fillData(temp,"PortRReg1",22,2);
            fillData(temp,"PortRReg2",24,2);
            fillData(temp,"PortRReg3",26,2);
            fillData(temp,"PortRReg4",28,2);
            fillData(temp,"PortRReg5",38,2);
        }else if(PortG==2){
            fillData(temp,"PortGReg1",22,2);
            fillData(temp,"PortGReg2",24,2);
            fillData(temp,"PortGReg3",26,2);
            fillData(temp,"PortGReg4",28,2);
            fillData(temp,"PortGReg5",38,2);
        }else{
            fillData(temp,"PortBReg1",22,2);
            fillData(temp,"PortBReg2",24,2);
            fillData(temp,"PortBReg3",26,2);
            fillData(temp,"PortBReg4",28,2);
            fillData(temp,"PortBReg5",38,2);
        }
        fillData(temp,"InitGclk",30,1);
        fillData(temp,"OpenDetect",31,1);
        fillData(temp,"ClkNum",32,2);
        fillDataForAFrameWorkNEW(temp);
        return temp;
    }


    /**
     * Same layout as getDataForFM6353 but without Reg5, so offsets 34..39 are not written by this
     * method.
     */
    private byte[] getDataForHX8055() {
        byte[] temp = new byte[256];
        fillData(temp,"InitDelay",0,2);
        fillData(temp,"LineDelay","LineDelayAdj",2,2);
        fillData(temp,"GclkGroup",4,1);
        fillData(temp,"ChipNum",5,1);
        if(PortR==0){
            fillData(temp,"PortRReg1",6,2);
            fillData(temp,"PortRReg2",8,2);
            fillData(temp,"PortRReg3",10,2);
            fillData(temp,"PortRReg4",12,2);
        }else if(PortG==0){
            fillData(temp,"PortGReg1",6,2);
            fillData(temp,"PortGReg2",8,2);
            fillData(temp,"PortGReg3",10,2);
            fillData(temp,"PortGReg4",12,2);
        }else{
            fillData(temp,"PortBReg1",6,2);
            fillData(temp,"PortBReg2",8,2);
            fillData(temp,"PortBReg3",10,2);
            fillData(temp,"PortBReg4",12,2);
        }

        if(PortR==1){
            fillData(temp,"PortRReg1",14,2);
            fillData(temp,"PortRReg2",16,2);
            fillData(temp,"PortRReg3",18,2);
            fillData(temp,"PortRReg4",20,2);
        }else if(PortG==1) {
            fillData(temp,"PortGReg1",14,2);
            fillData(temp,"PortGReg2",16,2);
            fillData(temp,"PortGReg3",18,2);
            fillData(temp,"PortGReg4",20,2);
        }else{
            fillData(temp,"PortBReg1",14,2);
            fillData(temp,"PortBReg2",16,2);
            fillData(temp,"PortBReg3",18,2);
            fillData(temp,"PortBReg4",20,2);
        }

        if(PortR==2){
            fillData(temp,"PortRReg1",22,2);
            fillData(temp,"PortRReg2",24,2);
            fillData(temp,"PortRReg3",26,2);
            fillData(temp,"PortRReg4",28,2);
        }else if(PortG==2){
            fillData(temp,"PortGReg1",22,2);
            fillData(temp,"PortGReg2",24,2);
            fillData(temp,"PortGReg3",26,2);
            fillData(temp,"PortGReg4",28,2);
        }else{
            fillData(temp,"PortBReg1",22,2);
            fillData(temp,"PortBReg2",24,2);
            fillData(temp,"PortBReg3",26,2);
            fillData(temp,"PortBReg4",28,2);
        }
        fillData(temp,"InitGclk",30,1);
        fillData(temp,"OpenDetect",31,1);
        fillData(temp,"ClkNum",32,2);
        fillDataForAFrameWorkNEW(temp);
        return temp;
    }

    private byte[] getDataForHX8864() {
        // The scalar fields sit in the low range and the register table starts at 1024, with the
        // rest of the buffer left zero here.
        byte[] temp = new byte[2048];
        // Copies OpenDetect under a second key into the shared Data map, so the entry remains
        // after this call. It is written again at offset 117. If OpenDetect is absent, the new key
        // maps to null.
        Data.put("open_detect_en",Data.get("OpenDetect"));
        fillData(temp,  "ChipNum", 0, 1);
        fillData(temp,  "RegNum", 1, 1);
        fillData(temp,  "GroupNum", 2, 1);
        fillData(temp,  "ClockNum", 3, 2);
        fillData(temp, "LineDelay", 5, 2);
        // Writes the same two bytes at offset 5 as the line above and runs after it.
        fillData(temp, "LineDelay", "LineDelayAdj", 5, 2);
        fillData(temp, "FrameTime", 7, 3);
        fillData(temp, "ReadAddr", 10, 1);
        fillData(temp, "Reset", 11, 1);
        fillData(temp, "OpenDetect", 12, 1);
        fillData(temp, "DclkRem", 13, 3);
        fillData(temp, "LineTime", 28, 1);
        fillData(temp, "LinePos", 29, 1);


        // Entry n (1..15) takes four bytes at 1024 + 4*(n-1): the R, G and B values, then the
        // index n-1. For n=15 that is 1080..1083, with 14 in the last byte. The cast keeps only
        // the low 8 bits, so 300 becomes 44, and a missing key throws NullPointerException on
        // unboxing.
        temp[1024] = (byte) (int)Data.get("PortRReg1");
        temp[1025] = (byte) (int)Data.get("PortGReg1");
        temp[1026] = (byte) (int)Data.get("PortBReg1");
        temp[1027] = 0;
        temp[1028] = (byte) (int)Data.get("PortRReg2");
        temp[1029] = (byte) (int)Data.get("PortGReg2");
        temp[1030] = (byte) (int)Data.get("PortBReg2");
        temp[1031] = 1;
        temp[1032] = (byte) (int)Data.get("PortRReg3");
        temp[1033] = (byte) (int)Data.get("PortGReg3");
        temp[1034] = (byte) (int)Data.get("PortBReg3");
        temp[1035] = 2;
        temp[1036] = (byte) (int)Data.get("PortRReg4");
        temp[1037] = (byte) (int)Data.get("PortGReg4");
        temp[1038] = (byte) (int)Data.get("PortBReg4");
        temp[1039] = 3;
        temp[1040] = (byte) (int)Data.get("PortRReg5");
        temp[1041] = (byte) (int)Data.get("PortGReg5");
        temp[1042] = (byte) (int)Data.get("PortBReg5");
        temp[1043] = 4;
        temp[1044] = (byte) (int)Data.get("PortRReg6");
        temp[1045] = (byte) (int)Data.get("PortGReg6");
        temp[1046] = (byte) (int)Data.get("PortBReg6");
        temp[1047] = 5;
        temp[1048] = (byte) (int)Data.get("PortRReg7");
        temp[1049] = (byte) (int)Data.get("PortGReg7");
        temp[1050] = (byte) (int)Data.get("PortBReg7");
        temp[1051] = 6;
        temp[1052] = (byte) (int)Data.get("PortRReg8");
        temp[1053] = (byte) (int)Data.get("PortGReg8");
        temp[1054] = (byte) (int)Data.get("PortBReg8");
        temp[1055] = 7;
        temp[1056] = (byte) (int)Data.get("PortRReg9");
        temp[1057] = (byte) (int)Data.get("PortGReg9");
        temp[1058] = (byte) (int)Data.get("PortBReg9");
        temp[1059] = 8;
        temp[1060] = (byte) (int)Data.get("PortRReg10");
        temp[1061] = (byte) (int)Data.get("PortGReg10");
        temp[1062] = (byte) (int)Data.get("PortBReg10");
        temp[1063] = 9;
        temp[1064] = (byte) (int)Data.get("PortRReg11");
        temp[1065] = (byte) (int)Data.get("PortGReg11");
        temp[1066] = (byte) (int)Data.get("PortBReg11");
        temp[1067] = 10;
        temp[1068] = (byte) (int)Data.get("PortRReg12");
        temp[1069] = (byte) (int)Data.get("PortGReg12");
        temp[1070] = (byte) (int)Data.get("PortBReg12");
        temp[1071] = 11;
        temp[1072] = (byte) (int)Data.get("PortRReg13");
        temp[1073] = (byte) (int)Data.get("PortGReg13");
        temp[1074] = (byte) (int)Data.get("PortBReg13");
        temp[1075] = 12;
        temp[1076] = (byte) (int)Data.get("PortRReg14");
        temp[1077] = (byte) (int)Data.get("PortGReg14");
        temp[1078] = (byte) (int)Data.get("PortBReg14");
        temp[1079] = 13;
        temp[1080] = (byte) (int)Data.get("PortRReg15");
        temp[1081] = (byte) (int)Data.get("PortGReg15");
        temp[1082] = (byte) (int)Data.get("PortBReg15");
        temp[1083] = 14;
        
        // This block from offset 80 repeats GroupNum and ChipNum at new offsets. Both copies come
        // from the same map entry.
        fillData(temp, "InitDelay", 80, 2);
        fillData(temp,  "LineDelayBarch", "LineDelayAdj",82, 2);
        fillData(temp,  "GroupNum", 84, 1);
        fillData(temp,  "GclkNum", 85, 2);
        fillData(temp,  "InitGclk", 87, 1);
        fillData(temp,  "ChipNum", 88, 1);

        fillData(temp,  "od_level", 89, 1);
        fillData(temp,  "RegNumBrach", 90, 1);
        fillData(temp,  "en_op_load", 91, 1);
        fillData(temp,  "Vsync_Load", 92, 1);
        fillData(temp,  "PreAct_Load", 93, 1);
        fillData(temp,  "Start_OD_Load", 94, 1);
        fillData(temp,  "Stop_OD_Load", 95, 1);
        fillData(temp,  "Data_Load", 96, 1);


        fillData(temp,  "Mode", 97, 1);
        fillData(temp,  "LastHigh", 98, 1);
        fillData(temp,  "LastLow", 99, 2);
        fillData(temp,  "LastT1", 101, 1);
        fillData(temp,  "LatDesplay", 102, 1);
        fillData(temp,  "GradientsH", 103, 1);
        fillData(temp,  "GradientsL", 104, 1);
        
        fillData(temp,  "ResetTime", 105, 3);



        fillData(temp,  "t1", 108, 1);
        fillData(temp,  "t2", 109, 1);
        fillData(temp,  "t3", 110, 2);
        fillData(temp, "t4", 112, 2);
        fillData(temp,  "t5", 114, 2);
        fillData(temp,  "t6", 116, 1);
        
        // Comes from the copy made at the top of this method, so it always equals OpenDetect as
        // written at 12.
        fillData(temp,  "open_detect_en", 117, 1);
        
        fillData(temp,  "reset_load", 118, 1);
        fillData(temp,  "reg_total_num", 119, 1);
        fillData(temp,  "Start_od_reg", 120, 1);
        fillData(temp,  "Stop_od_reg", 121, 1);
        fillData(temp,  "Start_od_delay", 122, 2);
        fillData(temp,  "Stop_od_delay", 124, 2);
        fillData(temp,  "cfg_reg_bit_num", 126, 1);
        return temp;
    }

    /**
     * Starts from the dual-latch image and overlays ScanBit, CycleMult1 and cfg_reg_bit_num. These
     * writes replace whatever that image held at 49, 50 and 89, and the write at 89 needs it to be
     * at least 90 bytes long.
     */
    private byte[] getDataForICN2028() {
        byte[] byteData=getDataForDualLatch();
        fillData(byteData,"ScanBit",49,1);
        fillData(byteData,"CycleMult1",50,1);
        fillData(byteData,"cfg_reg_bit_num",89,1);
        return byteData;
    }

    /**
     * Same overlay as getDataForICN2028 on the same dual-latch image.
     */
    private byte[] getDataForICN2038S() {
        byte[] byteData=getDataForDualLatch();
        fillData(byteData,"ScanBit",49,1);
        fillData(byteData,"CycleMult1",50,1);
        fillData(byteData,"cfg_reg_bit_num",89,1);
        return byteData;
    }
}
