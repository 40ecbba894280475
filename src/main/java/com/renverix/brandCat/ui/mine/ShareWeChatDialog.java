/*
 * Offers three ways to share through WeChat, as tabs backed by a ViewPager2, and tells the hosting
 * activity whether the user closed the dialog or pressed publish. The share values come through
 * the constructor, survive recreation through onSaveInstanceState and onCreateDialog, and go to
 * the three page fragments when initData builds them. The host activity must implement
 * PublishToWeChatListener, since onCreateDialog casts it unchecked and both buttons call it.
 * Publishing only calls getWechatApi on the shared WechatShareManager before reporting result 1.
 */
package com.renverix.brandCat.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renverix.brandCat.R;
import com.renverix.brandCat.model.task.TaskTitleBean;
import com.renverix.brandCat.ui.mine.fragment.ShareCircleFragment;
import com.renverix.brandCat.ui.mine.fragment.ShareFriendsFragment;
import com.renverix.brandCat.ui.mine.fragment.ShareVideoFragment;
import com.renverix.brandCat.utils.WechatShareManager;

import java.util.ArrayList;

public class ShareWeChatDialog extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private TabLayout mTabLayout;
    private ViewPager2 mViewPager;

    private ImageView mCloseDialog;
    private Button mPublishToWeChat;

    private ShareVideoFragment mShareVideo;
    private ShareCircleFragment mShareCircle;
    private ShareFriendsFragment mShareFriends;

    /**
     * title, topic and wxExtendedLinkUrl are passed only to the ShareVideoFragment page.
     */
    private String title;
    private String topic;
    private String wxExtendedLinkUrl;
    /**
     * Shared by the ShareCircleFragment and ShareFriendsFragment pages. It is saved as a
     * Serializable, so TaskTitleBean must be Serializable for the saved state to be written.
     */
    private ArrayList<TaskTitleBean> mTaskTitleBeanList;

    private PublishToWeChatListener publishToWeChatListener;

    private WechatShareManager wechatShareManager;

    public ShareWeChatDialog(Context context, String title, String topic,
                             String wxExtendedLinkUrl, ArrayList<TaskTitleBean> taskTitleBeanList) {
        this.mContext = context;
        this.title = title;
        this.topic = topic;
        this.wxExtendedLinkUrl = wxExtendedLinkUrl;
        this.mTaskTitleBeanList = taskTitleBeanList;
    }

    // The system re-creates the fragment through this constructor.
    public ShareWeChatDialog() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("topic", topic);
        outState.putString("wxExtendedLinkUrl", wxExtendedLinkUrl);
        outState.putSerializable("taskTitleBeanList", mTaskTitleBeanList);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            topic = savedInstanceState.getString("topic");
            wxExtendedLinkUrl = savedInstanceState.getString("wxExtendedLinkUrl");
            mTaskTitleBeanList = (ArrayList<TaskTitleBean>) savedInstanceState.getSerializable("taskTitleBeanList");
            mContext = getActivity();
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_share_wechat_dialog, null);
        mTabLayout = view.findViewById(R.id.table_layout_share);
        mViewPager = view.findViewById(R.id.viewpager_share);
        mCloseDialog = view.findViewById(R.id.close_share_wechat_dialog);
        mPublishToWeChat = view.findViewById(R.id.publish_to_wechat);
        // Read before initData and initClickEvent, so both buttons have a listener to call.
        publishToWeChatListener= (PublishToWeChatListener) getActivity();
        initData();
        initClickEvent(view);
        AlertDialog.Builder body = new AlertDialog.Builder(getActivity());
        body.setView(view);
        AlertDialog dialog = body.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void initData() {
        // 获取微信的接口
        wechatShareManager = WechatShareManager.getInstance(mContext);
        // The three pages are created once per onCreateDialog, and the adapter hands out these
        // same instances. Each position therefore maps to one fixed fragment object.
        mShareVideo = new ShareVideoFragment(mContext,title,topic,wxExtendedLinkUrl);
        mShareCircle = new ShareCircleFragment(mContext, mTaskTitleBeanList);
        mShareFriends = new ShareFriendsFragment(mContext, mTaskTitleBeanList);

        // 设置分页面
        mViewPager.setAdapter(new FragmentStateAdapter(getActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Any position other than 0 or 1 falls to the friends page. With getItemCount
                // fixed at 3, that is only position 2.
                switch (position) {
                    case 0:
                        return mShareVideo;
                    case 1:
                        return mShareCircle;
                    default:
                        return mShareFriends;
                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // 设置顶部Tab
        new TabLayoutMediator(mTabLayout, mViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                switch (position) {
                    case 0:
                        tab.setText("微信视频号");
                        break;
                    case 1:
                        tab.setText("朋友圈");
                        break;
                    case 2:
                        tab.setText("微信好友");
                        break;
                }

            }
        }).attach();
    }

    /**
     * 弹窗的点击事件
     */
    private void initClickEvent(View view) {
        mCloseDialog.setOnClickListener(this);
        mPublishToWeChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing reports 0 after dismissing, while publishing reports 1 before dismissing.
            // The activity tells the two apart only by this number.
            case R.id.close_share_wechat_dialog:
                // 关闭弹窗
                getDialog().dismiss();
                publishToWeChatListener.onPublishToWeChatCompleted(0);
                break;
            case R.id.publish_to_wechat:
                // The return value of getWechatApi is discarded here.
                wechatShareManager.getWechatApi();
                publishToWeChatListener.onPublishToWeChatCompleted(1);
                getDialog().dismiss();
                break;
        }
    }
    // 弹窗结果的监听器
    public interface PublishToWeChatListener {
        void onPublishToWeChatCompleted(int result);
    }
}
