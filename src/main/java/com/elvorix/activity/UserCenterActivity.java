/*
 * Shows the user's profile from shared values and opens the editors for name, houses, account and
 * addresses. Changing the avatar takes three steps: a system picker returns an image,
 * startPhotoZoom asks for a crop under REQUEST_CROP, and the cropped bitmap is shown at once, then
 * written to the cache and uploaded by UploadTask. The texts are read again in onResume, so
 * changes made in the editor screens appear on return.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.a.c.UploaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.util.RoundedDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人资料：头像（选图、裁剪、上传）、姓名、小区、账号、收货地址
 */
public class UserCenterActivity extends BaseActivity {

	/**
	 * These request codes tell onActivityResult whether a result came from the picker or from the
	 * crop step.
	 */
	private static final int REQUEST_PICK = 1;
	private static final int REQUEST_CROP = 2;

	private ImageView headView;
	private TextView nameText, housesText, accountText;
	/**
	 * Remote name of the latest upload, set by UploadTask.upload before the upload starts.
	 */
	String imageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_center);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		headView = (ImageView) findViewById(R.id.iv_head);
		nameText = (TextView) findViewById(R.id.tv_name);
		housesText = (TextView) findViewById(R.id.tv_houses);
		accountText = (TextView) findViewById(R.id.tv_account);
		// Every listed row shares onClick, which tells them apart by view id.
		for (int id : new int[] { R.id.iv_TopLeft, R.id.rl_head, R.id.rl_name, R.id.rl_houses, R.id.rl_account, R.id.rl_address }) {
			findViewById(id).setOnClickListener(this);
		}
		// A missing or failed avatar URL falls back to the default image, which is drawn rounded.
		ImageLoader.getInstance().displayImage(getShareValue("USER_HEAD"), headView,
				new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.login_tx_moren_new)
						.showImageForEmptyUri(R.mipmap.login_tx_moren_new).displayer(new RoundedDisplayer()).build());
		// 返回后“我的”页面刷新头像和姓名
		setResult(RESULT_OK);
		addSlidingFinish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// Read here rather than in onCreate so that values saved by the editor screens show when
		// this screen resumes.
		nameText.setText(getShareValue("USER_NAME"));
		housesText.setText(getShareValue("HOUSES"));
		accountText.setText(getShareValue("ACCOUNT"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	/**
	 * The back and head rows return early; the other rows fill in the intent and fall through to
	 * the shared start, which slides the new screen in.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			return;
		case R.id.rl_head:
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK);
			return;
		case R.id.rl_name:
		case R.id.rl_houses:
			// Both rows open the same editor, and this flag picks the field type and the title.
			boolean name = v.getId() == R.id.rl_name;
			intent.setClass(this, UpdateUserSimpleDataActivity.class);
			intent.putExtra(UpdateUserSimpleDataActivity.EXTRA_TYPE, name
					? UpdateUserSimpleDataActivity.TYPE_USER_NAME : UpdateUserSimpleDataActivity.TYPE_HOUSES);
			intent.putExtra(UpdateUserSimpleDataActivity.EXTRA_TITLE, name ? "修改姓名" : "修改小区");
			break;
		case R.id.rl_account:
			intent.setClass(this, UserAccountActivity.class);
			break;
		case R.id.rl_address:
			intent.setClass(this, AddressListActivity.class);
			break;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
	}

	/**
	 * Cancelled or empty results are ignored. A pick result starts the crop, and a crop result
	 * carries the bitmap in the "data" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_PICK) {
			startPhotoZoom(data.getData(), "image/*", REQUEST_CROP);
		} else if (requestCode == REQUEST_CROP) {
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap != null) {
				headView.setImageBitmap(bitmap);
				new UploadTask().upload(bitmap);
			}
		}
	}

	/**
	 * 把裁剪后的头像存为文件并上传
	 */
	class UploadTask {
		final UserCenterActivity activity = UserCenterActivity.this;

		/**
		 * The name joins USER_ID and the current time, so user 42 at time 123 gives
		 * "head/42_123.jpg", and repeated uploads get distinct names.
		 */
		void upload(Bitmap bitmap) {
			imageName = "head/" + getShareValue("USER_ID") + "_" + System.currentTimeMillis() + ".jpg";
			// A single cache file is reused, so each upload overwrites the previous local copy.
			File file = new File(getCacheDir(), "head.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Compresses to JPEG at quality 90.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (IOException e) {
				// If writing the file fails, the user sees a toast and no upload is made.
				showToast(getResources().getString(R.string.picture_upload_failed_please_check_whether_the_network_connection));
				return;
			}
			UploaderManager.upload(AppConfig.BASE_URL, imageName, file, new UserCenterUploadProgressListener(this),
					new UserCenterUploadResultListener(this));
		}
	}
}
