/*
 * Builds an ordered map from group name to city entries by reading the first line of the
 * citykeys.txt asset. That line is a quoted, comma-separated list of code:name pairs. The list is
 * cut into consecutive runs. Each group in Consts.CityGroup.names takes entries until it meets the
 * city listed for the next group in Consts.CityGroup.firstCities.
 */
package app.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.jalrotro.baseutil.consts.Consts;

public class CityCodeTable {
    public static CityCodeTable instance;
    /**
     * LinkedHashMap keeps the groups in the same order as Consts.CityGroup.names.
     */
    public LinkedHashMap<String, List<CityEntry>> cityGroups = new LinkedHashMap<>();

    public static class CityEntry {
        public String name;
        public String code;

        @Override
        public String toString() {
            return name + "  " + code;
        }
    }


    public CityCodeTable(Context context) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        String strLine;
        try {
            inputStream = context.getAssets().open("citykeys.txt");
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is read, and every double quote is removed before splitting on
            // commas.
            strLine = bufferedReader.readLine().replaceAll("\"", "");
            String[] split = strLine.split(",");
            // lastIndexOfName holds the split index where the previous group stopped, so the next
            // group resumes at that boundary entry.
            for (int i = 0, lastIndexOfName = 0; i < Consts.CityGroup.names.length; i++) {
                List<CityEntry> cityEntries = new ArrayList<CityEntry>();
                for (int j = lastIndexOfName; j < split.length; j++) {
                    //City format: code:name
                    String[] name1 = split[j].split(":");
                    CityEntry cityEntry = new CityEntry();
                    cityEntry.name = name1[1];
                    cityEntry.code = name1[0];
                    // The entry named like the next group's first city is not added to this group.
                    // Its index is saved, and the same entry becomes the first of the next group.
                    // For example, if that city sits at index 5, group 0 gets entries 0–4 and
                    // group 1 starts at 5. The last group has no next group, so it takes all
                    // remaining entries.
                    if (i + 1 < Consts.CityGroup.names.length && cityEntry.name.equals(Consts.CityGroup.firstCities[i + 1])) {
                        lastIndexOfName = j;
                        break;
                    }
                    cityEntries.add(cityEntry);
                }
                cityGroups.put(Consts.CityGroup.names[i], cityEntries);
            }
        } catch (IOException e) {
            // If reading fails, the map keeps whatever groups were put before the error.
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the reader and stream it wraps. The stream is
            // closed directly only when the BufferedReader was never created.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                } else if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
