/*
 * Shows one product, identified by a skuCode passed in the launching Intent. initIntent reads the
 * extras, and initData requests the detail while a loading dialog is shown. RETURN_Data then fills
 * the text fields, the price and the cover-image pager from the "sku" and "item" objects of the
 * reply. Tapping the detail row opens ShowDetailActivity with the URL taken from that same reply.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.BackView;
import com.elvorix.info.ImgInfo;
import com.elvorix.util.StringUtils;
import com.elvorix.widget.pagemove.MainMyPosterViewt;
import com.elvorix.widget.pagemove.OnPosterClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 * */
@SuppressWarnings("deprecation")
public class GoodsDetailActivity extends BaseActivity implements OnPosterClickListener {
	// 封面
	private MainMyPosterViewt posterView;
	// 商品描述
	private TextView contentText;
	// 价格
	private TextView priceText;
	// 商品品牌
	private TextView brandText;
	// 商品材质
	private TextView textureText;
	// 商品颜色
	private TextView colorText;
	// 商品规格
	private TextView specText;
	// 商品供应商
	private TextView supplierText;
	// 返回
	private RelativeLayout backLayout;
	// 商品详情
	private LinearLayout detailLayout;
	// 详情地址
	private String detailUrl;
	/**
	 * Read from the extras in initIntent and sent with the request in initData, so initIntent must
	 * run first.
	 */
	private String skuCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_detail);
		initIntent();
		findID();
		initListener();
		initData();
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
	public void initIntent() {
		// The launching code must put skuCode and amount in the Intent's extras; a missing amount
		// reads as 0.0.
		Bundle bundle = getIntent().getExtras();
		skuCode = bundle.getString("skuCode");
		double amount = bundle.getDouble("amount");
		// findViewById works here because onCreate calls setContentView before initIntent.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_money);
		// An amount of exactly 0.0 hides the money row; any other amount, such as 12.5, shows it.
		if (amount==0.0) {
			layout.setVisibility(View.GONE);
		}else {
			layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void findID() {
		// 标题与返回
		((TextView) findViewById(R.id.tv_Title)).setText(getResources().getString(R.string.detail_goods));
		backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
		((ImageView) findViewById(R.id.iv_back)).setImageResource(R.mipmap.basic_icon_back);
		// 封面
		posterView = (MainMyPosterViewt) findViewById(R.id.main_posterView);
		// 商品描述
		contentText = (TextView) findViewById(R.id.tv_content);
		// 价格
		priceText = (TextView) findViewById(R.id.tv_price);
		// 商品颜色
		colorText = (TextView) findViewById(R.id.tv_color);
		// 商品供应商
		supplierText = (TextView) findViewById(R.id.tv_supplierName);
		// 商品品牌
		brandText = (TextView) findViewById(R.id.tv_band);
		// 商品材质
		textureText = (TextView) findViewById(R.id.tv_texture);
		// 商品规格
		specText = (TextView) findViewById(R.id.tv_spec);

		// 商品详情
		detailLayout = (LinearLayout) findViewById(R.id.ll_goods_detail);
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// This dialog is closed at the start of RETURN_Data, whatever the reply status.
		showLoadingDialog(true);
		// 商品详情
		AppConfig.requestQueue.getGoodsDetail(this,skuCode);
	}

	@Override
	public void onMyclick(int position) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮;
		case R.id.iv_TopLeft:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		// 商品详情
		case R.id.ll_goods_detail:
			// detailUrl is set only by a status-200 reply; the row opens the page only when
			// StringUtils.isNull reports the URL as present.
			if (!StringUtils.isNull(detailUrl)) {
				Intent intent = new Intent(this, ShowDetailActivity.class);
				intent.putExtra("url", detailUrl);
				intent.putExtra("title", getResources().getString(R.string.goods_details));
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void RETURN_Data(String json, int type, boolean istrue) {
		// The dialog is closed first, so it closes even when the status is not 200 and the fields
		// stay unfilled.
		dismissLoadingDialog();
		JSONObject jsonObject = (JSONObject) JSON.parse(json);
		// The backView object is turned back into a string and parsed into BackView to read its
		// status.
		String backview = jsonObject.getJSONObject("backView").toString();
		int status = JSON.parseObject(backview, BackView.class).status;
		if (status == 200) {
			//sku对象
			JSONObject skuObject = jsonObject.getJSONObject("sku");
			//item对象
			JSONObject itemObject = jsonObject.getJSONObject("item");
			// 商品品牌
			String brand = itemObject.getString("brandName");
			// 商品封面
			JSONArray albumsArray = skuObject.getJSONArray("albums");
			//商品材质
			String texture = skuObject.getString("texture");
			// 商品颜色
			String color = skuObject.getString("color");
			// 商品价格
			String price = skuObject.getString("price");
			// 商品规格
			String spec = skuObject.getString("skuSpec");
			String supplierName = itemObject.getString("supplierName");
			// 商品描述
			String title = itemObject.getString("title");
			// 商品详情
			detailUrl = skuObject.getString("urls");
			// 标签赋值
			brandText.setText(brand);
			colorText.setText(color);
			contentText.setText(title);
			// The price is shown as a yen sign followed by the raw price string, for example
			// "¥99.00".
			priceText.setText("¥" + price);
			specText.setText(spec);
			supplierText.setText(supplierName);
			textureText.setText(texture);
			// One ImgInfo is made per album entry, in array order, using only each entry's url.
			List<ImgInfo> list = new ArrayList<ImgInfo>();
			for (int i = 0; i < albumsArray.size(); i++) {
				JSONObject object = albumsArray.getJSONObject(i);
				String url = object.getString("url");
				list.add(new ImgInfo(url));
			}
			// The activity implements OnPosterClickListener, which lets it be handed to the poster
			// view together with the image list.
			posterView.setData(list, this, true, 5, getWidth(), this, 2);
		}
	}
}
