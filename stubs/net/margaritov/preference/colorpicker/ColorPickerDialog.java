// Stand-in for the colour picker library net.margaritov.preference.colorpicker: a dialog with a
// preview and A (shown by setAlphaSliderVisible(true)), R, G, B sliders; OK reports the colour.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Alpha, red, green and blue seek bars and one OK button stand in for the library's
 * saturation-value square, hue bar and old/new colour panels, where tapping the new panel reports
 * the colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final String[] NAMES = {"A", "R", "G", "B"};
    private static final int[] SHIFTS = {24, 16, 8, 0};
    private final SeekBar[] bars = new SeekBar[4];
    private final LinearLayout alphaRow;
    private final View preview;
    private OnColorChangedListener listener;
    private int color;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setTitle("Colour");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 16, 32, 16);
        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(context);
            TextView label = new TextView(context);
            label.setText(NAMES[i]);
            label.setMinWidth(48);
            row.addView(label);
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setOnSeekBarChangeListener(this);
            row.addView(bars[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(row);
        }
        alphaRow = (LinearLayout) bars[0].getParent();
        alphaRow.setVisibility(View.GONE);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        changeColor(initialColor);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the colour shown and the sliders. */
    public void changeColor(int newColor) {
        color = newColor;
        for (int i = 0; i < 4; i++) {
            bars[i].setProgress((color >>> SHIFTS[i]) & 0xFF);
        }
        preview.setBackgroundColor(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            color = Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress());
            preview.setBackgroundColor(color);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
