/*
 * Loops until the owner's stopped flag is set, and every ten seconds hands a fixed three-byte
 * payload, with a 4-byte big-endian header of 1, to the display's I/O executor for applyFrame.
 */
package app.cardlink;

import app.display.control.DisplayController;
import app.util.CommonUtils;

public class HeartbeatThread extends Thread {
  public final SetupManager owner;
  public HeartbeatThread(SetupManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    while (!owner.stopped) {
      try {
        DisplayController display = owner.display;
        byte[] header = CommonUtils.toBytesBE4(1);
        byte[] payload = {-22, 1, 0};
        // owner.display is re-read on each pass, so a replaced controller is used from the next
        // cycle on.
        display.ioExecutor.execute(() -> {
          display.applyFrame(payload, header);
        });

        Thread.sleep(10000);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
