/*
 * List adapter for the Project items of one design. Each row shows the name, a formatted price,
 * the quantity with its unit, and an image. Tapping a row opens the project detail screen. The
 * designId given to the constructor is shared by all rows and passed on by ProjectClickListener.
 * Rows are reused through a ViewHolder tag, and every field is rewritten on each bind.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elvorix.R;
import com.elvorix.info.Project;
import com.elvorix.util.CommonUtils;
import com.elvorix.widget.BaseListAdapter;

public class ProjectAdapter extends BaseListAdapter<Project> {
    DisplayImageOptions options;
    /**
     * ProjectClickListener reads this through the adapter. It is the same for every project in the
     * list.
     */
    String designId;

    public ProjectAdapter(Context context, String designId) {
        super(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_pic_moren_all)
                .showImageForEmptyUri(R.mipmap.icon_pic_moren_all)
                .showImageOnFail(R.mipmap.icon_pic_moren_all)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.designId = designId;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Project project = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_project, null);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_projectMoney);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_projectNum);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_projectName);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_projectImg);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_project);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(project.projectName);
        // A zero amount shows no price instead of "¥0". Any other amount is formatted by
        // CommonUtils.decimalFormatForStr and gets a "¥" prefix.
        if (project.projectAmount == 0) {
            holder.moneyView.setText("");
        } else {
            holder.moneyView.setText("¥"
                    + CommonUtils.decimalFormatForStr(project.projectAmount));
        }
        // Whole quantities are shown without a decimal point. For example, projectQty 3.0 casts to
        // 3, the difference is 0, and the row shows "3" plus the unit. A projectQty of 2.5 casts
        // to 2, differs by 0.5, and is shown as "2.5" plus the unit.
        int tempQty = (int) project.projectQty;
        if (tempQty - project.projectQty == 0) {
            holder.numView.setText(tempQty + project.projectUnit);
        } else {
            holder.numView.setText(project.projectQty
                    + project.projectUnit);
        }
        // CENTER_INSIDE scales the image down to fit inside the frame, and the login_bg color
        // fills the space around it. Both are set on every bind because the row is recycled.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.imageView.setBackgroundColor(context.getResources().getColor(R.color.login_bg));
        // The only callback with a body is the failure one, which puts the default picture
        // directly on the view. The start and complete callbacks do nothing.
        ImageLoader.getInstance().displayImage(project.projectImageUrl, holder.imageView, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                ((ImageView) view).setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pic_moren_all));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        });
        // A new listener on each bind keeps the click tied to the project this recycled row now
        // shows.
        holder.layout.setOnClickListener(new ProjectClickListener(this, project));
        return convertView;
    }

    class ViewHolder {
        private TextView moneyView;
        private TextView numView;
        private TextView nameView;
        private ImageView imageView;
        private LinearLayout layout;
    }
}
