/*
 * Feeds MultiImageSelectorFragment with images from the device's MediaStore. Loader id 0 queries
 * every external image, and id 1 only those whose file path contains args "path"; both return
 * newest first. When a load finishes, its rows become Image objects for the fragment's
 * imageAdapter. On the fragment's first load they are also grouped by parent directory into
 * fragment.folders for folderAdapter, and resumeSelected is then set so later loads skip that
 * grouping.
 */
package com.elvorix.construction;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.elvorix.info.Folder;
import com.elvorix.info.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片回调
 */
class ImageCursorCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Order matters: onLoadFinished reads index 0 (path), 1 (display name) and 2 (date added) by
	 * position, and the sort and filter use them too.
	 */
	private final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.ImageColumns._ID,
	};
	
	final MultiImageSelectorFragment fragment;
	
	ImageCursorCallbacks(MultiImageSelectorFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == 0) {
            CursorLoader cursorLoader = new CursorLoader(
                    fragment.getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    null,
                    null,
                    IMAGE_PROJECTION[2] + " DESC");
            return cursorLoader;
        } else if (id == 1) {
            CursorLoader cursorLoader = new CursorLoader(
                    fragment.getActivity(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_PROJECTION,
                    IMAGE_PROJECTION[0] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"},
                    IMAGE_PROJECTION[2] + " DESC");
            return cursorLoader;
        }
		// Any other id yields no loader.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
		if (data != null) {
            List<Image> images = new ArrayList<Image>();

            // An empty cursor updates nothing and leaves resumeSelected false, so the next load
            // still builds folders.
            int count = data.getCount();
            if (count > 0) {
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    Image image = new Image(path, name, dateTime);
                    images.add(image);
                    if (!fragment.resumeSelected) {
                        File file = new File(path);
                        File parentFile = file.getParentFile();
                        // A new Folder is made per row. contains and indexOf compare by
                        // Folder.equals, so when the directory is already listed this object is
                        // dropped and the image joins the existing folder.
                        Folder folder = new Folder();
                        folder.name = parentFile.getName();
                        folder.path = parentFile.getAbsolutePath();
                        // Rows arrive newest first, so each folder keeps its most recent image as
                        // cover.
                        folder.cover = image;
                        if (!fragment.folders.contains(folder)) {
                            List<Image> imageList = new ArrayList<Image>();
                            imageList.add(image);
                            folder.images = imageList;
                            fragment.folders.add(folder);
                        } else {
                            Folder f = fragment.folders.get(fragment.folders.indexOf(folder));
                            f.images.add(image);
                        }
                    }

                } while (data.moveToNext());

                fragment.imageAdapter.setData(images);
                // Pre-selects the paths the fragment was given, after setData so those images are
                // in the adapter.
                if(fragment.selectedPaths != null && fragment.selectedPaths.size()>0){  //添加默认选择
                	fragment.imageAdapter.setDefaultSelected(fragment.selectedPaths);
                }
                fragment.folderAdapter.setData(fragment.folders);
                fragment.resumeSelected = true;
            }
        }
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}
