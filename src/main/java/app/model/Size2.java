package app.model;

/**
 * An order for the player screen, posted on the EventBus: type 1 the dehumidifier (value 1 on, 0 off), 2 the
 * input source (value its code), 3 play the program, 5 home.
 */
public class Size2 {
    public final int type;
    public final int value;

    public Size2(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
