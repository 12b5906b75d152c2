package lib.kit.base.app.device;

/**
 * Events the player's services post on EventBus for its screen.
 */
public class Events {

    /** A message to show as a toast on the player screen (LocalService posts it with error false, show true). */
    public static class ToastEvent {
        public final String message;
        public final boolean error;
        public final boolean show;

        public ToastEvent(String message, boolean error, boolean show) {
            this.message = message;
            this.error = error;
            this.show = show;
        }
    }
}
