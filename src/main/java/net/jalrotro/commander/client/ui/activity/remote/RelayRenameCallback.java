/*
 * Applies a relay name entered in the rename dialog. It updates the name array entry and the
 * switch label for the listener's position, then sends the whole array to the device as JSON.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import app.common.ResultCallback;
import app.util.CommonUtils;

public class RelayRenameCallback extends ResultCallback {
    private final RelayRenameClickListener relayRenameClickListener;

    public RelayRenameCallback(RelayRenameClickListener relayRenameClickListener) {
        this.relayRenameClickListener = relayRenameClickListener;
    }

    @Override
    public void onSelectItems(String... s) {
        // Positions 0 to 7 are main relays, and position 8 and above address the px30 bank at
        // position - 8. The prefix is computed as numbers first: position 2 with abc gives 3、abc,
        // and position 9 gives 2、abc, stored in px30Names[1].
        if (relayRenameClickListener.position < 8) {
            String name = relayRenameClickListener.position + 1 + "、" + s[0];
            //保存数组
            relayRenameClickListener.activity.relayNames[relayRenameClickListener.position] = name;
            //设置文本
            relayRenameClickListener.activity.listSwitch.get(relayRenameClickListener.position).setText(name);
            //同步到设备
            relayRenameClickListener.activity.sendDeviceName(
                    CommonUtils.getGson().toJson(relayRenameClickListener.activity.relayNames)
            );
        } else {
            String name = relayRenameClickListener.position - 8 + 1 + "、" + s[0];
            //保存数组
            relayRenameClickListener.activity.px30Names[relayRenameClickListener.position - 8] = name;
            //设置文本
            relayRenameClickListener.activity.px30ListSwitch.get(relayRenameClickListener.position - 8).setText(name);
            //同步到设备
            relayRenameClickListener.activity.sendPx30DeviceName(
                    CommonUtils.getGson().toJson(relayRenameClickListener.activity.px30Names)
            );

        }
    }
}
