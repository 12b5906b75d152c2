/*
 * Loads and caches high/low cycle lists from a JSON file in the config directory, keyed first by a
 * multiplier and then by a DiffMax value. checkCycleList tests a list against bit-plane weight
 * rules. loadTable runs through GetCycleList or GetMultList and turns each text into a CycleListEx
 * with loadCycleListFromString. DumpCycleList writes a list back in the same text form.
 */
package net.jalrotro.led.LedDataModel;

import app.util.CommonUtils;

import app.text.TextBuilder;

import led.sort.ByteUtils;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jalrotro.baseutil.consts.Consts;

public abstract class CycleTableEx {
    public static Map<Integer, Map<Integer, List<CycleListEx>>> table;

    /**
     * A parse failure leaves table null, so the next call retries. Texts that fail to parse are
     * left out of their key's list.
     */
    public static void loadTable() {
        if (table != null) return;
        // 读取文件内容
        String str = ByteUtils.readString(Consts.Dirs.configDir.getAbsolutePath() + File.separator + "cycle_table_ex");
        Map<Integer, Map<Integer, List<String>>> cycletable = new LinkedHashMap<>();

        try {
            cycletable = CommonUtils.getGson().fromJson(str, new TypeToken<Map<Integer, Map<Integer, List<String>>>>() {
            }.getType());
        } catch (Exception ex) {
            return;
        }
        if (cycletable == null) return;

        table = new LinkedHashMap<>();
        for (Map.Entry<Integer, Map<Integer, List<String>>> entry : cycletable.entrySet()) {
            int mul = entry.getKey();

            Map<Integer, List<String>> map = entry.getValue();
            table.put(mul, new LinkedHashMap<Integer, List<CycleListEx>>());
            for (Map.Entry<Integer, List<String>> entry1 : map.entrySet()) {
                int DiffMax = entry1.getKey();
                List<String> listStr = entry1.getValue();
                table.get(mul).put(DiffMax, new ArrayList<CycleListEx>());
                for (String _cycleList : listStr) {
                    CycleListEx cycleList = loadCycleListFromString(_cycleList);
                    if (cycleList != null) {
                        table.get(mul).get(DiffMax).add(cycleList);
                    }
                }
            }
        }
    }

    /**
     * Returns the cached list itself; returns null when loading failed or a key is missing.
     */
    public static List<CycleListEx> GetCycleList(int mult, int DiffMax) {
        loadTable();
        if (table == null) return null;
        if (table.containsKey(mult) && table.get(mult).containsKey(DiffMax))
            return table.get(mult).get(DiffMax);
        return null;
    }

    /**
     * Returns a new list of the multiplier keys in the order loadTable inserted them, or an empty
     * list when loading failed.
     */
    public static List<Integer> GetMultList() {
        loadTable();
        if (table == null) return new ArrayList<Integer>();
        return new ArrayList<Integer>(table.keySet());
    }

    /**
     * The list must hold exactly maxOe entries. Each entry adds HighVal to plane HighBit and
     * LowVal to plane LowBit. Planes below 16-maxBit must be empty, and plane 16-maxBit gives a
     * non-zero base. Each plane i steps above the base must total base << i: exactly below plane
     * 12, and within 5% from plane 12 up.
     */
    public static boolean checkCycleList(int maxOe, int maxBit, CycleListEx cycleList) {

        if (cycleList == null) {
            return false;
        }
        if (cycleList.Count() != maxOe)
            return false;

        List<Integer> mergedTotal = new ArrayList<>();
        for (int i = 0; i < 16; i++)
            mergedTotal.add(0);

        // A HighBit or LowBit outside 0-15 makes set throw rather than return false.
        for (CycleItemEx item : cycleList.List) {
            mergedTotal.set(item.HighBit, mergedTotal.get(item.HighBit) + item.HighVal);
            mergedTotal.set(item.LowBit, mergedTotal.get(item.LowBit) + item.LowVal);
        }

        for (int i = 0; i < 16 - maxBit; i++) {
            if (mergedTotal.get(i) != 0) {
                return false;
            }
        }

        int totalOe = mergedTotal.get(16 - maxBit);
        if (totalOe == 0) return false;
        for (int i = 1; i < maxBit; i++) {
            int index = 16 - maxBit + i;
            int tie = totalOe << i;
            int merget = mergedTotal.get(index);
            // Example with maxBit 8 and base 100 at plane 8: plane 13 (i = 5) expects 3200 and
            // accepts 3040 to 3360, while plane 10 must be exactly 400.
            if (index >= 12) {
                // 高位允许5%误差
                if (merget < (int) (0.95 * tie) || merget > (int) (tie * 1.05)) {
                    return false;
                }
            } else if (merget != tie) {
                return false;
            }
        }

        return true;
    }


    /**
     * Each kept row holds two dot-joined tokens, high bit.value then low bit.value. For example,
     * '15.200 14.100' gives HighBit 15, HighVal 200, LowBit 14 and LowVal 100. Other rows are
     * skipped. A non-numeric part returns null, and so does a result with fewer than 16 entries.
     */
    public static CycleListEx loadCycleListFromString(String str) {
        if (str == null || str.isEmpty())
            return null;

        List<CycleItemEx> cycleList = new ArrayList<>();
        try {
            String[] lstRow = str.split("\r\n");
            for (String str1 : lstRow) {
                str1 = str1.replaceAll("\t", " ").trim();
                str1 = str1.replaceAll("\\s+", " ").trim();
                String[] lstChild = str1.split(" ");

                if (lstChild.length == 2) {//一行里有两个数据,说明是OeCyle的高低位
                    List<Integer> lowhigh = new ArrayList<Integer>();
                    for (String str2 : lstChild) {
                        str2 = str2.trim();
                        String[] lstVal = str2.split("\\.");
                        if (lstVal.length == 2) {
                            lowhigh.add(Integer.parseInt(lstVal[0]));
                            lowhigh.add(Integer.parseInt(lstVal[1]));
                        }
                    }
                    if (lowhigh.size() == 4) {
                        CycleItemEx item = new CycleItemEx();
                        item.HighBit = lowhigh.get(0);
                        item.HighVal = lowhigh.get(1);
                        item.LowBit = lowhigh.get(2);
                        item.LowVal = lowhigh.get(3);
                        cycleList.add(item);
                    }
                }
            }
        } catch (Exception ignored) {
            return null;
        }

        if (cycleList.size() < 16)
            return null;

        CycleListEx cycleListEx = new CycleListEx();
        cycleListEx.List = cycleList;
        return cycleListEx;
    }


    /**
     * Writes one CRLF-terminated row per entry in the high-then-low form that
     * loadCycleListFromString reads.
     */
    public static String DumpCycleList(CycleListEx cylist) {
        String str = "";
        for (CycleItemEx item : cylist.List) {
            str = TextBuilder.begin(str,"").append(item.HighBit).append(".").
                    append(item.HighVal).append(' ').append(item.LowBit).append(".").append(item.LowVal).append("\r\n").toString();

        }
        return str;
    }
}
