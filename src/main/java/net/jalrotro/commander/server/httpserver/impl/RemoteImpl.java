package net.jalrotro.commander.server.httpserver.impl;

import app.log.LogUtil;
import app.model.Size2;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;
import net.jalrotro.commander.server.services.LocalService;

import org.greenrobot.eventbus.EventBus;

/**
 * Port 18081: remote control routes. stopCast ends the screen cast to the player, the stream the board handed over
 * by STREAM_URL: the player screen returns to its program.
 */
public class RemoteImpl implements Servlet {

    public Response stopCast(IHTTPSession session) {
        if (LocalService.castUrl == null) {
            LogUtil.info("log_tag", "stopCast: no cast");
            return AndroidWebServer.printSuccess(BaseResponse.logicError("no cast"));
        }
        LogUtil.info("log_tag", "stopCast " + LocalService.castUrl);
        LocalService.castUrl = null;
        EventBus.getDefault().post(new Size2(3, 0));
        return AndroidWebServer.printSuccess(new BaseResponse<>());
    }
}
