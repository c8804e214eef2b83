package app.ui.selection;

/**
 * Identifies a dialog button: POSITIVE, NEUTRAL or NEGATIVE.
 */
public enum DialogAction {
    /**
     * Declaration order sets the ordinals: `POSITIVE` 0, `NEUTRAL` 1, `NEGATIVE` 2.
     */
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
