/*
 * Binds one tile of the inspection upload grid for each required image item. In upload mode, a
 * tile shows either a blurred sample image with an upload prompt, or the image the user already
 * uploaded with a re-upload prompt. In view mode, the tile shows the uploaded image and the
 * requirement text instead. Taps on the upload area are passed to an OnUploadClickListener, and
 * other taps open an image viewer.
 */
package com.lanvatia.commlib.village.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.common.baseadapter.CommonAdapter;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.model.AcceptingCommitModel;
import com.lanvatia.nflib.utils.BlurTransformation;

import java.util.List;

/**
 * 迎检页相机adapter
 */

public class AcceptingCameraAdapter extends CommonAdapter<AcceptingCommitModel.DicImgItem> {

    /**
     * Blurs the sample image shown before anything is uploaded. plainOptions leaves uploaded
     * images sharp, and both fall back to the same placeholder.
     */
    public RequestOptions blurOptions;
    public RequestOptions plainOptions;
    /**
     * Defaults to upload mode. A change only affects rows bound afterwards, so the list must be
     * refreshed after calling setUploadMode.
     */
    private boolean uploadMode = true;
    private OnUploadClickListener uploadClickListener;

    public AcceptingCameraAdapter(Context context, int layoutId, List<AcceptingCommitModel.DicImgItem> datas) {
        super(context, layoutId, datas);
        blurOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.image_holder)
                .transform(new BlurTransformation(context))
                .error(R.mipmap.image_holder);
        plainOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.image_holder)
                .error(R.mipmap.image_holder);
    }

    public void setUploadMode(boolean uploadMode) {
        this.uploadMode = uploadMode;
    }

    /**
     * The listener must be set before the upload area can be tapped, because the click handler
     * calls it without a null check.
     */
    public void setOnItemClickListener(OnUploadClickListener onItemClickListener) {
        this.uploadClickListener = onItemClickListener;
    }


    @Override
    protected void convert(ViewHolder holder, final AcceptingCommitModel.DicImgItem item, int position) {
        ImageView uploadImg = (ImageView) holder.findView(com.lanvatia.commlib.R.id.upload_img);
        ImageView uploadIconImg = (ImageView) holder.findView(com.lanvatia.commlib.R.id.upload_icon_img);
        TextView hintTv = (TextView) holder.findView(com.lanvatia.commlib.R.id.hint_tv);
        LinearLayout uploadLl = (LinearLayout) holder.findView(com.lanvatia.commlib.R.id.upload_ll);
        ImageView blurImg = (ImageView) holder.findView(com.lanvatia.commlib.R.id.blur_img);
        TextView sampleTv = (TextView) holder.findView(com.lanvatia.commlib.R.id.sample_tv);
        FrameLayout uploadFl = (FrameLayout) holder.findView(com.lanvatia.commlib.R.id.upload_frame_fl);
        TextView requireTv = (TextView) holder.findView(com.lanvatia.commlib.R.id.require_tv);

        // Every visibility and the background are set in both branches, because recycled rows may
        // carry the state of the other mode.
        if (uploadMode) {
            requireTv.setVisibility(View.GONE);
            uploadFl.setBackgroundResource(com.lanvatia.commlib.R.mipmap.ic_accepting_bg);
            uploadLl.setVisibility(View.VISIBLE);
            blurImg.setVisibility(View.VISIBLE);
            sampleTv.setVisibility(View.VISIBLE);
            //模式为“我要上传”的情况
            if (item.isUploadImg()) {
                Glide.with(context).load(item.getUploadImgUrl())
                        .apply(plainOptions)
                        .into(uploadImg);
                uploadIconImg.setImageResource(com.lanvatia.commlib.R.mipmap.ic_accepting_reupload);
                hintTv.setText("重新上传");
            } else {
                Glide.with(context).load(item.preImg)
                        .apply(blurOptions)
                        .into(uploadImg);
                uploadIconImg.setImageResource(com.lanvatia.commlib.R.mipmap.ic_accepting_upload);
                hintTv.setText("点击上传");
            }
        } else {

            // View mode shows the item's requirement memo in place of the upload controls and the
            // sample link.
            requireTv.setVisibility(View.VISIBLE);
            requireTv.setText(item.getAttachDicMemo());

            uploadLl.setVisibility(View.GONE);
            blurImg.setVisibility(View.GONE);
            sampleTv.setVisibility(View.GONE);
            Glide.with(context).load(item.getUploadImgUrl())
                    .apply(plainOptions)
                    .into(uploadImg);
            // A resource id of 0 removes the frame background that upload mode sets.
            uploadFl.setBackgroundResource(0);
        }
        // Listeners are set again on every bind so that a recycled view acts on its current item.
        // The sample link shows the sample image together with its memo.
        holder.findView(com.lanvatia.commlib.R.id.sample_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteNavigator.openImageWithText(item.preImg, item.getAttachDicMemo());
            }
        });
        TextView nameTv = (TextView) holder.findView(com.lanvatia.commlib.R.id.name_tv);
        nameTv.setText(item.getAcceptingName());

        holder.findView(com.lanvatia.commlib.R.id.upload_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadClickListener.onUploadClick(item);
            }
        });

        // The whole-tile tap opens the uploaded image only when the item has no sample image and
        // does have an upload URL; otherwise it does nothing.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.preImg)) {
                    return;
                }
                if (TextUtils.isEmpty(item.getUploadImgUrl())) {
                    return;
                }
                RouteNavigator.openImageWithText(item.getUploadImgUrl(), item.getAttachDicMemo());
            }
        });
    }

    public interface OnUploadClickListener {
        void onUploadClick(AcceptingCommitModel.DicImgItem imgItem);
    }
}
