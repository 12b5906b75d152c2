package app.lorritro;

import android.content.Context;

import net.jalrotro.baseutil.consts.Consts;

/**
 * Player start-up shared by every process of ServerApp: creates the player's data folders, which the services and
 * routes write into.
 */
public class LorriTro {
    public static void init(Context context) {
        Consts.Dirs.init();
    }
}
