package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply telling whether the asked-for file is already on the player.
 */
public class FileExistsBean extends BaseResponse {
    public boolean exists;

    public FileExistsBean(boolean exists) {
        this.exists = exists;
    }
}
