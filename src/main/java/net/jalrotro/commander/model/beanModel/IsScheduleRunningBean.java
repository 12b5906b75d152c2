package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply telling whether a schedule is running.
 */
public class IsScheduleRunningBean extends BaseResponse {
    public boolean running;

    public IsScheduleRunningBean(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }
}
