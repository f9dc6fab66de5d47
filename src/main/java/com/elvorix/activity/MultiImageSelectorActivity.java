/*
 * Hosts MultiImageSelectorFragment in the image_grid container and returns the picked image paths
 * as EXTRA_SELECT_RESULT with RESULT_OK. The launch options (max count, single or multi mode,
 * camera shown) are read from the intent and passed to the fragment in a bundle, together with any
 * preselected list under "default_result". The fragment calls back on a single pick, on select and
 * unselect in multi mode, and on a camera shot. A single pick or a camera shot finishes at once.
 * Multi selection only updates the finish button's "(n/max)" label and its enabled state until the
 * confirm listener acts.
 */
package com.elvorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.elvorix.R;
import com.elvorix.construction.MultiImageSelectorFragment;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends BaseActivity
        implements MultiImageSelectorFragment.Callback {

    /** 最大图片选择次数，int类型，默认9 **/
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    /** 图片选择模式，默认多选 **/
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";
    /** 是否显示相机，默认显示 **/
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** 选择结果，返回为 ArrayList&lt;String&gt; 图片路径集合  **/
    public static final String EXTRA_SELECT_RESULT = "select_result";
    /** 默认选择集，ArrayList&lt;String&gt; 图片路径集合 **/
    public static final String EXTRA_DEFAULT_LIST = "default_list";
    
    /** 单选 **/
    public static final int MODE_SINGLE = 0;
    /** 多选 **/
    public static final int MODE_MULTI = 1;
    
    private Button commitButton;
    
    private int maxSelectCount;

    /**
     * Starts empty. In multi mode it is replaced by the intent's EXTRA_DEFAULT_LIST when that
     * extra is present.
     */
    ArrayList<String> selectedImages = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_default);

        Intent intent = getIntent();
        // 最大可选择图片数量
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        // 选择模式
        int mode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, MODE_MULTI);
        // 是否显示照相机
        boolean isShow = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
       
        // A default list is taken only in multi mode, so a single pick always returns exactly one
        // path. If the extra holds no string list, this yields null, and the check below handles
        // that.
        if(mode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
        	selectedImages = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        }

        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
        bundle.putInt(EXTRA_SELECT_COUNT_MODE, mode);
        bundle.putBoolean(EXTRA_SHOW_CAMERA, isShow);
        bundle.putStringArrayList("default_result", selectedImages);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.image_grid, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                .commit();

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new MultiImageCancelListener(this));
        // 确定按钮
        commitButton = (Button) findViewById(R.id.commit);
        
        // Example: with 3 preselected and a max of 9, the button reads the finish text followed by
        // "(3/9)" and is enabled. With none, it shows the plain text and stays disabled.
        if(selectedImages != null && selectedImages.size() > 0) {
            commitButton.setText(getResources().getString(R.string.finish) + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
            commitButton.setEnabled(true);
        } else {
            commitButton.setText(getResources().getString(R.string.finish));
            commitButton.setEnabled(false);
        }

        commitButton.setOnClickListener(new MultiImageConfirmListener(this));
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName()); 
	}

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        // In single mode the list starts empty, so the result holds just this path.
        selectedImages.add(path);
        data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // A duplicate path is ignored, and the count never drops here, so one selection is enough
        // to enable the button. The max count is not checked in this callback.
        if(!selectedImages.contains(path)) {
            selectedImages.add(path);
        }
        if(selectedImages.size() > 0) {
            commitButton.setText(getResources().getString(R.string.finish) + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
            if(!commitButton.isEnabled()) {
                commitButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onImageUnselected(String path) {
        // Both branches write the same label. Example: with 1 selected, unselecting it leaves 0,
        // so the label below reverts to the plain text and the button is disabled.
        if(selectedImages.contains(path)) {
            selectedImages.remove(path);
            commitButton.setText(getResources().getString(R.string.finish) + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
        }else{
        	commitButton.setText(getResources().getString(R.string.finish) + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
        }
        if(selectedImages.size() == 0) {
            commitButton.setText(getResources().getString(R.string.finish));
            commitButton.setEnabled(false);
        }
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file is ignored and the activity stays open. Otherwise the shot is added after
        // any earlier picks, so the result can hold those picks plus the new photo.
        if(imageFile != null) {
            Intent data = new Intent();
            selectedImages.add(imageFile.getAbsolutePath());
            data.putStringArrayListExtra(EXTRA_SELECT_RESULT, selectedImages);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
