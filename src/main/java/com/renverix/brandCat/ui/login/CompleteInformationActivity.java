/*
 * Turns the tag list from LoginViewModel into one CheckBox per tag inside llTags, and each box
 * carries its tag id as its view tag. On submit, the ids of the checked boxes go to postTags as a
 * JSON body. When the post LiveData emits, the questionFlag preference is set to 1, MineActivity
 * opens and this screen closes. Both observers are registered before getTag starts the load.
 */
package com.renverix.brandCat.ui.login;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renverix.brandCat.R;
import com.renverix.brandCat.app.AppViewModelFactory;
import com.renverix.brandCat.base.BaseActivity;
import com.renverix.brandCat.model.login.TagBean;
import com.renverix.brandCat.ui.login.viewmodel.LoginViewModel;
import com.renverix.brandCat.utils.SPUtils;

/**
 * 完善资料：选择标签后提交，完成后进入首页。
 */
@Route(path = "/login/CompleteInformationActivity")
public class CompleteInformationActivity extends BaseActivity<LoginViewModel> {

    private LinearLayout llTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information);
        viewModel = AppViewModelFactory.getInstance(getApplication()).create(LoginViewModel.class);
        viewModel.injectLifecycleProvider(this);
        llTags = findViewById(R.id.ll_tags);
        viewModel.getGetTagsMsg().observe(this, tags -> {
            // Clearing first keeps a repeated emission from stacking duplicate boxes, and leaves
            // llTags holding only CheckBoxes, which the cast in submit relies on.
            llTags.removeAllViews();
            for (TagBean tag : tags) {
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(tag.getName());
                // The id is stored on the view so submit can read it back without keeping a
                // parallel list.
                checkBox.setTag(tag.getId());
                llTags.addView(checkBox);
            }
        });
        viewModel.getPostTagsMsgTags().observe(this, msg -> {
            SPUtils.getInstance().put("questionFlag", 1);
            ARouter.getInstance().build("/mine/MineActivity").navigation(mContext);
            // Finishing removes this screen from the back stack, so pressing back in MineActivity
            // does not return here.
            finish();
        });
        findViewById(R.id.bt_submit).setOnClickListener(v -> submit());
        viewModel.getTag();
    }

    private void submit() {
        JsonArray tagIds = new JsonArray();
        for (int i = 0; i < llTags.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) llTags.getChildAt(i);
            if (checkBox.isChecked()) {
                // The cast expects getId to have returned an Integer, and the ids keep the order
                // of the boxes.
                tagIds.add((Integer) checkBox.getTag());
            }
        }
        // With nothing checked, only the toast is shown and no request is made.
        if (tagIds.size() == 0) {
            showToast(getString(R.string.choose_tags));
            return;
        }
        // For checked ids 3 and 7 the body is {"tagIds":[3,7]}.
        JsonObject body = new JsonObject();
        body.add("tagIds", tagIds);
        viewModel.postTags(body.toString());
    }
}
