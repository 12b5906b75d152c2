package g.a.b.k.hdmi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class HdmiController {
    public final void start() {
        throw new NullPointerException();
    }

    public final void stop() {
        throw new NullPointerException();
    }

    public static class HdmiConnection implements ServiceConnection {
        public HdmiController controller;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
