/*
 * Feeds a list view with FileData rows kept in m_ListData and tracks which rows are checked. Rows
 * are added with addItem, and then sort or dataChange refreshes the view; remove, removeAll and
 * sort refresh it themselves. getView reuses row views through a ViewHolder and gives each
 * checkbox its position as its id. The shared click listener uses that id to flip the matching
 * row's checked flag. getCheckItemPath then collects the full paths of the checked rows.
 */
package com.ixrevel.kr.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevel.kr.demo.R;

import java.util.ArrayList;
import java.util.Collections;

public class FileListViewAdapter extends BaseAdapter {
    private Context mContext = null;
    public ArrayList<FileData> m_ListData = new ArrayList<FileData>();
    /**
     * When false, every row's checkbox is hidden, so rows cannot be checked from the list.
     */
    private boolean m_bCheckMode = false;

    public FileListViewAdapter(Context context, boolean bCheckMode) {
        mContext = context;
        m_bCheckMode = bCheckMode;
    }

    public int getCount() {
        return m_ListData.size();
    }

    public Object getItem(int position) {
        return m_ListData.get(position);
    }

    /**
     * The id is just the position, so it changes when rows are removed or re-sorted.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends without notifying the list, so callers must follow with sort or dataChange to show
     * new rows.
     */
    public void addItem(Drawable icon, String fullPath, String title) {
        FileData addInfo = null;
        addInfo = new FileData();
        addInfo.m_drawIcon = icon;
        addInfo.m_strFullPath = fullPath;
        addInfo.m_strTitle = title;

        m_ListData.add(addInfo);
    }

    public void remove(int position) {
        m_ListData.remove(position);
        dataChange();
    }

    public void removeAll() {
        m_ListData.clear();
        dataChange();
    }

    public void sort() {
        Collections.sort(m_ListData, FileData.ALPHA_COMPARATOR);
        dataChange();
    }

    public void dataChange() {
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row view is inflated only when there is none to recycle; otherwise its holder
        // comes from the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.lv_item_file_explorer, null);

            holder.m_cbSelect = convertView.findViewById(R.id.cbFileItemSelect);
            holder.m_ivIcon = convertView.findViewById(R.id.ivFileItemImage);
            holder.m_tvFileName = convertView.findViewById(R.id.tvFileItemName);

            // Keeping the checkbox unfocusable lets the row itself still receive list item clicks.
            holder.m_cbSelect.setFocusable(false);
            holder.m_cbSelect.setId(position);
            holder.m_cbSelect.setOnClickListener(ClickListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            // A recycled view may have shown another position, so the checkbox id is reset for the
            // click listener.
            holder.m_cbSelect.setId(position);
        }

        FileData mData = m_ListData.get(position);

        holder.m_cbSelect.setChecked(mData.m_bChecked);

        if (mData.m_drawIcon != null) {
            holder.m_ivIcon.setVisibility(View.VISIBLE);
            holder.m_ivIcon.setImageDrawable(mData.m_drawIcon);
        } else {
            holder.m_ivIcon.setVisibility(View.GONE);
        }

        holder.m_tvFileName.setText(mData.m_strTitle);
        holder.m_tvFileName.setTextColor(Color.parseColor("#858585"));

        // The parent entry keeps its space but hides its checkbox; with check mode off, every
        // checkbox is then hidden entirely, overriding this.
        if ("../".equals(mData.m_strTitle)) {
           holder.m_cbSelect.setVisibility(View.INVISIBLE);
        } else {
           holder.m_cbSelect.setVisibility(View.VISIBLE);
        }

        if( m_bCheckMode == false ) {
            holder.m_cbSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    public ArrayList<String> getCheckItemPath() {
        // Returns null for an empty list, but an empty list when rows exist and none is checked.
        if(m_ListData == null || m_ListData.size() == 0) return null;

        ArrayList<String> resultItem = new ArrayList<String>();

        for(int i = 0; i < m_ListData.size(); ++i) {
            if(m_ListData.get(i).m_bChecked == true)
                resultItem.add(m_ListData.get(i).m_strFullPath);
        }

        return resultItem;
    }

    public void ClearSelect() {
        if(m_ListData == null || m_ListData.size() == 0) return;

        for(int i = 0; i < m_ListData.size(); ++i) {
            m_ListData.get(i).m_bChecked = false;
        }

        notifyDataSetChanged();
    }

    public void SelectAll() {
        if(m_ListData == null || m_ListData.size() == 0) return;

        for(int i = 0; i < m_ListData.size(); ++i) {
            // The "../" entry cannot be chosen from its row, so select-all leaves it out too.
            m_ListData.get(i).m_bChecked = !"../".equals(m_ListData.get(i).m_strTitle);
        }

        notifyDataSetChanged();
    }

    private class ViewHolder {
        public CheckBox m_cbSelect;
        public ImageView m_ivIcon;
        public TextView m_tvFileName;
    }

    private final View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {

            // The checkbox already shows its new state, so only the data flag is flipped, with no
            // refresh.
            if (view instanceof CheckBox) {
                boolean oldValue = m_ListData.get(view.getId()).m_bChecked;
                m_ListData.get(view.getId()).m_bChecked = !oldValue;
            }
        }
    };

}
