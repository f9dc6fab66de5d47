/*
 * Lists image folders for a picker, with an extra all-pictures row at position 0 ahead of the
 * folders, so adapter positions are folder indexes plus one. setData swaps in the folder list, and
 * getView renders either the header or a folder row through the holder. The header shows the total
 * image count and the first folder's cover. selectIndex marks one row with its indicator, and
 * setSelectIndex redraws only when the selection changes. Covers are loaded from local files with
 * Picasso and cropped to a square of coverSize pixels.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.elvorix.R;
import com.elvorix.info.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;
    private List<Folder> folders = new ArrayList<Folder>();

    /**
     * Adapter position of the selected row; it stays 0, the all-pictures row, until setSelectIndex
     * changes it.
     */
    int selectIndex = 0;
    /**
     * Edge length in pixels of the square cover thumbnails, read once from the folder_cover_size
     * dimension.
     */
    int coverSize;

    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(
                R.dimen.folder_cover_size);
    }

    public void setData(List<Folder> folders) {
        // A non-empty list replaces the current one as a copy, so clearing leaves the caller's list
        // alone. Null or empty leaves the adapter with no folders.
        if (folders != null && folders.size() > 0) {
            this.folders = new ArrayList<Folder>(folders);
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the number of folders, for the all-pictures row: three folders give a
        // count of 4, and an empty list still gives 1.
        return folders.size() + 1;
    }

    @Override
    public Folder getItem(int i) {
        // Position 0 is the all-pictures row and has no Folder; position 2 maps to folders.get(1).
        if (i == 0) return null;
        return folders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_folder, viewgroup,
                    false);
            holder = new FolderViewHolder(view);
        } else {
            // The holder was stored in the tag by the FolderViewHolder constructor when the row
            // was first inflated.
            holder = (FolderViewHolder) view.getTag();
        }
        if (holder != null) {
            if (i == 0) {
                holder.name.setText(context.getResources()
                        .getString(R.string.all_picture));
                holder.size.setText(getTotalImageCount()+context.getResources().getString(R.string.zhang));
                // With no folders the header starts no cover load, and its count reads 0.
                if (folders.size() > 0) {
                    Folder f = folders.get(0);
                    Picasso.with(context).load(new File(f.cover.path))
                            .error(R.mipmap.default_error)
                            .resize(coverSize, coverSize)
                            .centerCrop()
                            .into(holder.cover);
                }

            } else {
                holder.bind(getItem(i));
            }
            if (selectIndex == i) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Sums the image counts of all folders for the header row; two folders of 5 and 3 images give
     * 8.
     */
    private int getTotalImageCount() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (Folder folder : folders) {
                count += folder.images.size();
            }
        }
        return count;
    }

    public void setSelectIndex(int i) {
        // Returning early on an unchanged index avoids redrawing the whole list.
        if (selectIndex == i) return;

        selectIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    class FolderViewHolder {
        ImageView cover;
        TextView name;
        TextView size;
        ImageView indicator;

        FolderViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            size = (TextView) view.findViewById(R.id.size);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setTag(this);
        }

        void bind(Folder folder) {
            name.setText(folder.name);
            size.setText(folder.images.size() + context.getResources().getString(R.string.zhang));
            Picasso.with(context).load(new File(folder.cover.path))
                    .placeholder(R.mipmap.default_error)
                    .resize(coverSize, coverSize)
                    .centerCrop()
                    .into(cover);
        }
    }
}
