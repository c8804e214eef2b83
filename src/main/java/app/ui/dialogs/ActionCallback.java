/*
 * Receives a finished signal or a chosen ThemeOption; DialogClickListener kind 0 calls onDone.
 */
package app.ui.dialogs;

import theme.ThemeDialogs;

public interface ActionCallback {
    void onDone();

    void onSelected(ThemeDialogs.ThemeOption themeOption);
}
