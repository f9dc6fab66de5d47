/*
 * Comment composer for a construction trend. A live remaining-word counter (CommentCountWatcher)
 * and a face grid that swaps with the soft keyboard support the text, and one picture can be
 * picked. Submitting text alone calls getAddConstructionReply directly. With a picture,
 * ImageUploadTask compresses and uploads it on a worker thread, and its upload listeners carry the
 * submission on. The server answer arrives in RETURN_Data. Fields such as handler, contentEdit and
 * faceAdapter are package-visible because the separate listener and runnable classes read them.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.a.c.UploaderManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.adapter.FaceAdapter;
import com.elvorix.api.AppConfig;
import com.elvorix.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * 评论施工动态：最多250字，可插入表情，可附一张图片（先上传图片再提交评论）。提交成功返回结果码2
 */
public class CommentActivity extends BaseActivity {

	/**
	 * Request code for the image picker, matched in onActivityResult.
	 */
	private static final int REQUEST_PICTURE = 1;

	TextView remainingWordsText;
	EditText contentEdit;
	private GridView faceGrid;
	private ImageView pictureView;
	FaceAdapter faceAdapter;
	/**
	 * Created during activity construction on the main thread, so messages sent from worker
	 * threads such as CommentDelayedFaceGridRunnable are handled on the UI thread.
	 */
	Handler handler = new CommentMessageHandler(this);
	boolean keyboardOpen;
	boolean isLoading;
	/**
	 * Cache subfolder "comment" that receives the compressed copies made by ImageUploadTask.
	 */
	File pictureDir;
	/**
	 * Both come from the launching intent's extras "trendid" and "platUserId" and are sent with
	 * every reply.
	 */
	String trendId, platUserId;
	/**
	 * Stays null until a picture is picked; null selects the text-only submit path.
	 */
	private String picturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		trendId = getIntent().getStringExtra("trendid");
		platUserId = getIntent().getStringExtra("platUserId");
		pictureDir = new File(getCacheDir(), "comment");
		// The folder must exist before ImageUploadTask opens a FileOutputStream in it; if it
		// already exists, mkdirs just returns false.
		pictureDir.mkdirs();
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		remainingWordsText = (TextView) findViewById(R.id.tv_count);
		contentEdit = (EditText) findViewById(R.id.et_content);
		contentEdit.addTextChangedListener(new CommentCountWatcher(this));
		contentEdit.setOnFocusChangeListener(new CommentFocusListener(this));
		pictureView = (ImageView) findViewById(R.id.iv_picture);
		faceAdapter = new FaceAdapter(this);
		faceGrid = (GridView) findViewById(R.id.gv_faces);
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(new CommentEmojiItemClickListener(this));
		View contentView = findViewById(R.id.ll_comment);
		// The listener gets the comment area and the tool bar so it can react on every layout
		// pass, such as when the keyboard opens or closes.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new CommentKeyboardLayoutListener(this, contentView, findViewById(R.id.ll_tools)));
		// All four views share this activity's onClick, which dispatches by view id.
		for (int id : new int[] { R.id.iv_TopLeft, R.id.rl_TopRight, R.id.iv_face, R.id.tv_add_picture }) {
			findViewById(id).setOnClickListener(this);
		}
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_face:
			toggleFaceKeyboard();
			break;
		case R.id.tv_add_picture:
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
			startActivityForResult(intent, REQUEST_PICTURE);
			break;
		case R.id.rl_TopRight:
			// Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and
			// triggers the toast.
			String content = contentEdit.getText().toString().trim();
			if (content.length() == 0) {
				showToast(getResources().getString(R.string.content_cannot_be_empty));
				return;
			}
			// The keyboard is closed before the blocking loading dialog appears.
			CommonUtils.hideSoftKeyboard(contentEdit);
			showLoadingDialog(false);
			if (picturePath == null) {
				AppConfig.requestQueue.getAddConstructionReply(this, trendId, content, "", platUserId);
			} else {
				isLoading = false;
				new Thread(new ImageUploadTask(content)).start();
			}
			break;
		}
	}

	/**
	 * Hiding the face grid first keeps the grid and the keyboard from showing at the same time.
	 */
	void showKeyboard() {
		faceGrid.setVisibility(View.GONE);
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
	}

	/**
	 * 表情与键盘切换：表情显示时换回键盘，否则先收起键盘，300毫秒后显示表情
	 */
	void toggleFaceKeyboard() {
		if (faceGrid.getVisibility() == View.VISIBLE) {
			showKeyboard();
		} else {
			CommonUtils.hideSoftKeyboard(contentEdit);
			new Thread(new CommentDelayedFaceGridRunnable(this)).start();
		}
	}

	void showFaceGrid() {
		faceGrid.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
			// The picker runs in single mode, so the first path is the chosen one; picking again
			// replaces the earlier picture.
			ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_SELECT_RESULT);
			picturePath = paths.get(0);
			pictureView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("file://" + picturePath, pictureView);
		}
	}

	/**
	 * 评论提交结果（类型1）
	 */
	@Override
	public void RETURN_Data(String json, int whichRequest, boolean if_Return) {
		// The dialog is closed on both outcomes before the status is checked.
		dismissLoadingDialog();
		JSONObject object = JSON.parseObject(json);
		if (object.getIntValue("status") == 200) {
			// The caller's onActivityResult can tell a posted comment by this code.
			setResult(2);
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		} else {
			showToast(object.getString("message"));
		}
	}

	/**
	 * 压缩图片到pictureDir后上传，上传成功后提交评论
	 */
	class ImageUploadTask implements Runnable {
		/**
		 * Handed on to the upload listeners through this task so they can reach the activity.
		 */
		final CommentActivity activity = CommentActivity.this;
		/**
		 * The trimmed comment text, sent once the upload has finished.
		 */
		final String description;
		/**
		 * Set in run before the upload starts, so the listeners that receive this task can read
		 * it.
		 */
		String filePath;

		ImageUploadTask(String description) {
			this.description = description;
		}

		@Override
		public void run() {
			// A millisecond timestamp name such as "<millis>.jpg" gives each compressed copy its
			// own file.
			File file = new File(pictureDir, System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Re-encodes the picked image as JPEG at quality 60; an exception here, including
				// one from a failed decode, drops to the catch.
				BitmapFactory.decodeFile(picturePath).compress(Bitmap.CompressFormat.JPEG, 60, out);
				out.close();
			} catch (Exception e) {
				// 压缩失败时上传原图
				file = new File(picturePath);
			}
			// Example: a compressed "123.jpg" gives "/comment/123.jpg", and the fallback original
			// "/sdcard/a.png" gives "/comment/a.png"; substring(1) then drops the leading slash to
			// form the upload key.
			filePath = "/comment/" + file.getName();
			UploaderManager.upload(AppConfig.BASE_URL, filePath.substring(1), file,
					new CommentUploadProgressListener(this), new CommentUploadResultListener(this));
		}
	}
}
