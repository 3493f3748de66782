/*
 * A title bar: both constructors inflate header_title into this LinearLayout and keep references
 * to its left text, title, right text, title icon, second icon, center container and close image.
 * Every other method reads or changes those children. Most setters work on the right-side
 * TextView, showing or hiding it, enabling it, and putting a drawable in its start or end slot.
 * Some setters hide that view when given empty text or a zero resource. Clicks go either to one
 * listener on all children or to separate left and right listeners.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ViewUtils;

/**
 * 标题栏控件s
 */
public class HeaderView extends LinearLayout {

    private Context context;
    private TextView txtLeft; //左侧文本
    private TextView txtTitle; //标题
    /**
     * Public and also returned by getTxtHeaderRight, so callers can change the right view directly
     * as well as through the setters below.
     */
    public TextView txtRight; //右侧文本
    private ImageView imgTitleIcon; //标题旁边的图标
    /**
     * Public; setCloseVisible passes a visibility constant straight to it.
     */
    public ImageView imgClose; //关闭
    private TextView txtSecond;//次右侧图标
    /**
     * Returned by getCenterContainerView so callers can add their own views beside the title.
     */
    private LinearLayout centerContainer;    //标题中的其他控件


    public HeaderView(Context context) {
        super(context, null);
        this.context = context;
        initViews();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The lookups depend on the ids in header_title, and every setter uses these fields, so this
     * must run in each constructor before anything else touches the view.
     */
    private void initViews() {
        inflate(getContext(), R.layout.header_title, this);
        txtLeft = (TextView) findViewById(R.id.txt_header_left);
        txtTitle = (TextView) findViewById(R.id.txt_header_title);
        txtRight = (TextView) findViewById(R.id.txt_header_right);
        imgTitleIcon = (ImageView) findViewById(R.id.img_title_icon);
        txtSecond = (TextView) findViewById(R.id.txt_header_second);
        centerContainer = (LinearLayout) findViewById(R.id.center_container_view);
        imgClose = (ImageView) findViewById(R.id.img_close);
    }

    /**
     * Despite the parameter name, the value goes straight to setTextColor, so it must be a color
     * value such as 0xFF333333, not a color resource id.
     */
    public void setTvRightTextcolor(int resid) {
        txtRight.setTextColor(resid);
    }

    public void setTvRightText(String text) {
        if (CommonUtils.isEmptyValue(text)) {
            // GONE frees the space in the bar, unlike setRightSecondText, which uses INVISIBLE and
            // keeps it.
            txtRight.setVisibility(GONE);
        } else {
            txtRight.setVisibility(VISIBLE);
            txtRight.setText(text);
        }

    }

    public void setTvRightTextLayoutBg(int resid) {
        txtRight.setBackgroundResource(resid);
    }

    /**
     * Gives the same listener to every child except the center container; the listener receives
     * the clicked view and can branch on it.
     */
    public void setAllClickListeners(View.OnClickListener clickListeners) {
        txtLeft.setOnClickListener(clickListeners);
        txtTitle.setOnClickListener(clickListeners);
        txtRight.setOnClickListener(clickListeners);
        txtSecond.setOnClickListener(clickListeners);
        txtRight.setOnClickListener(clickListeners);
        imgTitleIcon.setOnClickListener(clickListeners);
        imgClose.setOnClickListener(clickListeners);
    }

    public void setClickListener(View.OnClickListener clickListeners) {
        setAllClickListeners(clickListeners);
    }

    public void setHeaderClickListener(View.OnClickListener clickListeners) {
        setAllClickListeners(clickListeners);
    }

    public void setAllClickListeners(View.OnClickListener clickListeners, int index) {
        txtLeft.setOnClickListener(clickListeners);
        txtTitle.setOnClickListener(clickListeners);
        txtRight.setOnClickListener(clickListeners);
        txtSecond.setOnClickListener(clickListeners);
        imgTitleIcon.setOnClickListener(clickListeners);
        txtRight.setOnClickListener(clickListeners);
        imgClose.setOnClickListener(clickListeners);
    }

    /**
     * 头部返回处显示关闭
     */
    public void setCloseVisible(int isVisible) {
        // Expects View.VISIBLE, INVISIBLE or GONE.
        imgClose.setVisibility(isVisible);
    }

    public void setTitle(String content) {
        txtTitle.setText(content);
    }

    /**
     * 取出title控件
     */
    public TextView getTitleView() {
        return txtTitle;
    }

    /**
     * 取出title内容
     */
    public String getTitle() {
        // toString flattens any styled text to plain characters.
        return txtTitle.getText().toString();
    }

    /**
     * set title right icon
     *
     * @param icon icon
     */
    public void setTitleRightIcon(int icon) {
        // The icon is made visible before the image is set, so it shows even if the layout starts
        // with it hidden.
        imgTitleIcon.setVisibility(View.VISIBLE);
        imgTitleIcon.setImageResource(icon);
    }

    public void setTitleSize(float size) {
        txtTitle.setTextSize(size);
    }

    public void setLeftIcon(int drawableRes) {
        Drawable img = ContextCompat.getDrawable(getContext(), drawableRes);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here;
        // each side shrinks by 5dp, so a 48 px icon becomes 38 px when dp2px(5) gives 10.
        img.setBounds(0, 0, img.getMinimumWidth() - DensityUtil.dp2px(getContext(), 5), img.getMinimumHeight() - DensityUtil.dp2px(getContext(), 5));
        txtLeft.setCompoundDrawables(img, null, null, null);
    }

    public void setRightIcon(int drawableRes) {
        // A zero resource means remove: hide the view, drop its drawable and disable it so it no
        // longer handles clicks.
        if (drawableRes == 0) {
            txtRight.setVisibility(GONE);
            txtRight.setCompoundDrawables(null, null, null, null);
            txtRight.setEnabled(false);
        } else {
            txtRight.setVisibility(VISIBLE);
            Drawable img = ContextCompat.getDrawable(getContext(), drawableRes);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            // The drawable goes in the start slot, before any text.
            txtRight.setCompoundDrawables(img, null, null, null);
            txtRight.setEnabled(true);
        }
    }

    public void setRightIconInTextRight(int drawableRes) {
        if (drawableRes == 0) {
            txtRight.setVisibility(GONE);
            txtRight.setCompoundDrawables(null, null, null, null);
            txtRight.setEnabled(false);
        } else {
            txtRight.setVisibility(VISIBLE);
            Drawable img = ContextCompat.getDrawable(getContext(), drawableRes);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            // Same as setRightIcon except the drawable goes in the end slot, after the text.
            txtRight.setCompoundDrawables(null, null, img, null);
            txtRight.setEnabled(true);
        }
    }

    public void clearRightText() {
        txtRight.setCompoundDrawables(null, null, null, null);
        txtRight.setText("");
        txtRight.setBackgroundResource(0);
        // setRightIcon(0) finishes the reset by leaving the view GONE and disabled.
        setRightIcon(0);
    }

    /**
     * 得到标题中间容器中的控件
     */
    public LinearLayout getCenterContainerView() {
        return centerContainer;
    }

    public void setRightSelect(boolean select) {
        // Changes only the enabled state; text, icon and visibility stay as they are.
        txtRight.setEnabled(select);
    }

    public TextView getTxtHeaderRight() {
        return txtRight;
    }

    public void setRightIconSmall(int drawableRes) {
        Drawable img = ContextCompat.getDrawable(getContext(), drawableRes);
        // Shrinks the icon by 3dp on each side, which is less than setLeftIcon's 5dp.
        img.setBounds(0, 0, img.getMinimumWidth() - DensityUtil.dp2px(getContext(), 3), img.getMinimumHeight() - DensityUtil.dp2px(getContext(), 3));
        txtRight.setCompoundDrawables(img, null, null, null);
    }

    public void setSecondIcon(int drawableRes) {
        Drawable img = ContextCompat.getDrawable(getContext(), drawableRes);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        txtSecond.setCompoundDrawables(img, null, null, null);
        // The second view stays hidden until an icon is set here.
        txtSecond.setVisibility(View.VISIBLE);
    }

    public void setRightSecondText(String s) {
        if (CommonUtils.isEmptyValue(s)) {
            // INVISIBLE keeps the right view's space in the bar, so the title does not shift.
            txtRight.setVisibility(INVISIBLE);
        } else {
            txtRight.setText(s);
            txtRight.setVisibility(VISIBLE);
            txtRight.setEnabled(true);
            // Styles the right view as a button: white text on the header_right_btn_bg background.
            txtRight.setTextColor(getResources().getColor(R.color.white));
            txtRight.setBackgroundResource(R.drawable.header_right_btn_bg);
        }
    }

    public void setRightTextAndIcon(String s, int resid) {
        // Uses white as the default text color.
        setRightTextAndIcon(s, resid, getResources().getColor(R.color.white));
    }

    public void setRightTextAndIcon(String s, int resid, int color) {
        if (CommonUtils.isEmptyValue(s)) {
            txtRight.setVisibility(INVISIBLE);
        } else {
            txtRight.setText(s);
            txtRight.setVisibility(VISIBLE);
            txtRight.setEnabled(true);
            // resid is loaded only when the text is non-empty, so an empty string never touches
            // it.
            Drawable drawable = getContext().getResources().getDrawable(resid);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            txtRight.setCompoundDrawables(null, null, drawable, null);
            // Adds a 4dp gap between the text and the icon that follows it.
            txtRight.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 4));
            txtRight.setTextColor(color);
            // setTextSize(float) takes sp, so this is 18sp.
            txtRight.setTextSize(18);
        }
    }


    public String getRightSecondText() {
        // Returns whatever text the right view holds, whichever setter put it there.
        return txtRight.getText().toString();
    }

    public void setRightText(String text) {
        txtRight.setText(text);
    }

    public void setRightTextColor(int resid) {
        txtRight.setTextColor(resid);
    }

    public void setLeftOnClickListener(View.OnClickListener clickListener) {
        // A null listener is ignored, so an earlier listener stays attached.
        if (clickListener != null) {
            txtLeft.setOnClickListener(clickListener);
        }
    }

    public void setRightOnClickListener(View.OnClickListener clickListener) {
        if (clickListener != null) {
            txtRight.setOnClickListener(clickListener);
        }
    }

}
