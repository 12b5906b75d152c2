package app.common;

/**
 * What a dialog reports back to the code that opened it. Each dialog calls the one method that
 * fits its answer; a callback overrides only those it cares about, the rest do nothing.
 */
public abstract class ResultCallback {

    /** The confirm answer, with the chosen or entered texts (none for a plain confirm). */
    public void onSelectItems(String... items) {
    }

    /** The values picked or entered as numbers. */
    public void onSelectIndexes(int[] indexes) {
    }

    /** The second button of a two-button dialog (cancel, refuse). */
    public void onConfirm() {
    }

    /** The confirm answer of a dialog with a check box, with the box's state. */
    public void confirm(boolean checked) {
    }
}
