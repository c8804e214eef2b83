/*
 * Holds seven tile-type buttons found by id when inflation finishes, and gives each a getter and
 * setter. setBtnTint paints all seven with one colour through the getters, so it needs every
 * lookup to have found a button.
 */
package com.evrelix.telreno.app.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrelix.telreno.R;

public final class TileTypeButtons extends LinearLayout {
    /**
     * All seven are null until onFinishInflate fills them through the setters.
     */
    public Button appBtn;
    public Button shortcutBtn;
    public Button urlBtn;
    public Button shortcutFolderBtn;
    public Button intentBtn;
    public Button activityBtn;
    public Button androidSettingsBtn;

    public TileTypeButtons(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
    }

    /**
     * Getters return the stored reference, which a setter may have replaced with any Button.
     */
    public final Button getActivityBtn() {
        return this.activityBtn;
    }

    public final Button getAndroidSettingsBtn() {
        return this.androidSettingsBtn;
    }

    public final Button getAppBtn() {
        return this.appBtn;
    }

    public final Button getIntentBtn() {
        return this.intentBtn;
    }

    public final Button getShortcutBtn() {
        return this.shortcutBtn;
    }

    public final Button getShortcutFolderBtn() {
        return this.shortcutFolderBtn;
    }

    public final Button getUrlBtn() {
        return this.urlBtn;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each view is cast to Button, so a view of another class under one of these ids throws
        // ClassCastException, while a missing id leaves that field null.
        View button = this.findViewById(R.id.btn_app);
        this.setAppBtn((Button) button);
        button = this.findViewById(R.id.btn_shortcut);
        this.setShortcutBtn((Button) button);
        button = this.findViewById(R.id.btn_url);
        this.setUrlBtn((Button) button);
        button = this.findViewById(R.id.btn_shortcut_folder);
        this.setShortcutFolderBtn((Button) button);
        button = this.findViewById(R.id.btn_intent);
        this.setIntentBtn((Button) button);
        button = this.findViewById(R.id.btn_activity);
        this.setActivityBtn((Button) button);
        // The btn_android_shortcuts view is the one stored as androidSettingsBtn.
        button = this.findViewById(R.id.btn_android_shortcuts);
        this.setAndroidSettingsBtn((Button) button);
    }

    /**
     * Setters only replace the reference: they don't add the button to this layout, and setBtnTint
     * then tints the new button instead of the inflated one.
     */
    public final void setActivityBtn(Button button) {
        this.activityBtn = button;
    }

    public final void setAndroidSettingsBtn(Button button) {
        this.androidSettingsBtn = button;
    }

    public final void setAppBtn(Button button) {
        this.appBtn = button;
    }

    public final void setBtnTint(int color) {
        // One ColorStateList holding the colour for every state is shared by all seven, so pressed
        // and disabled buttons get the same tint too.
        ColorStateList tint = ColorStateList.valueOf(color);
        this.getAppBtn().setBackgroundTintList(tint);
        this.getShortcutBtn().setBackgroundTintList(tint);
        this.getUrlBtn().setBackgroundTintList(tint);
        this.getShortcutFolderBtn().setBackgroundTintList(tint);
        this.getIntentBtn().setBackgroundTintList(tint);
        this.getActivityBtn().setBackgroundTintList(tint);
        this.getAndroidSettingsBtn().setBackgroundTintList(tint);
    }

    public final void setIntentBtn(Button button) {
        this.intentBtn = button;
    }

    public final void setShortcutBtn(Button button) {
        this.shortcutBtn = button;
    }

    public final void setShortcutFolderBtn(Button button) {
        this.shortcutFolderBtn = button;
    }

    public final void setUrlBtn(Button button) {
        this.urlBtn = button;
    }
}
