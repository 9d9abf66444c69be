/*
 * Binds a list of MoreApp entries to menu rows. Each row shows an app's name and an icon loaded
 * from its image URL through AppUtils.displayImage. Rows are recycled through a ViewHolder, whose
 * views are found by id when a row is first inflated.
 */
package com.selravik.combine.picture.camera.frame.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selravik.combine.picture.camera.frame.AppUtils;
import com.selravik.combine.picture.camera.frame.R;
import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

public class ListAppMenuAdapter extends BaseAdapter {
    private static final String TAG = "ListAppMenuAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MoreApp> mAppInfo;
    /**
     * Taken once at construction; getCount reads the live list size instead.
     */
    private int sizeData = 0;

    public ListAppMenuAdapter(Context context, List<MoreApp> appInfo) {
        mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mAppInfo = appInfo;
        sizeData = mAppInfo.size();
    }


    @Override
    public int getCount() {
        return mAppInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MoreApp at the position, so a click handler can read the entry directly.
        return mAppInfo.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_menu_list_app, parent, false);

            // The constructor runs ButterKnife.bind first, and the fields are then assigned by the
            // findViewById calls below.
            ViewHolder holder = new ViewHolder(convertView);

            holder.linearRootItem = convertView.findViewById(R.id.linear_root_item_left_menu);

            holder.textViewTitle = convertView.findViewById(R.id.title_app);


            holder.icon = convertView.findViewById(R.id.icon_app);

            convertView.setTag(holder);
        }

        final MoreApp item = mAppInfo.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The icon and title are set on every bind, so a recycled row shows only the current
        // entry's data.
        AppUtils.displayImage(mContext, holder.icon, item.getUrlImage());
        holder.textViewTitle.setText(item.getName());


        return convertView;
    }


    /**
     * Holds the row's views so recycled rows skip the id lookups.
     */
    static class ViewHolder {
        private TextView textViewTitle;

        private ImageView icon;

        private LinearLayout linearRootItem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
