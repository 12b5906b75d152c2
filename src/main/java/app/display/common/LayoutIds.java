package app.display.common;

import net.jalrotro.commander.client.R;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    public static final int customtoast = R.layout.customtoast;
}
