/*
 * Lists every file in the assets "fonts" folder and shows each row's name label in that font. Each
 * Typeface is loaded from assets the first time its row is bound and cached by position. Tapping a
 * row applies the cached Typeface to the EditText given at construction.
 */
package com.selravik.combine.picture.camera.frame.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.combine.picture.camera.frame.R;

import java.io.IOException;

public class FontAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mList;
    private Typeface[] listTypeface;
    private EditText mEditText;

    public FontAdapter(Context context, EditText editText) {
        mContext = context;
        mEditText = editText;
        try {
            mList = mContext.getAssets().list("fonts");
            // The cache has one slot per asset file, and a slot stays null until its row is first
            // bound.
            listTypeface = new Typeface[mList.length];
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mList.length;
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
        View view = View.inflate(mContext, R.layout.row_typeface, null);


        // The asset is read only on the first bind of a position; later binds and clicks reuse the
        // stored Typeface.
        if (listTypeface[position] == null) {
            final String pathFont = "fonts/" + mList[position];
            Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), pathFont);
            listTypeface[position] = mTypeface;
        }

        if (listTypeface[position] != null) {

            TextView txt_name = view.findViewById(R.id.txt_name);
            txt_name.setTypeface(listTypeface[position]);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Typeface is read from the cache when the row is clicked, so the EditText
                    // gets the same object the label was drawn with.
                    mEditText.setTypeface(listTypeface[position]);
                }
            });
        }
        return view;
    }
}
