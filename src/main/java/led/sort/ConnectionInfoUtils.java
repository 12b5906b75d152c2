package led.sort;

import net.jalrotro.led.LedDataModel.ModuleConnectionInfo;

/**
 * Loading limits of one receive card for a module connection, worked out from the same chain
 * length limits as ModuleConnectionInfo.IsLegal.
 */
public final class ConnectionInfoUtils {

    /**
     * Largest width (landscape) or height (portrait) in pixels one card can carry: the chain
     * limit over one module's chain length gives the modules per sector, times the sectors and
     * the module size along the chain. 0 when the module has no chain.
     */
    public static int getLoadingSize(ModuleConnectionInfo info, boolean isHardwareV6) {
        int limit;
        if (isHardwareV6) {
            limit = 1024;
        } else if (info.ScanNum() <= 16 || info.PortNum() <= 16) {
            limit = 512;
        } else {
            limit = 256;
        }
        int moduleChain = info.ModuleInfo.ChainLength();
        if (moduleChain <= 0) {
            return 0;
        }
        int modules = limit / moduleChain * info.SectorCount;
        return modules * (info.IsLandscape() ? info.ModuleWidth() : info.ModuleHeight());
    }

    /**
     * True when the box is wider (landscape) or higher (portrait) than the card can carry.
     */
    public static boolean isOverLoading(ModuleConnectionInfo info, boolean isHardwareV6) {
        int size = info.IsLandscape() ? info.BoxWidth() : info.BoxHeight();
        return size > getLoadingSize(info, isHardwareV6);
    }
}
