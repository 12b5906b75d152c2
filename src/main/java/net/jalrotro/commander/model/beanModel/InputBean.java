package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

/**
 * Reply carrying the current signal input source.
 */
public class InputBean extends BaseResponse {
    public int input;

    public InputBean(int input) {
        this.input = input;
    }

    public int getInput() {
        return input;
    }
}
