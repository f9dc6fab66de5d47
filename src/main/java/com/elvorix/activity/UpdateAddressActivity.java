/*
 * Edits or creates a shipping address. An AddressInfo passed as the "AddressInfo" serializable
 * extra pre-fills the form and supplies its id and region values. Without it the form starts
 * empty, and an empty id is sent on submit. The area row opens ChooseAreaActivity, and
 * onActivityResult replaces the stored province, city and district values as well as the displayed
 * area text. Submit checks four fields in order and stops at the first empty one with a toast.
 * Otherwise it calls saveShippingInfo and closes both this screen and the address list instance.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.api.AppConfig;
import com.elvorix.info.AddressInfo;
import com.elvorix.util.StringUtils;

/**
 * 收货地址更新
 */
public class UpdateAddressActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private EditText nameEdit;
    private RelativeLayout areaLayout;
    private TextView areaText;
    private EditText addressEdit;
    private RelativeLayout submitLayout;
    private EditText phoneEdit;

    private AddressInfo addressInfo;

    /**
     * These hold the region values that are actually sent on submit; they come from the prefill or
     * from the latest area choice.
     */
    private String shipToProvince;
    private String shipToCity;
    private String shipToDistrict;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_address);
        // findID runs before initIntent here, unlike on the other screens, because initIntent
        // writes the extras into the views.
        findID();
        initIntent();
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
        // The Intent is expected to carry extras, since the bundle is dereferenced directly. A
        // missing "AddressInfo" entry only leaves the form empty.
        Bundle bundle = getIntent().getExtras();
        addressInfo = (AddressInfo) bundle.getSerializable("AddressInfo");
        if(addressInfo != null) {
            // The area view shows detailAddress as text, while the region values are kept
            // separately in the shipTo fields; submit sends those fields, not the text.
            areaText.setText(addressInfo.detailAddress);
            nameEdit.setText(addressInfo.receiver);
            phoneEdit.setText(addressInfo.mobilePhone);
            addressEdit.setText(addressInfo.shipToAddress);
            shipToProvince = addressInfo.shipToProvince;
            shipToCity = addressInfo.shipToCity;
            shipToDistrict = addressInfo.shipToDistrict;

        }

    }

    @Override
    public void findID() {

        TextView rightText = (TextView) findViewById(R.id.tv_TopRight);
        rightText.setText(getResources().getString(R.string.submit));
        rightText.setTextColor(getResources().getColor(R.color.user_title));

        submitLayout = (RelativeLayout) findViewById(R.id.rl_TopRight);

        TextView title = (TextView) findViewById(R.id.tv_Title);
        title.setText(getResources().getString(R.string.update_address));

        backLayout = (RelativeLayout) findViewById(R.id.iv_TopLeft);
        ImageView goBack = (ImageView) findViewById(R.id.iv_back);
        goBack.setImageResource(R.mipmap.basic_icon_back);

        areaLayout = (RelativeLayout) findViewById(R.id.ll_area);

        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        areaText = (TextView) findViewById(R.id.tv_my_address);
    }

    @Override
    public void initListener() {
        backLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_TopLeft:
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            case R.id.ll_area:
                Intent i = new Intent(UpdateAddressActivity.this, ChooseAreaActivity.class);
                // Request code 0 is never checked in onActivityResult; only the result code
                // decides.
                startActivityForResult(i, 0);
                break;
            case R.id.rl_TopRight:
                // Fields are validated in this order: name, phone, area, detailed address. Each
                // value is trimmed first, so whitespace-only input counts as empty.
                String name = nameEdit.getText().toString().trim();
                if(StringUtils.isNull(name)) {
                    showToast(getResources().getString(R.string.the_name_cannot_be_empty));
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if(StringUtils.isNull(phone)) {
                    showToast(getResources().getString(R.string.mobile_phone_number_can_not_be_empty));
                    return;
                }
                String area = areaText.getText().toString().trim();
                // The area check reads the displayed text, not the shipTo fields.
                if(StringUtils.isNull(area)) {
                    showToast(getResources().getString(R.string.area_cannot_be_empty));
                    return;
                }
                String address = addressEdit.getText().toString().trim();
                if(StringUtils.isNull(address)) {
                    showToast(getResources().getString(R.string.detailed_address_cannot_be_empty));
                    return;
                }

                // An existing address sends its id, and a new address sends an empty id; all other
                // arguments are the same.
                if(addressInfo != null) {
                    String id = addressInfo.id;
                    AppConfig.requestQueue.saveShippingInfo(this, id, name, shipToProvince, shipToCity, shipToDistrict, address, phone);
                } else {
                    AppConfig.requestQueue.saveShippingInfo(this, "", name, shipToProvince, shipToCity, shipToDistrict, address, phone);
                }

                // Closes the address list through its static instance as well as this screen,
                // immediately after the save request is issued.
                AddressListActivity.instance.finish();
                finish();

                break;

        }

    }

    /**
     * Responses to the save request are not processed.
     */
    @Override
    public void RETURN_Data(String data, int requestCode, boolean backData) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 carries a chosen area. Any other code leaves the form and the region
        // fields unchanged.
        switch (resultCode) {
            case 1:
                // 省,id+name
                shipToProvince = data.getStringExtra("shipToProvince");
                // 市,id+name
                shipToCity = data.getStringExtra("shipToCity");
                // 区,id+name
                shipToDistrict = data.getStringExtra("shipToDistrict");

                // The province name arrives under the key privinceName exactly as spelled, so the
                // sender must use that key.
                String provinceName = data.getStringExtra("privinceName");
                String cityName = data.getStringExtra("cityName");
                String districtName = data.getStringExtra("districtName");

                // The names are joined with no separator: province "A", city "B" and district "C"
                // display as "ABC".
                areaText.setText(provinceName + cityName + districtName);

                break;
            default:
                break;
        }
    }
}
