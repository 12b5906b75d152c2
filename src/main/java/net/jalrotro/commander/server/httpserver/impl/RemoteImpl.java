package net.jalrotro.commander.server.httpserver.impl;

import app.log.LogUtil;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;

/**
 * Port 18081: remote control routes. stopCast ends a screen cast to the player; the player holds no cast receiver,
 * so there is never a cast to end and the answer says so.
 */
public class RemoteImpl implements Servlet {

    public Response stopCast(IHTTPSession session) {
        LogUtil.info("log_tag", "stopCast: no cast receiver on this player");
        return AndroidWebServer.printSuccess(BaseResponse.logicError("no cast"));
    }
}
