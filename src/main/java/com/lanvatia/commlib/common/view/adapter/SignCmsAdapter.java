/*
 * Renders check-in share cards from a list of CMSinfoben records. Each card combines the record's
 * title and cover image with the signed-in user's profile values from UserSession and the streak
 * count held in SignMainActivity.continueCount. An edit text and a cover URL set from outside
 * override every record's title and image on the next bind. The one click listener passed in
 * handles taps on the image, close, title and edit views; the next icon rotates the list and the
 * share icon switches the card to its share look before calling that same listener. Each bind
 * records its container view and record as the current ones, read back through getCurrentView and
 * getCurrentBean.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.signclock.view.activity.SignMainActivity;
import com.lanvatia.commlib.village.model.CMSinfoben;
import com.lanvatia.nflib.common.AnalyticsEvents;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.ResourceUtils;
import com.lanvatia.nflib.utils.ScreenUtils2;

import java.text.DecimalFormat;
import java.util.List;

public class SignCmsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CMSinfoben> items;
    private View.OnClickListener clickListener;
    private String subtitle;
    private int itemWidth;
    private String coverUrl;
    private String editText;
    private String type;

    /**
     * Only a non-empty URL triggers a rebind; storing an empty one leaves the shown image in place
     * until some other refresh.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        if (!CommonUtils.isEmptyValue(coverUrl)) {
            notifyDataSetChanged();
        }
    }

    /**
     * No notify is sent here; onRefreshClick calls this just before its own notifyDataSetChanged,
     * which applies the change.
     */
    public void clearCoverUrl() {
        this.coverUrl = "";
    }

    /**
     * As with the cover URL, only a non-empty text forces a rebind.
     */
    public void setEditText(String editText) {
        this.editText = editText;
        if (!CommonUtils.isEmptyValue(editText)) {
            notifyDataSetChanged();
        }
    }

    /**
     * No notify is sent; the cleared text shows only after the next rebind.
     */
    public void clearEditText() {
        this.editText = "";
    }

    public String getEditText() {
        return editText;
    }

    public CMSinfoben getCurrentBean() {
        return currentBean;
    }

    /**
     * These hold whatever was bound last, which is not necessarily the card on screen, since every
     * onBindViewHolder call overwrites them.
     */
    private CMSinfoben currentBean;
    private View currentView;

    public View getCurrentView() {
        return currentView;
    }

    public SignCmsAdapter(Context context, List<CMSinfoben> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's layout_ attributes in the XML are
        // not applied against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sign_cms, null, false);
        // The width is recomputed on every holder creation as the screen width minus twice dim64;
        // for example, 1080 px with dim64 at 100 px gives 880.
        itemWidth = (int) (ScreenUtils2.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dim64) * 2);
        return new SignCmsViewHolder(view);
    }

    /**
     * Margins change only when the view's params support them, otherwise nothing happens;
     * requestLayout makes the new margins take effect.
     */
    public static void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SignCmsViewHolder viewHolder = (SignCmsViewHolder) holder;
        final CMSinfoben item = items.get(position);


        viewHolder.nameText.setText(UserSession.getNickname());

        // The address line shows the hometown name followed by a fixed suffix, or is hidden when
        // no hometown name is set.
        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(UserSession.getHomeTownName())) {
            viewHolder.addressText.setText(UserSession.getHomeTownName() + "的APP");

            viewHolder.addressText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.addressText.setVisibility(View.GONE);
        }
        // Only one identity label shows: the info-applied label wins over the manager label, and
        // the line is hidden when neither holds.
        if (UserSession.isInfoApplied()) {
            viewHolder.identityText.setVisibility(View.VISIBLE);
            viewHolder.identityText.setText("信息员");
        } else if (UserSession.hasManagerArea()) {
            viewHolder.identityText.setVisibility(View.VISIBLE);
            viewHolder.identityText.setText("管理员");
        } else {
            viewHolder.identityText.setVisibility(View.GONE);
        }

        // editText is adapter-wide, so a non-empty value replaces the title of whichever record is
        // bound.
        if (!CommonUtils.isEmptyValue(editText)) {
            viewHolder.title.setText(editText);

        } else {
            viewHolder.title.setText(item.title);

        }
        viewHolder.logoImage.setImageResource(ResourceUtils.getResourceId("app_logo"));
        viewHolder.dayText.setText(DateUtils.getCurrentDate());
        int qrImageId = ResourceUtils.getResourceId("app_2code");
        viewHolder.qrImage.setImageResource(qrImageId);
        // The streak comes from a static field on SignMainActivity, so it shows whatever value
        // that field holds at bind time.
        viewHolder.continueCountText.setText("" + SignMainActivity.continueCount);

        viewHolder.activeText.setText(formatCount(UserSession.getActiveNumber()));

        viewHolder.fanText.setText(formatCount(UserSession.getFansNumber()));

        // A set coverUrl takes precedence over the record's first coverimg. When neither exists,
        // the image view is not touched and may keep an earlier picture.
        if (!CommonUtils.isEmptyValue(coverUrl)) {
                ImageLoader2.loadUrl(coverUrl, context, viewHolder.adImage);
        } else if (item.coverimg != null && item.coverimg.size() > 0) {
            ImageLoader2.loadThumb600WithHolder(context, item.coverimg.get(0), viewHolder.adImage);

        }
        ImageLoader2.loadAvatar(context, UserSession.getHeadImg(), viewHolder.photoImage);

        // The image always receives the listener, even null, which clears a previous one. The
        // other views get listeners only when one exists, because the next and share handlers call
        // clickListener directly.
        viewHolder.adImage.setOnClickListener(clickListener);
        if (null != clickListener) {
            viewHolder.closeIcon.setOnClickListener(clickListener);
            viewHolder.nextIcon.setOnClickListener(v -> {
                onRefreshClick(v);
            });
            viewHolder.shareIcon.setOnClickListener(v -> {
                onContinueClick(viewHolder, v);
            });
            viewHolder.title.setOnClickListener(clickListener);
            viewHolder.editButton.setOnClickListener(clickListener);

        }
        // Overwritten on each bind, so only the most recently bound holder and record are kept.
        currentView = viewHolder.container;
        currentBean = item;
    }

    /**
     * Dropping both overrides first means the rebind shows the newly first record's own title and
     * image.
     */
    private void onRefreshClick(View view) {
        if (items.size() > 0) {
            clearEditText();
            clearCoverUrl();
            // Rotates the first record to the end, so [A, B, C] becomes [B, C, A].
            CMSinfoben bean = items.remove(0);
            items.add(bean);
            notifyDataSetChanged();
            AnalyticsEvents.onEventWithName("sign_refresh", "签到活动刷新");
            // With a single record the rotation changes nothing visible, so the listener is called
            // with the next icon view to let the caller handle it.
            if (items.size() == 1) {//当只有一条数据时
                clickListener.onClick(view);
            }
        }
    }

    /**
     * Switches this holder to its share look before notifying the listener; onBindViewHolder does
     * not set these four views' visibility.
     */
    private void onContinueClick(SignCmsViewHolder viewHolder, View view) {
        viewHolder.qrImage.setVisibility(View.VISIBLE);
        viewHolder.tipText.setVisibility(View.VISIBLE);
        viewHolder.editButton.setVisibility(View.GONE);
        viewHolder.takePhotoIcon.setVisibility(View.GONE);
        clickListener.onClick(view);
    }

    /**
     * Counts below 10000 are shown as plain numbers, including negative ones. Larger counts are
     * divided by 10000 and suffixed with 万, so 12345 becomes "1.2万" and 20000 becomes "2万".
     */
    private String formatCount(int count) {
        if (count < 10000) {
            return "" + count;
        } else {
            // "#.#" keeps at most one decimal and drops a trailing zero.
            DecimalFormat df = new DecimalFormat("#.#");
            return df.format(count / 10000F) + "万";
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items rather than throwing.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }

    }

    public void setSubtitle(String mSubtitle) {
        this.subtitle = mSubtitle;
    }


    /**
     * The nested class is static, so the holder keeps no reference to the adapter and only caches
     * view lookups.
     */
    private static class SignCmsViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView adImage;
        public CardView card;
        public RelativeLayout cardRow;
        public CardView imageCard;
        public TextView editButton;
        public View container;
        private TextView nameText, addressText, continueCountText, identityText, dayText, fanText, activeText, tipText;
        private RoundedImageView photoImage;
        private ImageView qrImage, logoImage, closeIcon, shareIcon, nextIcon, takePhotoIcon;

        public SignCmsViewHolder(final View view) {
            super(view);
            title = view.findViewById(R.id.tv_content);
            adImage = view.findViewById(R.id.iv_ad_img);
            imageCard = view.findViewById(R.id.rl_img);
            takePhotoIcon = view.findViewById(R.id.iv_takephoto);

            cardRow = view.findViewById(R.id.rl_card);

            photoImage = view.findViewById(R.id.iv_photo);
            card = view.findViewById(R.id.card);
            nameText = view.findViewById(R.id.tv_name);

            closeIcon = view.findViewById(R.id.iv_close);
            shareIcon = view.findViewById(R.id.iv_shareActivity);
            nextIcon = view.findViewById(R.id.iv_next);
            addressText = view.findViewById(R.id.tv_address);
            logoImage = view.findViewById(R.id.iv_logo);
            qrImage = view.findViewById(R.id.iv_erweima);
            dayText = view.findViewById(R.id.tv_time_day);
            continueCountText = view.findViewById(R.id.tv_continue_count);
            editButton = view.findViewById(R.id.ll_edit);
            identityText = view.findViewById(R.id.tv_identity);
            fanText = view.findViewById(R.id.tv_fan);
            activeText = view.findViewById(R.id.tv_active);
            container = view.findViewById(R.id.fl_container);
            tipText = view.findViewById(R.id.tv_tip);
        }
    }

}
