/*
 * Loads, caches and validates cycle lists read once from a JSON file in the config directory. The
 * JSON maps an outer integer key to an inner integer key to a list of cycle-list texts. loadTable
 * parses each text with loadCycleListFromString and, for inner keys above 8, also stores the
 * variants from expandCycleList. GetCycleList triggers the load and hands out cached lists,
 * checkCycleList tests a list against bit-plane weight rules, and DumpCycleList writes a list back
 * as text.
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

public abstract class CycleTable {
    // 扫描数-亮度等级-cyclelist list
    public static Map<Integer, Map<Integer, List<List<CycleItem>>>> table;

    /**
     * Does anything only while table is null. A parse failure or null result returns early and
     * leaves table null, so the next call reads the file again.
     */
    public static void loadTable() {
        if (table != null) return;
        String str = ByteUtils.readString(Consts.Dirs.configDir.getAbsolutePath() + File.separator + "cycle_table.table");
        Map<Integer, Map<Integer, List<String>>> cycletable;

        try {
            cycletable = CommonUtils.getGson().fromJson(str, new TypeToken<Map<Integer, Map<Integer, List<String>>>>() {}.getType());
        } catch (Exception ex) {
            return;
        }
        if (cycletable == null) return;

        // Inner keys get a list even when every text under them fails to parse, so a lookup can
        // return an empty list.
        table = new LinkedHashMap<>();
        for (Map.Entry<Integer, Map<Integer, List<String>>> entry : cycletable.entrySet()) {
            int maxOe = entry.getKey();
            Map<Integer, List<String>> map = entry.getValue();
            table.put(maxOe, new LinkedHashMap<Integer, List<List<CycleItem>>>());
            for (Map.Entry<Integer, List<String>> entry1 : map.entrySet()) {
                int maxBit = entry1.getKey();
                List<String> listStr = entry1.getValue();
                table.get(maxOe).put(maxBit, new ArrayList<List<CycleItem>>());
                for (String _cycleList : listStr) {
                    List<CycleItem> cycleList = loadCycleListFromString(_cycleList);
                    if (cycleList != null && cycleList.size() > 0) {
                        // 超过8时扩充cyclelist
                        if (maxBit > 8) {
                            // Inner keys above 8 receive the original list plus all its expanded
                            // variants, not just one list.
                            List<List<CycleItem>> cycleTables = expandCycleList(cycleList);
                            table.get(maxOe).get(maxBit).addAll(cycleTables);
                        } else {
                            table.get(maxOe).get(maxBit).add(cycleList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the cached list itself, so any change by the caller alters the table. Returns null
     * when loading failed or either key is absent.
     */
    public static List<List<CycleItem>> GetCycleList(int maxOe, int maxBit) {
        loadTable();
        if (table != null && table.containsKey(maxOe) && table.get(maxOe).containsKey(maxBit))
            return table.get(maxOe).get(maxBit);
        return null;
    }

    /**
     * Each item adds OeNumerator << (15 - OeLevel) to its bit plane, so a full slot (numerator 1,
     * level 0) weighs 32768. Plane 15's sum is the reference, and each plane 15-i for 0 < i <
     * maxBit must sum to the reference >> i; all other planes must be empty.
     */
    public static boolean checkCycleList(int maxOe, int maxBit, List<CycleItem> cycleList) {
        List<Integer> mergedTotal = new ArrayList<>();
        for (int i = 0; i < 16; i++)
            mergedTotal.add(0);

        int nEnd = 0;
        for (CycleItem item : cycleList) {
            // The number of row-end items must equal maxOe, and no row may end on a level-0 item.
            if (item.RowEnd) {
                nEnd++;
                if (item.OeLevel == 0)
                    return false;
            }

            // Level 0 allows only numerator 1; other levels need 0 < numerator < 2^level, so level
            // 2 allows 1 to 3.
            if (item.OeLevel == 0) {
                if (item.OeNumerator != 1)
                    return false;
            } else if (item.OeNumerator <= 0 || item.OeNumerator >= (1 << item.OeLevel)) {
                return false;
            }
            int mergedOe = (item.OeNumerator << (15 - item.OeLevel));
            mergedTotal.set(item.BitIndex, mergedTotal.get(item.BitIndex) + mergedOe);
        }

        if (nEnd != maxOe) return false;

        int totalOe = mergedTotal.get(15);
        // Example with maxBit 2: items 15.1.0 and 14.1.1 give 32768 and 16384, and 16384 << 1
        // equals 32768. The list passes if planes 0-13 are empty.
        for (int i = 1; i < 16; i++) {
            int index = 15 - i;
            if (i < maxBit) {
                if (mergedTotal.get(index) << i != totalOe)
                    return false;
            } else {
                if (mergedTotal.get(index) != 0)
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns the source list followed by variants of at most 256 items each. Three stages run in
     * turn, and the method returns once the last stage cannot go further.
     */
    public static List<List<CycleItem>> expandCycleList(List<CycleItem> sourceList) {
        List<List<CycleItem>> outTables = new ArrayList<>();
        List<CycleItem> cycleList = sourceList;
        outTables.add(cycleList);
        // Stage one doubles each item's total OE per round. Items above half are duplicated, as
        // are row-end items at exactly half, and all others lower OeLevel by one. For example,
        // 3.1.2 becomes 3.1.1, while a row-ending 15.3.2 becomes two 15.3.2 items.
        while (true) {
            List<CycleItem> newCycleList = new ArrayList<>();
            for (CycleItem item : cycleList) {
                if (item.OeNumerator * 2 > (1 << item.OeLevel)) {
                    CycleItem first = item.Clone();
                    CycleItem second = item.Clone();
                    // Only the second copy keeps the row and frame end flags, so the number of
                    // rows stays the same.
                    first.RowEnd = false;
                    first.FrameEnd = false;
                    newCycleList.add(first);
                    newCycleList.add(second);
                } else if (item.OeNumerator * 2 == (1 << item.OeLevel) && item.RowEnd) {
                    CycleItem first = item.Clone();
                    CycleItem second = item.Clone();
                    first.RowEnd = false;
                    first.FrameEnd = false;
                    newCycleList.add(first);
                    newCycleList.add(second);
                } else {
                    CycleItem newItem = item.Clone();
                    newItem.OeLevel--;
                    newCycleList.add(newItem);
                }
            }

            // Each round builds on the previous round's list. The first round that exceeds 256
            // items is discarded and stage two starts.
            if (newCycleList.size() <= 256) {
                outTables.add(newCycleList);
                cycleList = newCycleList;
                continue;
            }

            // 从原始列表开始，每行首项拆成 2^nShift 份
            int nShift = 1;
            // Stage two restarts from the source list. The first item of each row becomes 2^nShift
            // copies with OeLevel raised by nShift, which keeps its total OE; nShift grows by one
            // for each accepted list.
            while (true) {
                int nScan = 1 << nShift;
                newCycleList = new ArrayList<>();
                boolean failed = false;
                // Starts true so that the very first item counts as a row start.
                boolean lastbReEnd = true;
                for (CycleItem item : sourceList) {
                    if (lastbReEnd) {
                        int nOeLevel = item.OeLevel + nShift;
                        // OeLevel must stay within 0-15, the range of the 4-bit level field
                        // written by GetData.
                        if (nOeLevel > 15) {
                            failed = true;
                            break;
                        }
                        for (int i = 0; i < nScan; i++) {
                            CycleItem NewBit = item.Clone();
                            NewBit.OeLevel = nOeLevel;
                            if (i != nScan - 1) {
                                NewBit.RowEnd = false;
                                NewBit.FrameEnd = false;
                            }
                            newCycleList.add(NewBit);
                        }
                    } else {
                        newCycleList.add(item.Clone());
                    }
                    lastbReEnd = item.RowEnd;
                }

                if (false == failed && newCycleList.size() <= 256) {
                    outTables.add(newCycleList);
                    nShift++;
                    continue;
                }

                // 逐次把所有项的OeLevel提高nShift
                while (true) {
                    newCycleList = new ArrayList<>();
                    failed = false;
                    for (CycleItem item : sourceList) {
                        int nOeLevel = item.OeLevel + nShift;
                        if (nOeLevel > 15) {
                            failed = true;
                            break;
                        }
                        CycleItem newItem = item.Clone();
                        newItem.OeLevel = nOeLevel;
                        newCycleList.add(newItem);
                    }

                    if (false == failed && newCycleList.size() <= 256) {
                        outTables.add(newCycleList);
                        sourceList = newCycleList;
                    } else {
                        break;
                    }
                }
                // 此时已无法扩大了
                return outTables;
            }
        }
    }

    /**
     * Splits the text into rows on CRLF only, so text with LF-only breaks reads as a single row.
     * Each row holds space- or tab-separated bit.numerator.level tokens. After each row the last
     * item so far is marked as a row end, and the last item overall as the frame end. For example,
     * rows '15.1.0 14.1.1' and '13.1.2' give three items with row ends on the second and third.
     */
    public static List<CycleItem> loadCycleListFromString(String str) {
        if (str == null || str.isEmpty())
            return null;

        List<CycleItem> cycleList = new ArrayList<>();
        try {
            String[] lstRow = str.split("\r\n");
            for (String str1 : lstRow) {
                str1 = str1.replaceAll("\t", " ").trim();
                str1 = str1.replaceAll("\\s+", " ").trim();
                String[] lstChild = str1.split(" ");
                for (String str2 : lstChild) {
                    str2 = str2.trim();
                    String[] lstVal = str2.split("\\.");
                    // Tokens without exactly three dot-separated parts are skipped; a non-numeric
                    // part makes the whole text return null.
                    if (lstVal.length == 3) {
                        CycleItem item = new CycleItem();
                        item.BitIndex = Integer.parseInt(lstVal[0]);
                        item.OeNumerator = Integer.parseInt(lstVal[1]);
                        item.OeLevel = Integer.parseInt(lstVal[2]);
                        item.RowEnd = false;
                        item.FrameEnd = false;
                        cycleList.add(item);
                    }
                }

                int end = cycleList.size() - 1;
                if (end >= 0)
                    cycleList.get(end).RowEnd = true;
            }
            int end = cycleList.size() - 1;
            if (end >= 0)
                cycleList.get(end).FrameEnd = true;
        } catch (Exception ignored) {
            return null;
        }

        if (cycleList.size() <= 0)
            return null;

        return cycleList;
    }


    /**
     * Writes each item as bit.numerator.level followed by a space, with a CRLF after each row-end
     * item, which is the form loadCycleListFromString reads.
     */
    public static String DumpCycleList(List<CycleItem> cycleList) {
        String str = "";
        for (CycleItem item : cycleList) {
            str = TextBuilder.begin(str,"").append(item.BitIndex).append(".").
                    append(item.OeNumerator).append(".").append(item.OeLevel).append(' ').toString();
            if (item.RowEnd) {
                str = TextBuilder.concat(str,"\r\n");
            }
        }
        return str;
    }
}
