/*
 * Groups devices into three parallel static lists (group names, sorted device lists and unchecked
 * flags) that share one index per group. Each device is keyed by the text before the first '/' in
 * its group name. Devices with no group name go into a final bucket named by the caller. All three
 * lists are cleared and rebuilt on every call.
 */
package app.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.jalrotro.commander.model.othermodel.Device;

public class DeviceGrouper {
    public static List<String> groupNames = new ArrayList<>();
    public static List<List<Device>> groupedDevices = new ArrayList<>();
    public static List<Boolean> groupChecked = new ArrayList<>();

    public static void groupDevices(Set<Device> devices, String noGroupName) {
        groupNames.clear();
        groupedDevices.clear();
        groupChecked.clear();
        List<Device> noGroup = new ArrayList<>();
        //根据分组名称将分组分配到List
        final Map<String, List<Device>> groupName = new TreeMap<>();
        for (Device device : devices) {
            String groupPath = device.getGroupName();
            if (TextUtils.isEmpty(groupPath)) {
                noGroup.add(device);
            } else {
                // A limit of 2 splits at the first slash only, so "Floor1/RoomA" is keyed as
                // "Floor1". A name with no slash is used whole as the key.
                String[] split = groupPath.split("/", 2);
                String key = split[0];
                if (!groupName.keySet().contains(key)) {
                    List<Device> devices1 = new ArrayList<>();
                    devices1.add(device);
                    groupName.put(key, devices1);
                } else {
                    groupName.get(key).add(device);
                }
            }
        }
        //构造列表
        for (Map.Entry<String, List<Device>> stringListEntry : groupName.entrySet()) {
            groupNames.add(stringListEntry.getKey());
            List<Device> devices1 = stringListEntry.getValue();
            Collections.sort(devices1);
            groupedDevices.add(devices1);
        }
        Collections.sort(noGroup);
        // The no-group bucket is always appended last, even when it is empty.
        groupNames.add(noGroupName);
        groupedDevices.add(noGroup);
        // One false flag is added per group, including the no-group bucket, so groupChecked
        // matches groupNames in size.
        for (int i = 0; i < groupNames.size(); i++) {
            groupChecked.add(false);
        }
    }
}
