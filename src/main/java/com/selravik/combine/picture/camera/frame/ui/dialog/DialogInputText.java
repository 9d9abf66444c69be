/*
 * Wraps a Dialog rather than extending one: build it once, then call showDialog each time it is
 * needed. The EditText holds the whole style: the font adapter receives it, the colour callbacks
 * set its text colour, and drawText reads typeface, size and colour back from it. OK reports to
 * onDone through onCompleted; Cancel reports nothing.
 */
package com.selravik.combine.picture.camera.frame.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.selravik.combine.picture.camera.frame.R;
import com.selravik.combine.picture.camera.frame.ui.activity.PhotoEditorActivity;
import com.selravik.combine.picture.camera.frame.ui.adapter.ColorAdapter;
import com.selravik.combine.picture.camera.frame.ui.adapter.FontAdapter;
import com.selravik.combine.picture.camera.frame.ui.interfaces.IBitmap;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * Text input with a font list and a colour grid (its last cell opens the colour picker). OK
 * draws the text, in the font and colour the EditText shows, on a bitmap just big enough for it.
 */
public class DialogInputText implements View.OnClickListener, ColorAdapter.OnItemColor {
    private PhotoEditorActivity photoEditorActivity;
    private IBitmap onDone;
    private Dialog dialog;
    private EditText edtText;

    public DialogInputText(PhotoEditorActivity photoEditorActivity, IBitmap onDone) {
        this.photoEditorActivity = photoEditorActivity;
        this.onDone = onDone;
        dialog = new Dialog(photoEditorActivity);
        dialog.setContentView(R.layout.dialog_input_text);
        edtText = (EditText) dialog.findViewById(R.id.edtText);
        ((ListView) dialog.findViewById(R.id.listFont)).setAdapter(new FontAdapter(photoEditorActivity, edtText));
        // 32 dp converted to pixels; on a screen of density 2.0 each colour cell is 64 x 64 px.
        int sizeColor = (int) (32 * photoEditorActivity.getResources().getDisplayMetrics().density);
        ((GridView) dialog.findViewById(R.id.gridColor)).setAdapter(
                new ColorAdapter(photoEditorActivity, sizeColor, sizeColor, this));
        dialog.findViewById(R.id.btnOk).setOnClickListener(this);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(this);
    }

    public void showDialog() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Closed for either button. Only OK reaches onDone, so a caller gets no callback on
        // Cancel.
        dialog.dismiss();
        if (v.getId() == R.id.btnOk) {
            String text = edtText.getText().toString();
            // Only the text is cleared, so the next showing starts empty but keeps the last font
            // and colour.
            edtText.setText("");
            // Empty text gives null rather than a bitmap, since measureText would give a width of
            // 0 and createBitmap rejects a zero width.
            onDone.onCompleted(text.length() == 0 ? null : drawText(text));
        }
    }

    /**
     * For example a 32 px font gives a bitmap as wide as the text and about 38 px high.
     */
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(edtText.getTypeface());
        paint.setTextSize(edtText.getTextSize());
        paint.setColor(edtText.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The height is descent minus ascent, where ascent is negative: ascent -14.8 and descent
        // 3.9 give 18.7, which rounds up to 19.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the top of the tallest glyphs lands on row 0 and the
        // descent fills the rows below.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    @Override
    public void OnItemColorClick(int color) {
        edtText.setTextColor(color);
    }

    @Override
    public void OnItemColorCustomClick() {
        // The picker starts from the text's current colour, and each colour it reports is applied
        // to the EditText straight away.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(photoEditorActivity, edtText.getCurrentTextColor());
        colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                edtText.setTextColor(color);
            }
        });
        colorPickerDialog.show();
    }
}
