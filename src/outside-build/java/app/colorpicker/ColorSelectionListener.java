package app.colorpicker;

public interface ColorSelectionListener {
    /**
     * A color has been selected.
     *
     * @param color the selected color.
     */
    void onColorSelected(int color);

    /**
     * Called with the changed color and the id of the reporting dialog.
     */
    void onColorChanged(int color, int dialogId);
}
