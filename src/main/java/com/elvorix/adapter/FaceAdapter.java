/*
 * Grid adapter for 105 emoticons, where each cell's picture comes from a cycle of five images and
 * its tag is the text label that gets inserted into a reply.
 */
package com.elvorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvorix.R;

/**
 * 表情网格。getItemId返回表情图片的资源id，每项的tag是插入文本的表情标签"[n]"
 */
public class FaceAdapter extends BaseAdapter {

	/**
	 * Both the cells and the labels run over positions 0 to 104.
	 */
	private static final int COUNT = 105;

	/** 表情图片，按表格顺序循环使用 */
	private static final int[] FACES = { R.mipmap.face_1, R.mipmap.face_2,
			R.mipmap.face_3, R.mipmap.face_4, R.mipmap.face_5 };

	private final Context context;

	public FaceAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 按表格顺序的表情图片id，回复列表据此把"[n]"换成图片
	 */
	public static int[] getImageIds() {
		int[] ids = new int[COUNT];
		for (int i = 0; i < COUNT; i++) {
			// Index i uses image i mod 5, so index 7 gets FACES[2].
			ids[i] = FACES[i % FACES.length];
		}
		return ids;
	}

	/**
	 * 表格序号转标签，跳过65和102，与回复列表的解析相反：[66]→65，[103]→101
	 */
	private static String getTag(int position) {
		// Positions below 65 keep their number, positions 65 to 100 add one, and positions 101 to
		// 104 add two; so 64 gives [64], 65 gives [66] and 104 gives [106].
		return "[" + (position < 65 ? position : position < 101 ? position + 1 : position + 2) + "]";
	}

	@Override
	public int getCount() {
		return COUNT;
	}

	@Override
	public Object getItem(int position) {
		return getTag(position);
	}

	@Override
	public long getItemId(int position) {
		return FACES[position % FACES.length];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = convertView == null ? new ImageView(context) : (ImageView) convertView;
		view.setImageResource((int) getItemId(position));
		view.setTag(getTag(position));
		return view;
	}
}
