/*
 * A command message made of an action name and a string payload. Static factories build the
 * brightness and volume commands with their data already encoded, and ACTION_PLAY is built through
 * a constructor instead.
 */
package net.jalrotro.commander.model.othermodel;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaAction {
    public String action;
    public String data;

    public static final String ACTION_PLAY = "play";
    public static final String ACTION_SETTING_BRIGHTNESS = "setting_brightness";
    public static final String ACTION_SETTING_VOICE = "setting_voice";

    /**
     * The brightness is stored as its decimal text, so 0.5f becomes data "0.5".
     */
    public static MediaAction createBrightnessAction(float brightness) {
        MediaAction action = new MediaAction(ACTION_SETTING_BRIGHTNESS);
        action.setData(String.valueOf(brightness));
        return action;
    }

    /**
     * The payload is a JSON object string holding leftVoice and rightVoice, for example
     * {"leftVoice":0.3,"rightVoice":0.7}. If either value is NaN or infinite, put throws, the
     * exception is printed, and data keeps only the keys added before it, possibly "{}".
     */
    public static MediaAction createVoiceAction(float leftVoice, float rightVoice) {
        MediaAction action = new MediaAction(ACTION_SETTING_VOICE);
        JSONObject data = new JSONObject();
        try {
            data.put("leftVoice", leftVoice);
            data.put("rightVoice", rightVoice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        action.setData(data.toString());
        return action;
    }

    /**
     * Leaves both action and data null.
     */
    public MediaAction() {
    }

    public MediaAction(String action) {
        this.action = action;
    }

    public MediaAction(String action, String data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(String data) {
        this.data = data;
    }
}
