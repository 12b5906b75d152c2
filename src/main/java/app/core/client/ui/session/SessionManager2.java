package app.core.client.ui.session;

import net.jalrotro.commander.model.othermodel.Device;

/**
 * The client's current-device session: the device the user logged into from the device list.
 * The list stores it in {@link #device} before opening the device pages, and every remote
 * settings page reads it from here.
 */
public class SessionManager2 {
    private static final SessionManager2 INSTANCE = new SessionManager2();

    /** The device the remote pages work on; null until one is chosen. */
    public volatile Device device;
    /** True while a page is loading the device's settings. */
    public volatile boolean loading;

    public static SessionManager2 getInstance() {
        return INSTANCE;
    }

    /** Starts a page's use of the session: no load is pending yet. Returns the current device. */
    public Device init() {
        loading = false;
        return device;
    }

    public boolean checkLogin() {
        return device != null;
    }

    public void beginLoading() {
        loading = true;
    }

    public void endLoading() {
        loading = false;
    }

    /** Ends any loading state. The device stays until another is chosen: pages opened later still read it. */
    public void reset() {
        loading = false;
    }

    public void clearSession() {
        reset();
    }

    /** Whether the device carries a PX30 board, whose relays get their own section. */
    public boolean supportsPx30() {
        Device d = device;
        if (d == null) {
            return false;
        }
        String model = d.getModel() == null ? "" : d.getModel();
        String subModel = d.getSubModel() == null ? "" : d.getSubModel();
        return model.toUpperCase().contains("PX30") || subModel.toUpperCase().contains("PX30");
    }
}
