package com.renverix.brandCat.ui.camera;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.renverix.brandCat.R;
import com.renverix.brandCat.base.BaseActivity;

/**
 * Only its binding came with the first commit: a screen with the pre_camera button. Nothing opens it.
 */
public class PreCameraActivity extends BaseActivity {
    @BindView(R.id.pre_camera)
    Button mText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set. No listener is attached to the pre_camera button in this class.
        setContentView(R.layout.activity_pre_camera);
    }
}
