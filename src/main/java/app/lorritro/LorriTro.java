package app.lorritro;

import android.content.Context;

import app.device.info.DeviceInfo;

import net.jalrotro.baseutil.consts.Consts;

/**
 * Player start-up shared by every process of ServerApp: creates the player's data folders, which the services and
 * routes write into, and the player's device info (name, sizes, volume) that the announce and routes report.
 */
public class LorriTro {
    public static void init(Context context) {
        Consts.Dirs.init();
        DeviceInfo.getInstance();
    }
}
