/*
 * Singleton Runnable whose run only calls KA4FrontScreenUtil.sendTimeLoop; the private constructor
 * leaves INSTANCE as the sole instance.
 */
package app.screen;

import net.jalrotro.commander.server.serialport.util.KA4FrontScreenUtil;

public final class FrontScreenTask implements Runnable{

    public static final FrontScreenTask INSTANCE = new FrontScreenTask();

    private FrontScreenTask() {
    }

    @Override
    public final void run() {
        KA4FrontScreenUtil.sendTimeLoop();
    }
}
