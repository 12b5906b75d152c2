package g.a.b.k.hdmi;

import android.util.Size;

import app.log.LogUtil;

import net.jalrotro.commander.server.camera2.HdmiService;

public class HdmiStatusListener implements HdmiService.StatusCallback {

    public HdmiController.HdmiConnection connection;

    @Override
    public void onHdmiStatusChange(boolean isHdmiIn, Size size) {
        LogUtil.info("log_camera", "onHdmiStatusChange isHdmiIn = " + isHdmiIn);
        if (isHdmiIn) {
            connection.controller.start();
        } else {
            connection.controller.stop();
        }
    }
}
