/*
 * Response holding a single int route, set by the constructor.
 */
package net.jalrotro.commander.model.beanModel;

import net.jalrotro.commander.model.response.BaseResponse;

public class RouteTypeBean extends BaseResponse {
    public int route;

    public RouteTypeBean(int route) {
        this.route = route;
    }
}
