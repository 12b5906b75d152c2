/*
 * Callback for a group edit request; it takes no action beyond casting the result to BaseResponse,
 * so no screen state changes.
 */
package app.group.callback;

import app.net.ResponseCallback;

import net.jalrotro.commander.client.ui.activity.group.GroupEditActivity;
import net.jalrotro.commander.model.response.BaseResponse;

public class GroupEditCallback extends ResponseCallback {

    public GroupEditCallback(GroupEditActivity groupEditActivity) {

    }

    @Override
    public void onSuccess(Object response) {
        BaseResponse baseResponse = (BaseResponse) response;
    }
}
