/*
 * Drops devices that have gone silent. About once a second, holding the DeviceFinder.class lock,
 * it moves the devices heard since the last tick into one of three rotating snapshots, then keeps
 * in discoveredDevices only devices found in at least one snapshot.
 */
package app.discovery;

import static app.discovery.DeviceFinder.discoveredDevices;
import static app.discovery.DeviceFinder.mergedDevices;
import static app.discovery.DeviceFinder.pendingDevices;
import static app.discovery.DeviceFinder.snapshot0;
import static app.discovery.DeviceFinder.snapshot1;
import static app.discovery.DeviceFinder.snapshot2;
import static app.discovery.DeviceFinder.stopped;
import static app.discovery.DeviceFinder.tick;

public final class DiscoveryThread  extends Thread {



    /**
     * 更新发现的设备列表
     */
    public final void updateDevices() {
        // Callers must hold the DeviceFinder.class lock, as run does.
        pendingDevices.clear();
        mergedDevices.addAll(snapshot0);
        mergedDevices.addAll(snapshot1);
        mergedDevices.addAll(snapshot2);
        // Example: a device heard at tick 4 goes into snapshot1; ticks 5 and 6 miss it, tick 7
        // overwrites snapshot1, and the device is dropped.
        discoveredDevices.retainAll(mergedDevices);
        mergedDevices.clear();

    }

    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(990);
                //局域网设备刷新设备列表
                synchronized (DeviceFinder.class){
                    if (tick % 3 == 0) {
                        snapshot0.clear();
                        snapshot0.addAll(pendingDevices);
                        updateDevices();
                    } else if (tick % 3 == 1) {
                        snapshot1.clear();
                        snapshot1.addAll(pendingDevices);
                        updateDevices();
                    } else if (tick % 3 == 2) {
                        snapshot2.clear();
                        snapshot2.addAll(pendingDevices);
                        updateDevices();
                    }
                    // Resetting before the increment keeps tick from going negative, where tick %
                    // 3 would match no branch.
                    if (tick==Integer.MAX_VALUE) tick=0;
                    tick++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
