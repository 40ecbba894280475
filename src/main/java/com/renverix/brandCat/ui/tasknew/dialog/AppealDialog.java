/*
 * Collects an appeal: a required reason text and up to five picked images, handed to the caller
 * through OnSubmit. imgUrl starts with a placeholder entry at index 0, which the grid draws as the
 * add tile, and real images follow from index 1. Picking is delegated: tapping the tile calls
 * OnSubmit.addImg, and the caller returns each chosen Uri through addImgUrl, which refreshes the
 * shared adapter. The submit callback receives the list with the placeholder still in it.
 */
package com.renverix.brandCat.ui.tasknew.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renverix.brandCat.R;
import com.renverix.brandCat.ui.tasknew.ShowImgActivity;
import com.renverix.brandCat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AppealDialog extends Dialog {
    private Context context;
    /**
     * Index 0 holds the add-tile placeholder and real image Uris follow it, so the real image
     * count is size minus one.
     */
    private List<Uri> imgUrl = new ArrayList<>();
    private ImgAdapter imgAdapter;

    private OnSubmit onSubmit;

    public AppealDialog(Context context) {
        super(context);
        this.context = context;
        // first entry is the placeholder for the "add image" tile
        imgUrl.add(Uri.parse("add"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appeal);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ImageView ivClose = findViewById(R.id.ivClose);
        TextView tvSubmit = findViewById(R.id.tvSubmit);
        EditText etReason = findViewById(R.id.etReason);
        GridView gvImg = findViewById(R.id.gvImg);

        imgAdapter = new ImgAdapter();
        gvImg.setAdapter(imgAdapter);
        ivClose.setOnClickListener(v -> dismiss());
        // The trimmed reason must be non-empty. If it is, the callback (when set) runs and then
        // the dialog closes; otherwise a toast says the reason cannot be empty and the dialog
        // stays open.
        tvSubmit.setOnClickListener(v -> {
            String reason = etReason.getText().toString().trim();
            if (reason.length() > 0) {
                if (onSubmit != null) {
                    // The list still contains the placeholder at index 0, so receivers must skip
                    // that entry.
                    onSubmit.submit(reason, imgUrl);
                }
                dismiss();
            } else {
                ToastUtils.showLong("理由不能为空");
            }
        });

        // Tapping anywhere in the reason area focuses the edit field and raises the soft keyboard.
        LinearLayout llReason=findViewById(R.id.llReason);
        llReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputTips(etReason);
            }
        });
    }

    /**
     * Makes the field focusable in both modes and requests focus before asking the input method
     * service to show the keyboard for it.
     */
    private void showInputTips(EditText et_text) {
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        et_text.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_text, 0);
    }

    /**
     * Appends a picked image after the existing ones and redraws the grid. imgAdapter is created
     * in onCreate, so call this only after the dialog has been shown.
     */
    public void addImgUrl(Uri imgUrlPh) {
        imgUrl.add(imgUrlPh);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * submit delivers the reason and the image list, and addImg asks the host to start picking an
     * image.
     */
    public interface OnSubmit{
        void submit(String reason,List<Uri>img);
        void addImg();
    }

    public void setOnSubmit(OnSubmit onSubmit){
        this.onSubmit=onSubmit;
    }

    public class ImgAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public ImgAdapter(){
            layoutInflater= LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            return imgUrl.size();
        }

        @Override
        public Object getItem(int position) {
            return imgUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_dialog_img1, null);
                holder = new ViewHolder();
                holder.ivImg = convertView.findViewById(R.id.ivImg);
                holder.ivDelete=convertView.findViewById(R.id.ivDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position 0 is the add tile: it gets no delete badge and a fixed icon instead of a
            // loaded Uri.
            if (position==0){
                holder.ivDelete.setVisibility(View.GONE);
                Glide.with(context).load(R.mipmap.icon_addimg).into(holder.ivImg);
            }else{
                holder.ivDelete.setVisibility(View.VISIBLE);
                Glide.with(context).load(imgUrl.get(position)).into(holder.ivImg);
            }

            holder.ivImg.setOnClickListener(v -> {
                // Both tile actions sit inside this check, so with no callback set, taps on any
                // image do nothing.
                if (onSubmit!=null) {
                    if (position==0){
                        // A size below 6 allows one more image. With four real images the size is
                        // 5, so an add is allowed; with five it is 6, and the toast reports the
                        // five-image limit.
                        if (imgUrl.size()<6) {
                            onSubmit.addImg();
                        }else{
                            ToastUtils.showLong("最多只能添加五张图片");
                        }
                    }else {
                        // The preview list drops the placeholder, so the tapped position shifts
                        // down by one. Tapping grid position 2 opens the viewer at index 1.
                        ArrayList<String> imgUlr2=new ArrayList<>();
                        for (int i=1;i<imgUrl.size();i++){
                            imgUlr2.add(imgUrl.get(i).toString());
                        }
                        Intent intent = new Intent(context, ShowImgActivity.class);
                        intent.putStringArrayListExtra("url", imgUlr2);
                        intent.putExtra("pos", (position-1));
                        context.startActivity(intent);
                    }
                }
            });
            // Removes the entry at this row's position and redraws. The badge is hidden on the add
            // tile, so only image rows show a remove control.
            holder.ivDelete.setOnClickListener(v-> {
                imgUrl.remove(position);
                imgAdapter.notifyDataSetChanged();
            });
            return convertView;
        }

        class ViewHolder {
            ImageView ivImg,ivDelete;
        }
    }
}
