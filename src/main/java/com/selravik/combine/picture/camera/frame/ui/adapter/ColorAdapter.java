/*
 * Fills a list or grid with color swatches from a fixed table of hex codes, each drawn in its own
 * inflated row sized to the width and height given at construction. A tap on a swatch passes its
 * parsed color int to the OnItemColor listener. The final table entry also shows an extra button,
 * and a tap on it reports a custom-color request instead. The adapter keeps no selection state;
 * the listener decides what a chosen or custom color does.
 */
package com.selravik.combine.picture.camera.frame.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravik.combine.picture.camera.frame.R;

public class ColorAdapter extends BaseAdapter {
    /**
     * Forty-five bare RRGGBB codes grouped by hue. The '#' is added when the color is parsed, so
     * entries must stay six hex digits without a prefix for Color.parseColor to accept them.
     */
    public String[] colorTextArray = {
            // GREY
            "F5F5F5",
            "E0E0E0",
            "9E9E9E",
            "616161",
            "212121",

            // PURPLE
            "B39DDB",
            "7E57C2",
            "5E35B1",
            "311B92",

            // DEEP ORANGE
            "FFCCBC",
            "FF8A65",
            "FF5722",
            "E64A19",
            "BF360C",

            // PINK
            "F48FB1",
            "EC407A",
            "D81B60",
            "880E4F",

            // BLUE
            "BBDEFB",
            "64B5F6",
            "2196F3",
            "1976D2",
            "0D47A1",

            // GREEN
            "A5D6A7",
            "66BB6A",
            "43A047",
            "1B5E20",

            // AMBER
            "FFECB3",
            "FFD54F",
            "FFC107",
            "FFA000",
            "FF6F00",

            // CYAN
            "80DEEA",
            "26C6DA",
            "00ACC1",
            "006064",

            // LIME
            "F0F4C3",
            "DCE775",
            "CDDC39",
            "AFB42B",
            "827717",

            // LIGHT GREEN
            "C5E1A5", "9CCC65", "7CB342", "33691E",};
    private OnItemColor onItemColor;
    private Context mContext;
    private String[] listColor;
    private int wItemColor;
    private int hItemColor;


    public ColorAdapter(Context context, int wItemColor, int hItemColor, OnItemColor onItemColor) {
        mContext = context;
        this.wItemColor = wItemColor;
        this.hItemColor = hItemColor;
        this.onItemColor = onItemColor;
        // getCount, the custom-button check and the color parse all read through listColor, so the
        // last entry of this table is the custom slot (index 44 of 45).
        listColor = colorTextArray;

    }


    @Override
    public int getCount() {
        return listColor.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row rather than reusing convertView, so the sizes and the
        // GONE visibility set below always start from the layout's defaults.
        View view = View.inflate(mContext, R.layout.row_color, null);
        View bgColor = view.findViewById(R.id.bgColor);
        bgColor.getLayoutParams().width = wItemColor;
        bgColor.getLayoutParams().height = hItemColor;
        final ImageView btnCustomColor = view.findViewById(R.id.btnCustomColor);
        btnCustomColor.setVisibility(View.GONE);
        btnCustomColor.getLayoutParams().width = wItemColor;
        btnCustomColor.getLayoutParams().height = hItemColor;
        // The last item acts as the custom color button
        if (position == listColor.length - 1) {
            btnCustomColor.setVisibility(View.VISIBLE);
        }
        // The last entry is still parsed and set as that row's background, so index 44 paints
        // 33691E even though a tap there asks for a custom color.
        final int color = Color.parseColor("#" + listColor[position]);
        bgColor.setBackgroundColor(color);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener a tap does nothing; otherwise positions 0 to 43 send their
                // color int and position 44 calls OnItemColorCustomClick.
                if (onItemColor != null) {
                    if (position != listColor.length - 1) {
                        onItemColor.OnItemColorClick(color);
                    } else {
                        onItemColor.OnItemColorCustomClick();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Callback the hosting screen supplies; it receives a ready color int, not the hex string.
     */
    public interface OnItemColor {
        void OnItemColorClick(int color);

        void OnItemColorCustomClick();
    }
}
