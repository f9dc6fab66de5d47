/*
 * Drives the construction stage screen and the photo pager against the fake server. stage() opens
 * a stage by node id, such as O1-2, and waits for its procedure list. Tests change the server's
 * trends, procedure names or node statuses before logging in, so the screen loads those values.
 * Every action on a stage is checked twice: once through the toast or result on the open screen,
 * and again through the status that a freshly opened copy of the same stage reads from the server.
 */
package com.elvorix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elvorix.JobTestBase;
import com.elvorix.R;
import com.elvorix.api.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The stage screen: procedures and trends, praise, reply, approve, reject, the last stage's evaluation. */
public class ConstructionStageJobsTest extends JobTestBase {

	static ConstructionActivity stage(String nodeId) throws Exception {
		ConstructionActivity a = Robolectric.buildActivity(ConstructionActivity.class, new Intent().putExtra("constructionNodeId", nodeId)).setup().get();
		// The adapter appears only after the first load, and settle(100) then lets pending work
		// run so its views are bound before callers touch them.
		assertTrue(waitUntil(() -> a.procedureAdapter != null));
		settle(100);
		return a;
	}

	@Test
	public void procedureTrendsLoadMorePhotosPraiseAndReply() throws Exception {
		for (int i = 4; i <= 6; i++) { // a second page of trends
			server.db.getJSONArray("trends").add(JSON.parseObject("{id:'T" + i + "',proc:'O1-2-0',content:'水路检查',createTime:'2015-06-05T16:00:00.000+0800',"
					+ "createDay:'5',urls:[],satisfaction:0,replies:[]}"));
		}
		server.db.getJSONArray("trends").getJSONObject(4).put("createTime", "2015-06-05 16:00"); // T5: another pattern
		server.db.getJSONArray("trends").getJSONObject(5).remove("createTime"); // T6, on page 2: none
		loginDemo();
		ConstructionActivity a = stage("O1-2");
		assertEquals("水电", text(a, R.id.tv_Title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_verify).getVisibility());
		RecyclerView procedures = (RecyclerView) a.findViewById(R.id.recyclerview);
		procedures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_construction).performClick();
		ListView list = (ListView) a.findViewById(R.id.lv_construction);
		// The first page gives three rows, and the pull below adds exactly one.
		assertTrue(waitUntil(() -> rows(list) == 3 && list.getVisibility() == View.VISIBLE));
		a.onLoadMore(); // pull up
		assertTrue(waitUntil(() -> rows(list) == 4));
		settle(100);
		for (int i = 2; i <= 3; i++) { // T5, T6: no date shown
			// Rows are built fresh through the adapter past the header. Both the date in the other
			// pattern and the missing date must leave the label empty rather than fail.
			assertEquals("", text(list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list), R.id.tv_date));
		}
		// The first data row is trend T2, whose photos, detail link and popup are used below.
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("水路改造完成，打压测试合格。", ((TextView) row.findViewById(R.id.tv_trendContents)).getText().toString());
		RecyclerView photos = (RecyclerView) row.findViewById(R.id.recyclerview);
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(1).findViewById(R.id.iv_horizontal).performClick();
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals(ConstructionImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The pager must open at the tapped photo, index 1, and receive the trend's full list of
		// photo URLs.
		assertEquals(1, pager.getIntExtra("image_index", 0));
		assertTrue(pager.getStringArrayListExtra("image_urls").get(1).endsWith("/img/t2-2.png"));

		row.findViewById(R.id.rl_contents).performClick();
		assertEquals("T2", shadowOf(a).getNextStartedActivity().getStringExtra("trendid"));
		row.findViewById(R.id.rl_more).performClick();
		// The popup is looked up only once; the second tap on more must show this same instance,
		// because pop is reused for the comment entry.
		PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.rl_zan).performClick();
		assertTrue(waitUntil(() -> !pop.isShowing()));
		settle(100);
		// The first row is looked up again, since the list is redrawn after praising.
		assertEquals(View.VISIBLE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_yizan).getVisibility());
		row.findViewById(R.id.rl_more).performClick();
		pop.getContentView().findViewById(R.id.rl_pinglun).performClick();
		Intent comment = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("T2", comment.getStringExtra("trendid"));
	}

	@Test
	public void proceduresNotStartedStayUnselectableOnReusedButtons() throws Exception {
		// Procedure list 3 gets ten names, more than fit on screen. Stage 3 of O1 is given status
		// 1 and every later stage 0.
		server.db.getJSONArray("procs").set(3, JSON.parseArray("['瓷砖铺贴','木作吊顶','地面找平','墙砖','地砖','门套','窗套','踢脚线','吊柜','收口']"));
		server.db.getJSONObject("nodes").put("O1", JSON.parseArray("[5,5,5,1,0,0,0,0]"));
		loginDemo();
		ConstructionActivity a = stage("O1-3");
		RecyclerView procedures = (RecyclerView) a.findViewById(R.id.recyclerview);
		procedures.scrollBy(10000, 0); // to the last ones, on buttons the first ones had
		settle(100);
		for (int i = 0; i < procedures.getChildCount(); i++) {
			// Every visible button of a real procedure is clicked. pendingPosition still at -1
			// afterwards means none of them was taken, including those on recycled holders.
			if (procedures.getChildAdapterPosition(procedures.getChildAt(i)) < 10) {
				procedures.getChildAt(i).findViewById(R.id.btn_construction).performClick();
			}
		}
		assertEquals(-1, a.procedureAdapter.pendingPosition);
	}

	@Test
	public void approveTheStage() throws Exception {
		loginDemo();
		ConstructionActivity a = stage("O1-2");
		a.findViewById(R.id.btn_allow).performClick();
		// Approval closes the screen, and the stage opened again afterwards reads its new status
		// from the server.
		assertTrue(waitUntil(a::isFinishing));
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("验收通过", text(stage("O1-2"), R.id.tv_status_message));
	}

	@Test
	public void rejectTheStageWithAnOpinion() throws Exception {
		loginDemo();
		ConstructionActivity a = stage("O1-2");
		a.findViewById(R.id.btn_unallow).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// The opinion screen is built from the intent the stage sent, which is how it gets the
		// stage name it shows.
		CheckconstrutionActivity c = Robolectric.buildActivity(CheckconstrutionActivity.class, i).setup().get();
		assertEquals("水电", text(c, R.id.tv_gongxu));
		c.findViewById(R.id.rl_TopRight).performClick();
		assertEquals("请输入整改意见", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.edit_check)).setText("插座位置不对");
		c.findViewById(R.id.rl_TopRight).performClick();
		assertTrue(waitUntil(c::isFinishing));
		assertEquals(1, shadowOf(c).getResultCode());
		// Result code 1 is handed back with the request intent, and the stage must finish on
		// receiving it.
		shadowOf(a).receiveResult(i, 1, null);
		assertTrue(a.isFinishing());
		assertEquals("验收未通过", text(stage("O1-2"), R.id.tv_status_message));
	}

	@Test
	public void lastStageIsApprovedByTheEvaluation() throws Exception {
		// Every stage of O2 is at 5 except the last, which is at 2; opening that last stage must
		// show the evaluation panel.
		server.db.getJSONObject("nodes").put("O2", JSON.parseArray("[5,5,5,5,5,5,5,2]"));
		loginDemo();
		ConstructionActivity a = stage("O2-7");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pingjia).getVisibility());
		View send = a.findViewById(R.id.btn_Satisfied);
		send.performClick();
		// Sends are refused in order: first until all three ratings are given, then until the text
		// is filled in.
		assertEquals("请为所有评价项打分", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.rb_civil, R.id.rb_quallity, R.id.rb_attitude }) {
			((RatingBar) a.findViewById(id)).setRating(4);
		}
		send.performClick();
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_satis)).setText("很满意");
		send.performClick();
		assertTrue(waitUntil(a::isFinishing));
		assertEquals("感谢您的评价", ShadowToast.getTextOfLatestToast());
		assertEquals("验收通过", text(stage("O2-7"), R.id.tv_status_message));
	}

	@Test
	public void photoPagerOpensAtTheTappedPhotoAndTheDotsFollow() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(AppConfig.BASE_URL + "/img/t2-1.png", AppConfig.BASE_URL + "/img/t2-2.png"));
		ConstructionImagePagerActivity a = Robolectric.buildActivity(ConstructionImagePagerActivity.class,
				new Intent().putExtra("image_index", 1).putStringArrayListExtra("image_urls", urls)).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.showPointLayout);
		// Each poll advances the main looper by 50 ms, so delayed work on the pager gets to run.
		assertTrue(waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return pager.getCurrentItem() == 1;
		}));
		assertEquals(2, dots.getChildCount());
		// The current page's dot uses the green image and the others the white one. The checks
		// after the swipe show the dots follow the page.
		assertEquals(R.mipmap.issue_circlegreen, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		ImageView photo = (ImageView) a.pagerAdapter.getItem(1).getView().findViewById(R.id.image);
		assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType()); // zoomable
		// The drawable arrives only after the URL loads, hence the wait.
		assertTrue(waitUntil(() -> photo.getDrawable() != null));
		pager.setCurrentItem(0); // swiped back
		assertEquals(R.mipmap.issue_circlegreen, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.issue_circlewhite, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
	}
}
