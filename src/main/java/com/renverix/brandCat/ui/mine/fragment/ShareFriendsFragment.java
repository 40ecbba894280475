/*
 * Works like a random title picker for the friends share layout. It shows the first TaskTitleBean
 * name, and the change button replaces it with a random name and copies that name to the
 * clipboard. The constructor supplies the list and context. After re-creation through the empty
 * constructor, onCreateView restores the list from the bundle saved in onSaveInstanceState and
 * takes the activity as context. This must happen before initView reads the list.
 */
package com.renverix.brandCat.ui.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renverix.brandCat.R;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.utils.FileUtil;

import java.util.ArrayList;

public class ShareFriendsFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private TextView mShareFriendsText;
    private Button mShareFriendsChangeText;
    /**
     * Needs at least one entry, since initView shows index 0 before any click.
     */
    private ArrayList<TaskTitleBean> mTaskTitleBeanList;

    public ShareFriendsFragment(Context context, ArrayList<TaskTitleBean> list) {
        this.mContext = context;
        this.mTaskTitleBeanList = list;
    }

    // The system re-creates the fragment through this constructor.
    public ShareFriendsFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("taskTitleBeanList", mTaskTitleBeanList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The unchecked cast returns whatever ArrayList onSaveInstanceState stored under the
            // same key.
            mTaskTitleBeanList = (ArrayList<TaskTitleBean>) savedInstanceState.getSerializable("taskTitleBeanList");
            mContext = getActivity();
        }
        View view = inflater.inflate(R.layout.layout_share_wechat_friends, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mShareFriendsText = view.findViewById(R.id.share_friends_text);
        mShareFriendsText.setText(mTaskTitleBeanList.get(0).getName());
        mShareFriendsChangeText = view.findViewById(R.id.share_friends_change_text);
        mShareFriendsChangeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_friends_change_text:
                // The index is the floor of a value in [0, size). For three entries and a draw of
                // 0.5 the product is 1.5, giving index 1. Repeats of the shown title are possible.
                int RandomNumber = (int) (Math.random() * mTaskTitleBeanList.size());//生成一个0~n之间的随机数，包括0，不包括n
                //随机选出来一个作为显示文案
                String titleText = mTaskTitleBeanList.get(RandomNumber).getName();
                mShareFriendsText.setText(titleText);
                FileUtil.copyContentToClipboard(titleText, mContext);
                break;
        }
    }
}
