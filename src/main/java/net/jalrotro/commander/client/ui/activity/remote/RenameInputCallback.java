/*
 * Takes the name typed in the rename dialog and applies it to the switch chosen by the listener's
 * index.
 */
package net.jalrotro.commander.client.ui.activity.remote;

import app.common.ResultCallback;

import app.util.CommonUtils;

public class RenameInputCallback extends ResultCallback {
    private final RenameRelayListener listener;

    public RenameInputCallback(RenameRelayListener renameRelayListener) {
        this.listener = renameRelayListener;
    }

    @Override
    public void onSelectItems(String... names) {
        // Indexes 0 to 7 are relays numbered from 1; index 2 with input Pump gives "3、Pump".
        if (listener.index < 8) {
            String name = (listener.index + 1) + "、" + names[0];
            listener.activity.relayNames[listener.index] = name;
            listener.activity.listSwitch.get(listener.index).setText(name);
            // The whole array, not just the changed name, is serialized with Gson and uploaded.
            listener.activity.uploadRelayNames(CommonUtils.getGson().toJson(listener.activity.relayNames));
        } else {
            // Higher indexes are px30 switches renumbered from 1; index 8 gives "1、…", stored at
            // px30Names[0].
            String name = (listener.index - 7) + "、" + names[0];
            listener.activity.px30Names[listener.index - 8] = name;
            listener.activity.px30ListSwitch.get(listener.index - 8).setText(name);
            listener.activity.uploadPx30Names(CommonUtils.getGson().toJson(listener.activity.px30Names));
        }
    }

}
