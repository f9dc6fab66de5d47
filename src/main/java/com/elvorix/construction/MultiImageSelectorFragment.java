/*
 * Lets the user pick pictures from a grid fed by a loader. The folder list switches between all
 * pictures (loader 0) and one folder's pictures (loader 1, given the folder path). Every pick,
 * unpick or camera shot is reported to the host activity through Callback. Outside mode 0,
 * selectedPaths tracks picks up to maxCount and is seeded from the default_result argument.
 */
package com.elvorix.construction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.elvorix.R;
import com.elvorix.adapter.FolderAdapter;
import com.elvorix.adapter.ImageGridAdapter;
import com.elvorix.info.Folder;
import com.elvorix.info.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择：设备上的全部图片或某个文件夹的图片，单选或多选（有上限），可拍照
 */
public class MultiImageSelectorFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int REQUEST_CAMERA = 100;

	/**
	 * The host activity must implement this, because onAttach casts the activity to it; a host
	 * without it fails with ClassCastException on attach.
	 */
	public interface Callback {
		void onSingleImageSelected(String path);

		void onImageSelected(String path);

		void onImageUnselected(String path);

		void onCameraShot(File imageFile);
	}

	boolean resumeSelected;
	List<Folder> folders = new ArrayList<Folder>();
	/**
	 * Holds the paths picked outside mode 0. Membership decides whether a tap selects or unselects
	 * a picture, and the size is checked against maxCount.
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	FolderAdapter folderAdapter;
	ImageGridAdapter imageAdapter;
	private Callback callback;
	private ListView folderList;
	private Button categoryButton;
	private int maxCount, mode;
	private boolean showCamera;
	private ImageCursorCallbacks loaderCallbacks;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (Callback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are required, and missing keys read as 0 or false; with max_select_count
		// absent, maxCount is 0 and nothing can be picked in multi mode.
		Bundle args = getArguments();
		maxCount = args.getInt("max_select_count");
		mode = args.getInt("select_count_mode");
		showCamera = args.getBoolean("show_camera");
		if (args.getStringArrayList("default_result") != null) {
			selectedPaths.addAll(args.getStringArrayList("default_result"));
		}
		View view = inflater.inflate(R.layout.fragment_multi_image, container, false);
		imageAdapter = new ImageGridAdapter(getActivity(), showCamera);
		GridView grid = (GridView) view.findViewById(R.id.grid);
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(this);
		folderAdapter = new FolderAdapter(getActivity());
		folderList = (ListView) view.findViewById(R.id.lv_folders);
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(this);
		categoryButton = (Button) view.findViewById(R.id.category_btn);
		categoryButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loaderCallbacks = new ImageCursorCallbacks(this);
		getLoaderManager().initLoader(0, null, loaderCallbacks);
	}

	@Override
	public void onClick(View v) {
		folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == folderList) {
			// 第0项为全部图片
			folderAdapter.setSelectIndex(position);
			folderList.setVisibility(View.GONE);
			// restartLoader reloads even though the id was used before, and loader 1 receives the
			// chosen folder's path in its arguments.
			if (position == 0) {
				categoryButton.setText(R.string.all_picture);
				getLoaderManager().restartLoader(0, null, loaderCallbacks);
			} else {
				Folder folder = folderAdapter.getItem(position);
				categoryButton.setText(folder.name);
				Bundle args = new Bundle();
				args.putString("path", folder.path);
				getLoaderManager().restartLoader(1, args, loaderCallbacks);
			}
			return;
		}
		Image image = imageAdapter.getItem(position);
		// A null item launches the camera. Otherwise mode 0 reports the tap at once and never
		// touches selectedPaths.
		if (image == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else if (mode == 0) {
			callback.onSingleImageSelected(image.path);
		} else if (selectedPaths.remove(image.path)) {
			imageAdapter.select(image);
			callback.onImageUnselected(image.path);
		} else if (selectedPaths.size() >= maxCount) {
			Toast.makeText(getActivity(), "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
		} else {
			selectedPaths.add(image.path);
			imageAdapter.select(image);
			callback.onImageSelected(image.path);
		}
	}

	/**
	 * 拍照返回的图片存入缓存目录后交给宿主
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
			// Without an output location the camera returns a small bitmap in the "data" extra,
			// and that bitmap is what gets saved.
			Bitmap bitmap = data.getParcelableExtra("data");
			File file = new File(getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				callback.onCameraShot(file);
			} catch (IOException e) {
				// On a write failure the host receives null instead of a file, so onCameraShot
				// must accept null.
				callback.onCameraShot(null);
			}
		}
	}
}
