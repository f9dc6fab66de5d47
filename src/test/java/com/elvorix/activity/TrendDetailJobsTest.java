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
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvorix.JobTestBase;
import com.elvorix.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Trend details with replies, the comment screen with emoji and a photo from the picker. */
public class TrendDetailJobsTest extends JobTestBase {

	static ConstructionDetailsActivity details(String trendId) throws Exception {
		ConstructionDetailsActivity a = Robolectric.buildActivity(ConstructionDetailsActivity.class, new Intent().putExtra("trendid", trendId)).setup().get();
		assertTrue(waitUntil(() -> replies(a).getCount() > 0));
		return a;
	}

	static android.widget.Adapter replies(Activity a) {
		return ((ListView) a.findViewById(R.id.lv_refreshListView)).getAdapter();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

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
		assertTrue(waitUntil(() -> head.getDrawable() != null));
		a.findViewById(R.id.rl_zan).performClick();
		assertTrue(waitUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_zan).equals("已赞")));

		a.findViewById(R.id.btn_send).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.rl_face).performClick();
		AdapterView<?> faces = (AdapterView<?>) a.findViewById(R.id.gv_faces);
		assertTrue(waitUntil(() -> faces.getVisibility() == View.VISIBLE));
		faces.performItemClick(faces.getAdapter().getView(3, null, faces), 3, 3);
		EditText input = (EditText) a.findViewById(R.id.et_content);
		assertEquals(1, input.getText().getSpans(0, 3, ImageSpan.class).length);
		input.append("好的");
		a.findViewById(R.id.btn_send).performClick();
		assertTrue(waitUntil(() -> l.getCount() == n + 1));
		assertEquals("[3]好的  回复", text(row(a, 2), R.id.tv_content));

		row(a, 1).findViewById(R.id.rl_reply).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("S1", i.getStringExtra("platUserId"));
	}
}
