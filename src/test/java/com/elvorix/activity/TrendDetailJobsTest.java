/*
 * Covers a trend's detail screen, the comment screen with faces and a photo, and the multi-image
 * picker, all fed by the fake server and by Media. Media is a content provider registered for the
 * media authority that lists three files in the cache directory. details() opens a trend and waits
 * for its replies, and row(a, i) builds the view of data row i. A reply made on either screen must
 * come back as one more row once the list reloads. The comment screen's result is returned to the
 * detail screen through receiveResult with the intent that started it.
 */
package com.elvorix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvorix.JobTestBase;
import com.elvorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Trend details with replies, the comment screen with emoji and a photo from the picker. */
public class TrendDetailJobsTest extends JobTestBase {

	/**
	 * Waits until at least one data row exists beyond the headers and footers, so row() can be
	 * used at once.
	 */
	static ConstructionDetailsActivity details(String trendId) throws Exception {
		ConstructionDetailsActivity a = Robolectric.buildActivity(ConstructionDetailsActivity.class, new Intent().putExtra("trendid", trendId)).setup().get();
		ListView l = (ListView) a.findViewById(R.id.lv_refreshListView);
		assertTrue(waitUntil(() -> l.getCount() > l.getHeaderViewsCount() + l.getFooterViewsCount()));
		return a;
	}

	/**
	 * Builds a new view for data row i through the adapter, offset past the headers, so it works
	 * for rows that are not on screen and always shows current data.
	 */
	static View row(Activity a, int i) {
		ListView l = (ListView) a.findViewById(R.id.lv_refreshListView);
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	@Test
	public void trendRepliesPraiseAndInlineReplyWithAFace() throws Exception {
		loginDemo();
		ConstructionDetailsActivity a = details("T1");
		assertEquals("开工交底完成，业主确认方案。", text(a.getWindow().getDecorView(), R.id.tv_content));
		ListView l = (ListView) a.findViewById(R.id.lv_refreshListView);
		int n = l.getCount();
		assertEquals("回复@张先生：不客气，有问题随时联系。  回复", text(row(a, 1), R.id.tv_content));
		ImageView head = (ImageView) row(a, 1).findViewById(R.id.iv_head);
		assertTrue(waitUntil(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.login_tx_moren_new)); // the staff avatar by its pinned id
		a.findViewById(R.id.rl_more).performClick(); // praise from the header's more popup
		PopupWindow more = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		more.getContentView().findViewById(R.id.rl_zan).performClick();
		// The popup closes as soon as praise is tapped, but the label only changes after the
		// server answers, hence the wait below.
		assertFalse(more.isShowing());
		assertTrue(waitUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_zan).equals("已赞")));

		a.findViewById(R.id.btn_send).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rl_face).performClick();
		AdapterView<?> faces = (AdapterView<?>) a.findViewById(R.id.gv_faces);
		assertTrue(waitUntil(() -> faces.getVisibility() == View.VISIBLE));
		// Face 3 enters the input as the text [3] under an ImageSpan covering those three
		// characters, and that text is what the server stores and returns in the new row.
		faces.performItemClick(faces.getAdapter().getView(3, null, faces), 3, 3);
		EditText input = (EditText) a.findViewById(R.id.et_content);
		assertEquals(1, input.getText().getSpans(0, 3, ImageSpan.class).length);
		input.append("好的");
		a.findViewById(R.id.btn_send).performClick();
		// The new reply arrives as data row 2, after the two existing rows, growing the list by
		// one.
		assertTrue(waitUntil(() -> l.getCount() == n + 1));
		assertEquals("[3]好的  回复", text(row(a, 2), R.id.tv_content));

		// Replying to row 1 opens the comment screen aimed at that reply's author, S1.
		row(a, 1).findViewById(R.id.rl_reply).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("S1", i.getStringExtra("platUserId"));
	}

	/** The device's pictures: two in DCIM, one in Pictures. */
	public static class Media extends ContentProvider {
		/**
		 * Set by pictures() before the provider is queried, and shared by every test.
		 */
		static File[] images;

		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns one row per file holding path, name, modified time and an id counting from 0, in
		 * the caller's column order, so the query must ask for exactly four columns. With a
		 * selection, the first argument with its % signs removed is matched as a substring of the
		 * path; for example, %DCIM% keeps a.jpg and b.jpg.
		 */
		public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			for (File f : images) {
				if (where == null || f.getPath().contains(args[0].replace("%", ""))) {
					c.addRow(new Object[] { f.getPath(), f.getName(), f.lastModified(), c.getCount() });
				}
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String w, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String w, String[] a) {
			return 0;
		}
	}

	static File[] pictures() throws Exception {
		File dir = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
		// Order matters: pics[0] and pics[1] are in DCIM and pics[2] is in Pictures, and the tests
		// refer to them by index.
		Media.images = new File[] { new File(dir, "DCIM/a.jpg"), new File(dir, "DCIM/b.jpg"), new File(dir, "Pictures/c.jpg") };
		for (File f : Media.images) {
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			out.write(1);
			out.close();
		}
		Robolectric.setupContentProvider(Media.class, "media");
		return Media.images;
	}

	static void tap(GridView g, int position) {
		// Clicks with the view the adapter builds for that position and uses the position as the
		// id, as a real tap on the grid would.
		g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
	}

	@Test
	public void commentWithAFaceAndAPhotoShowsOnTheTrend() throws Exception {
		pictures();
		loginDemo();
		ConstructionDetailsActivity d = details("T1");
		ListView l = (ListView) d.findViewById(R.id.lv_refreshListView);
		int n = l.getCount();
		d.findViewById(R.id.rl_pinglun).performClick();
		Intent ci = shadowOf(d).getNextStartedActivity();
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, ci).setup().get();
		c.findViewById(R.id.rl_TopRight).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		c.findViewById(R.id.iv_face).performClick();
		GridView faces = (GridView) c.findViewById(R.id.gv_faces);
		assertTrue(waitUntil(() -> faces.getVisibility() == View.VISIBLE));
		tap(faces, 0);
		EditText input = (EditText) c.findViewById(R.id.et_content);
		input.append("漏水");
		// 250 minus 5: the face counts as its three-character [0] text, plus the two typed
		// characters.
		assertEquals("245/250", text(c.getWindow().getDecorView(), R.id.tv_count));
		c.findViewById(R.id.tv_add_picture).performClick();
		Intent pi = shadowOf(c).getNextStartedActivity();
		MultiImageSelectorActivity p = Robolectric.buildActivity(MultiImageSelectorActivity.class, pi).setup().get();
		GridView grid = (GridView) p.findViewById(R.id.grid);
		// In single mode a tap on a picture ends the picker at once, so its result is passed back
		// to the comment screen below.
		assertTrue(waitUntil(() -> grid.getCount() == 4)); // the camera, then the pictures
		tap(grid, 2);
		assertTrue(p.isFinishing());
		shadowOf(c).receiveResult(pi, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		assertEquals(View.VISIBLE, c.findViewById(R.id.iv_picture).getVisibility());
		server.uploadCode = 403; // the upload is refused: the comment stays for another try
		c.findViewById(R.id.rl_TopRight).performClick();
		assertTrue(waitUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(c.isFinishing());
		server.uploadCode = 200;
		c.findViewById(R.id.rl_TopRight).performClick();
		assertTrue(waitUntil(c::isFinishing));
		assertEquals(2, shadowOf(c).getResultCode());
		// Result 2, returned with the starting intent, makes the detail screen reload and show one
		// more row.
		shadowOf(d).receiveResult(ci, 2, null);
		assertTrue(waitUntil(() -> l.getCount() == n + 1));
		View r = row(d, 2);
		assertEquals("[0]漏水  回复", text(r, R.id.tv_content));
		// The photo uploaded with the comment shows as the single item in the row's photo strip.
		assertEquals(1, ((RecyclerView) r.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
	}

	@Test
	public void pickerMultiModeKeepsThePreselectionAndFiltersByFolder() throws Exception {
		File[] pics = pictures();
		// Mode 1 allows several picks, up to two, with no camera cell, and starts with pics[0]
		// already selected.
		Intent i = new Intent().putExtra("select_count_mode", 1).putExtra("max_select_count", 2).putExtra("show_camera", false)
				.putStringArrayListExtra("default_list", new ArrayList<String>(Arrays.asList(pics[0].getPath())));
		MultiImageSelectorActivity p = Robolectric.buildActivity(MultiImageSelectorActivity.class, i).setup().get();
		Button commit = (Button) p.findViewById(R.id.commit);
		assertEquals("完成(1/2)", commit.getText().toString());
		GridView grid = (GridView) p.findViewById(R.id.grid);
		assertTrue(waitUntil(() -> grid.getCount() == 3));
		// Position 0 is pics[0] and shows its preselection check.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkmark).getVisibility());
		tap(grid, 1);
		assertEquals("完成(2/2)", commit.getText().toString());
		tap(grid, 2);
		// A third pick beyond the maximum of two is refused with this toast.
		assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
		// Tapping the preselected picture again removes it, leaving only pics[1].
		tap(grid, 0);
		assertEquals("完成(1/2)", commit.getText().toString());
		p.findViewById(R.id.category_btn).performClick();
		ListView folders = (ListView) p.findViewById(R.id.lv_folders);
		assertEquals(View.VISIBLE, folders.getVisibility());
		// Folder 0 covers all three pictures, while folder 2 is Pictures and holds only c.jpg,
		// hence one cell after choosing it.
		assertEquals("3张", text(folders.getAdapter().getView(0, null, folders), R.id.size));
		assertEquals("Pictures", text(folders.getAdapter().getView(2, null, folders), R.id.name));
		folders.performItemClick(null, 2, 2);
		assertTrue(waitUntil(() -> grid.getCount() == 1));
		commit.performClick();
		// The result still holds pics[1] after switching to a folder without it, so the selection
		// survives the folder filter.
		assertEquals(Arrays.asList(pics[1].getPath()), shadowOf(p).getResultIntent().getStringArrayListExtra("select_result"));
	}
}
