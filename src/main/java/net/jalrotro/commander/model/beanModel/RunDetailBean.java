/*
 * Response carrying freeMem and totalMem as ints and useCpu as a float, all set by the
 * constructor.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class RunDetailBean extends BaseResponse {

    public int freeMem;
    public int totalMem;
    public float useCpu;

    public RunDetailBean(int freeMem, int totalMem, float useCpu) {
        this.freeMem = freeMem;
        this.totalMem = totalMem;
        this.useCpu = useCpu;
    }
}
