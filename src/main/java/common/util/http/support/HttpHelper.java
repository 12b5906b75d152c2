package common.util.http.support;

import java.util.HashMap;
import java.util.Map;

import app.log.LogUtil;
import fi.iki.elonen.NanoHTTPD.Response;
import net.jalrotro.commander.model.response.BaseResponse;
import net.jalrotro.commander.server.httpserver.AndroidWebServer;

/** The player's plain HTTP answers and the per-request body map. */
public final class HttpHelper {
    private HttpHelper() {
    }

    /** Logs the route being served under the tag and returns an empty map for the request body. */
    public static Map<String, String> createLogMap(String tag, String route) {
        LogUtil.info(tag, route);
        return new HashMap<>();
    }

    /** A success answer with no data. */
    public static Response okResponse() {
        return AndroidWebServer.printSuccess(new BaseResponse<Void>());
    }

    /** An error answer for a failed request: a number that does not parse is a parameter error. */
    public static Response errorResponse(Exception e) {
        if (e instanceof NumberFormatException) {
            return AndroidWebServer.printError(BaseResponse.paramError(e.getMessage()));
        }
        return AndroidWebServer.printError(BaseResponse.serverError(String.valueOf(e.getMessage())));
    }
}
