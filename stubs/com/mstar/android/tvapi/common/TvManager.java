// Stand-in for the MStar TV board API (com.mstar.android.tvapi.common.TvManager): panel ini and
// environment settings of the TV chip, and its factory SPI bridge. Values are only held in memory here.
package com.mstar.android.tvapi.common;

import java.util.HashMap;
import java.util.Map;

public class TvManager {
    private static TvManager instance;
    private final Map<String, String> panelIni = new HashMap<>();
    private final Map<String, String> environment = new HashMap<>();
    private final FactoryManager factoryManager = new FactoryManager();

    public static synchronized TvManager getInstance() {
        if (instance == null) {
            instance = new TvManager();
        }
        return instance;
    }

    public boolean updatePanelIniFile(String key, String value) throws TvCommonException {
        panelIni.put(key, value);
        return true;
    }

    public boolean setEnvironment(String name, String value) throws TvCommonException {
        environment.put(name, value);
        return true;
    }

    public FactoryManager getFactoryManager() {
        return factoryManager;
    }
}
