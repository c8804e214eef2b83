/*
 * Applies a transparency slider to a color picker. Each progress change updates the percentage
 * text, then sets the new alpha on every color in G0.o, on every panel inside H0 and on B0,
 * keeping each color's red, green and blue. Progress and alpha run in opposite directions, so
 * progress 0 gives alpha 255.
 */
package app.colorpicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import colorutils.ColorHelper;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.evrelix.telreno.R;

import java.util.Locale;

public class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final com.jaredrummler.android.colorpicker.d_2 colorPicker;

    public AlphaSeekListener(com.jaredrummler.android.colorpicker.d_2 colorPicker) {
        this.colorPicker = colorPicker;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The label shows progress, not alpha, truncated toward zero: progress 128 gives 50.19,
        // shown as 50%, while alpha becomes 127.
        colorPicker.J0.setText(String.format(Locale.ENGLISH, "%d%%", (int) (i * 100.0 / 255.0)));
        int alpha = 255 - i;
        for (int j = 0; j < colorPicker.G0.o.length; j++) {
            int color = colorPicker.G0.o[j];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            colorPicker.G0.o[j] = Color.argb(alpha, red, green, blue);
        }
        colorPicker.G0.notifyDataSetChanged();

        for (int j = 0; j < colorPicker.H0.getChildCount(); j++) {
            FrameLayout rootLayout = (FrameLayout) colorPicker.H0.getChildAt(j);
            ColorPanelView cpv = rootLayout.findViewById(R.id.cpv_color_panel_view);
            ImageView check = rootLayout.findViewById(R.id.cpv_color_image_view);
            // A layout's first border color is saved in its tag only once, so later calls can
            // restore it after the border has been overwritten.
            if (rootLayout.getTag() == null) {
                rootLayout.setTag(cpv.getBorderColor());
            }
            int color = cpv.getColor();
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int modified = Color.argb(alpha, red, green, blue);

            // At alpha 165 or below, the border is the new color made fully opaque by OR-ing
            // 0xFF000000; above 165, the saved border comes back.
            cpv.setBorderColor(alpha <= 165 ? modified | 0xFF000000 : (int) rootLayout.getTag());

            // Only panels tagged Boolean true get a check tint: white over a mostly opaque dark
            // color, black otherwise.
            if (cpv.getTag() != null && (boolean) cpv.getTag()) {
                if (alpha > 165 && ColorHelper.calculateLuminance(modified) < 0.65) {
                    check.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                } else {
                    check.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                }
            }

            cpv.setColor(modified);
        }
        int red = Color.red(colorPicker.B0);
        int green = Color.green(colorPicker.B0);
        int blue = Color.blue(colorPicker.B0);
        colorPicker.B0 = Color.argb(alpha, red, green, blue);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
