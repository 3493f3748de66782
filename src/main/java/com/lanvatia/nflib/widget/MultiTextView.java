/*
 * A labelled form row made of a title, an optional red star, content text, an optional unit and a
 * trailing icon. All of it is inflated from one layout and configured from InputView styleable
 * attributes in the constructor. Setters later change the text, hint, weights, click handling and
 * an editable or read-only look.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.CommonUtils;

public class MultiTextView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView redStarView;
    private TextView contentView;
    private TextView unitView;
    private ImageView moreIcon;

    public MultiTextView(Context context) {
        this(context, null);
    }

    public MultiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View.inflate(context, R.layout.lay_multi_view, this);
        // Attributes come from the InputView styleable. Defaults are enabled, star hidden, icon
        // shown, single-line title and both weights 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InputView, defStyle, 0);
        String title = a.getString(R.styleable.InputView_text);
        String content = a.getString(R.styleable.InputView_content_input);
        String hint = a.getString(R.styleable.InputView_hint);
        String unit = a.getString(R.styleable.InputView_unit);
        boolean enable = a.getBoolean(R.styleable.InputView_enable, true);
        boolean starvisible = a.getBoolean(R.styleable.InputView_starvisible, false);
        boolean moreVisible = a.getBoolean(R.styleable.InputView_more_visible, true);
        boolean titleSingleLine = a.getBoolean(R.styleable.InputView_title_singleline, true);
        int textColor = a.getColor(R.styleable.InputView_color, getResources().getColor(R.color.black59));
        int starColor = a.getColor(R.styleable.InputView_starcolor, getResources().getColor(R.color.red));
        int titleColor = a.getColor(R.styleable.InputView_titlecolor, getResources().getColor(R.color.textgray));
        int titleWeight = a.getInt(R.styleable.InputView_title_weight, 0);
        int contentWeight = a.getInt(R.styleable.InputView_content_weight, 0);


        // Recycled once every attribute has been read into locals.
        a.recycle();

        titleView = (TextView) findViewById(R.id.tv_title);
        redStarView = (TextView) findViewById(R.id.tv_redstar);
        contentView = (TextView) findViewById(R.id.tv_content);
        if (starvisible) {
            redStarView.setVisibility(VISIBLE);
            redStarView.setTextColor(starColor);
        } else {
            redStarView.setVisibility(GONE);
        }

        unitView = (TextView) findViewById(R.id.tv_unit);
        moreIcon = (ImageView) findViewById(R.id.img_more);
        // The unit view is shown only for a non-empty unit string.
        if (CommonUtils.isEmptyValue(unit)) {
            unitView.setVisibility(GONE);

        } else {
            unitView.setVisibility(VISIBLE);
            unitView.setText(unit);
        }

        contentView.setEnabled(enable);
        titleView.setText(title);
        titleView.setSingleLine(titleSingleLine);
        contentView.setText(content);
        contentView.setHint(hint);
        contentView.setTextColor(textColor);
        titleView.setTextColor(titleColor);
        // A weight of 0 keeps the layout's own weight; only non-zero values overwrite it.
        if (titleWeight != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.weight = (float) titleWeight;
            }
        }
        if (contentWeight != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.weight = (float) contentWeight;
            }
        }
        if (moreVisible) {
            // img_more is the same view held in moreIcon, looked up again by id.
            findViewById(R.id.img_more).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.img_more).setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMoreVisible(boolean moreVisible) {
        if (moreVisible) {
            findViewById(R.id.img_more).setVisibility(VISIBLE);

        } else {
            findViewById(R.id.img_more).setVisibility(GONE);
        }
    }

    /**
     * 更改右侧的图片
     *
     * @param resId
     */
    public void setRightImage(int resId) {
        if (moreIcon != null) {
            moreIcon.setImageResource(resId);
        }
    }

    /**
     * 右侧的图片的点击事件
     *
     * @param listener
     */
    public void setMoreClickListener(OnClickListener listener) {
        if (moreIcon != null) {
            moreIcon.setOnClickListener(listener);
        }
    }

    /**
     * 整行、内容和右侧图片使用同一个点击事件
     */
    public void setAllClickListeners(OnClickListener listener) {
        // This is the LinearLayout setOnClickListener, so taps on the row itself also reach the
        // listener.
        setOnClickListener(listener);
        contentView.setOnClickListener(listener);
        if (moreIcon != null) {
            moreIcon.setOnClickListener(listener);
        }
    }

    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    /**
     * 设置是否可编辑
     *
     * @param isEdit  是否可编辑
     * @param InpuTyp 输入类型{@link android.text.InputType#TYPE_CLASS_NUMBER}等
     */
    public void setEditable(boolean isEdit, int InpuTyp) {
        // Editable rows take the given input type and black text. Read-only rows use
        // InputType.TYPE_NULL, which stops keyboard input, and grey title and content.
        if (isEdit) {
            contentView.setInputType(InpuTyp);
            titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            contentView.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            contentView.setInputType(InputType.TYPE_NULL);
            titleView.setTextColor(context.getResources().getColor(R.color.text_gray));
            contentView.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
    }

    /**
     * 设置标题占的比重
     *
     * @param weight
     */
    public void setTitleWeight(float weight) {
        // Changes the weight on the existing params object; the new weight shows on the next
        // layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.weight = weight;
    }
}
