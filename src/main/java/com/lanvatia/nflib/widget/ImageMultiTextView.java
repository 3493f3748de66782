/*
 * A read-only row with an optional title icon, a title, a content TextView, a unit label and a
 * "more" arrow. It shares the InputView attribute set with InputView, and each piece is set from
 * the layout attributes when the view is built. Later setters change the title, hint and content.
 * setEditMode switches the content's input type and replaces both text colors with black or gray.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;

/**
 * 编辑控件
 */
public class ImageMultiTextView extends LinearLayout {

    private TextView txtTitle;
    private TextView txtContent;
    /**
     * Used only to resolve colors in setEditMode.
     */
    private Context context;
    private TextView txtUnit;
    private ImageView imgTitle;
    public ImageMultiTextView(Context context) {
        this(context, null);
    }

    public ImageMultiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, with null attributes and style 0 when
     * built from code.
     */
    public ImageMultiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        inflate(context, R.layout.view_image_multi,this);
        //获得这个控件对应的属性。
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.InputView, defStyle, 0);
        // A missing string attribute comes back null, which the TextViews below show as empty
        // text.
        String title= a.getString(R.styleable.InputView_text);
        String content= a.getString(R.styleable.InputView_content_input);
        String hint= a.getString(R.styleable.InputView_hint);
        String unit=a.getString(R.styleable.InputView_unit);
        // Both flags default to true: the content stays enabled and the more arrow is shown.
        boolean isenable=a.getBoolean(R.styleable.InputView_enable,true);
        boolean isvisible=a.getBoolean(R.styleable.InputView_more_visible,true);
        // Color fallbacks are black59 for the content and textgray for the title.
        int color = a.getColor(R.styleable.InputView_color,getResources().getColor(R.color.black59));
        int titlecolor=a.getColor(R.styleable.InputView_titlecolor,getResources().getColor(R.color.textgray));
        Drawable titleImg = a.getDrawable(R.styleable.InputView_title_img);
        // All values must be read before recycle, since the TypedArray cannot be used afterwards.
        a.recycle();
        // 获取TextView
        txtTitle = (TextView) findViewById(R.id.tv_title);
        txtContent = (TextView) findViewById(R.id.tv_content);
        txtUnit = (TextView) findViewById(R.id.tv_unit);
        imgTitle = (ImageView) findViewById(R.id.title_img);
        txtUnit.setText(unit);
        txtContent.setEnabled(isenable);
        // 设置文本
        txtTitle.setText(title);
        txtContent.setText(content);
        txtContent.setHint(hint);
        txtContent.setTextColor(color);
        txtTitle.setTextColor(titlecolor);
        if(isvisible){
            findViewById(R.id.img_more).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.img_more).setVisibility(View.GONE);
        }
        // The icon is shown only when title_img is set; GONE removes its space otherwise.
        if(titleImg != null){
            imgTitle.setVisibility(VISIBLE);
            imgTitle.setImageDrawable(titleImg);
        }else {
            imgTitle.setVisibility(GONE);

        }
    }

    public void setTitle(String title) {
        txtTitle.setText(title);
    }
    public void setHint(String hint) {
        txtContent.setHint(hint);
    }
    public void setContent(String content) {
        txtContent.setText(content);
    }
    public String getContent(){
        return txtContent.getText().toString();
    }

    /**
     * 设置是否为编辑模式
     */
    public void setEditMode(boolean editor, int type) {
        // Either branch overwrites the colors taken from the layout attributes, so the first call
        // replaces them.
        if (editor) {
            txtContent.setInputType(type);
            txtTitle.setTextColor(context.getResources().getColor(R.color.text_black));
            txtContent.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            // TYPE_NULL makes the content non-editable from the keyboard, and gray text marks it
            // read-only.
            txtContent.setInputType(EditorInfo.TYPE_NULL);
            txtTitle.setTextColor(context.getResources().getColor(R.color.text_gray));
            txtContent.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
    }

}
