/*
 * Displays up to three copyable strings, namely a title, a topic and an extended link, each in its
 * own row with a copy button, plus an explanation text with one highlighted stretch. Values come
 * from the four-argument constructor or, after the system re-creates the fragment, from the bundle
 * written in onSaveInstanceState, with the host activity as context. onCreateView runs initView,
 * which fills the texts and wires the buttons, and then initData, which hides rows whose value is
 * null. A button press copies the matching string and then calls the share manager's getWechatApi.
 */
package com.renverix.brandCat.ui.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renverix.brandCat.R;
import com.renverix.brandCat.utils.FileUtil;
import com.renverix.brandCat.utils.WechatShareManager;

public class ShareVideoFragment extends Fragment implements View.OnClickListener {

  private Context mContext;
  /**
   * Any of these may be null; a null value hides its row in initData.
   */
  private String title, topic, wxExtendedLinkUrl;

  private TextView txtTitle, txtTopic, txtExtendedLink, txtText;
  private RelativeLayout mLayoutTitle, mLayoutTopic, mLayoutExtendedLink;
  private Button btnTitle, btnTopic, btnExtendedLink;

  private WechatShareManager wechatShareManager;

  public ShareVideoFragment(Context context, String title, String topic, String wxExtendedLinkUrl) {
    this.mContext = context;
    this.title = title;
    this.topic = topic;
    this.wxExtendedLinkUrl = wxExtendedLinkUrl;
  }

  // The system re-creates the fragment through this constructor.
  public ShareVideoFragment() {
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("title", title);
    outState.putString("topic", topic);
    outState.putString("wxExtendedLinkUrl", wxExtendedLinkUrl);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Bundle.getString returns null for a missing key, so a value that was null when saved comes
    // back null and its row is hidden again.
    if (savedInstanceState != null) {
      title = savedInstanceState.getString("title");
      topic = savedInstanceState.getString("topic");
      wxExtendedLinkUrl = savedInstanceState.getString("wxExtendedLinkUrl");
      mContext = getActivity();
    }
    View view = inflater.inflate(R.layout.layout_share_wechat_video, null);
    initView(view);
    // initData must run after initView, because it changes the visibility of layouts that initView
    // looks up.
    initData();
    return view;
  }

  private void initView(View view) {
    wechatShareManager = WechatShareManager.getInstance(mContext);

    txtTitle = view.findViewById(R.id.text_title);
    txtTopic = view.findViewById(R.id.text_topic);
    txtExtendedLink = view.findViewById(R.id.text_extended_link);

    btnTitle = view.findViewById(R.id.btn_title);
    btnTopic = view.findViewById(R.id.btn_topic);
    btnExtendedLink = view.findViewById(R.id.btn_extended_link);

    txtText = view.findViewById(R.id.share_dialog_explain);

    mLayoutTitle = view.findViewById(R.id.layout_title);
    mLayoutTopic = view.findViewById(R.id.layout_topic);
    mLayoutExtendedLink = view.findViewById(R.id.layout_extended_link);

    txtText.setText(getShareExplainSpannableString());
    txtTitle.setText(title);
    txtTopic.setText(topic);
    txtExtendedLink.setText(wxExtendedLinkUrl);

    btnTitle.setOnClickListener(this);
    btnTopic.setOnClickListener(this);
    btnExtendedLink.setOnClickListener(this);
  }

  private void initData(){
    if (title == null) {
      mLayoutTitle.setVisibility(View.GONE);
    }

    if (topic == null) {
      mLayoutTopic.setVisibility(View.GONE);
    }

    if (wxExtendedLinkUrl == null) {
      mLayoutExtendedLink.setVisibility(View.GONE);
    }

    // The explanation is hidden only when all three values are null; a single present value keeps
    // it visible.
    if (title == null && topic == null && wxExtendedLinkUrl == null) {
      txtText.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_title:
        FileUtil.copyContentToClipboard(title, mContext);
        break;
      case R.id.btn_topic:
        FileUtil.copyContentToClipboard(topic, mContext);
        break;
      case R.id.btn_extended_link:
        FileUtil.copyContentToClipboard(wxExtendedLinkUrl, mContext);
        break;
    }
    // This call sits after the switch, so it follows every click routed here, whichever button was
    // pressed.
    wechatShareManager.getWechatApi();
  }

  private SpannableString getShareExplainSpannableString() {
    String text = mContext.getString(R.string.share_wechat_video_text);
    SpannableString spannableText = new SpannableString(text);

    // 高亮说明文字中的一段（不带下划线）
    spannableText.setSpan(new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(mContext, R.color.edit_color));
        ds.setUnderlineText(false);
      }

      // A press on the span does nothing; only its drawing, colored and without underline, changes
      // the text.
      @Override
      public void onClick(@NonNull View widget) {
      }
    }, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableText;
  }
}
