/*
 * Full-screen image viewer that pages a ViewPager over the url list from the intent. Each page is
 * a new ImageView filled by Glide, and tapping any page closes the activity. The index label is
 * updated from onPageSelected and once more directly at start, because no page-change callback
 * arrives when the start page is already current, as with pos 0.
 */
package com.renverix.brandCat.ui.tasknew;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.renverix.brandCat.R;

import java.util.ArrayList;

/**
 * 查看图片：extra "url" 为图片地址列表，"pos" 为先显示的一张；左右滑动翻页，点击图片关闭。
 */
public class ShowImgActivity extends AppCompatActivity {

    private ArrayList<String> urls;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        urls = getIntent().getStringArrayListExtra("url");
        // A missing extra becomes an empty list, so getCount and showIndex need no null check.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        tvIndex = findViewById(R.id.tv_index);
        ViewPager vpImg = findViewById(R.id.vp_img);
        vpImg.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are the ImageViews themselves, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowImgActivity.this);
                imageView.setOnClickListener(v -> finish());
                // Glide is tied to the activity, so loads are dropped when it is destroyed.
                Glide.with(ShowImgActivity.this).load(urls.get(position)).into(imageView);
                // The pager only keeps pages near the current one, so a page that comes back is
                // rebuilt and its image loaded again.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vpImg.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int pos = getIntent().getIntExtra("pos", 0);
        vpImg.setCurrentItem(pos, false);
        showIndex(pos);
    }

    private void showIndex(int position) {
        // One-based: position 2 with 5 urls reads 3/5.
        tvIndex.setText((position + 1) + "/" + urls.size());
    }
}
