/*
 * Shows one title from a list of TaskTitleBean entries. Each press of the change button swaps in a
 * randomly chosen title and copies it to the clipboard. The list and context come from the
 * two-argument constructor. When the system re-creates the fragment through the empty constructor,
 * onCreateView reads the list back from the bundle that onSaveInstanceState wrote, and uses the
 * host activity as the context. initView shows the first entry right away, so the list must be in
 * place before it runs.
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

public class ShareCircleFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private TextView mShareCircleText;
    private Button mShareCircleChangeText;

    /**
     * Must hold at least one entry, because initView reads index 0 and an empty list throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<TaskTitleBean> mTaskTitleBeanList;

    public ShareCircleFragment(Context context, ArrayList<TaskTitleBean> taskTitleBeanList) {
        this.mContext = context;
        this.mTaskTitleBeanList = taskTitleBeanList;
    }

    // The system re-creates the fragment through this constructor.
    public ShareCircleFragment() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateView, or the list comes back null after
        // re-creation.
        outState.putSerializable("taskTitleBeanList", mTaskTitleBeanList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTaskTitleBeanList = (ArrayList<TaskTitleBean>) savedInstanceState.getSerializable("taskTitleBeanList");
            mContext = getActivity();
        }
        View view = inflater.inflate(R.layout.layout_share_wechat_circle, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mShareCircleText = view.findViewById(R.id.share_circle_text);
        mShareCircleText.setText(mTaskTitleBeanList.get(0).getName());
        mShareCircleChangeText = view.findViewById(R.id.share_circle_change_text);
        mShareCircleChangeText.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_circle_change_text:
                // Math.random() returns a value in [0, 1), so the truncated product runs from 0 to
                // size minus 1. For size 5 and a draw of 0.93 it gives 4.65, cast to 4. The title
                // already on screen can be picked again.
                int RandomNumber = (int) (Math.random() * mTaskTitleBeanList.size());//生成一个0~n之间的随机数，包括0，不包括n
                //随机选出来一个作为显示文案
                String titleText = mTaskTitleBeanList.get(RandomNumber).getName();
                mShareCircleText.setText(titleText);
                FileUtil.copyContentToClipboard(titleText, mContext);
                break;
        }
    }
}
