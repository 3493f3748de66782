/*
 * A labeled input row: a title, an EditText and a unit label inflated from lay_input_view and set
 * up from the InputView attributes. The field is limited to 50 characters by an input filter, and
 * its input type comes from android:inputType. Methods then change the texts, filters, input type,
 * focus and title weight, or return the EditText for direct use. setEditMode switches the field
 * between an editable type and TYPE_NULL, and changes the colors to match.
 */
package com.lanvatia.nflib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.utils.CommonUtils;

/**
 * 编辑控件
 */
public class InputView extends LinearLayout {

    private TextView txtTitle;
    private EditText etContent;
    private Context context;
    private TextView txtUnit;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors pass null attributes and style 0 to this one.
     */
    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        inflate(context, R.layout.lay_input_view,this);
        //获得这个控件对应的属性。
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.InputView, defStyle, 0);
        String title= a.getString(R.styleable.InputView_text);
        String content= a.getString(R.styleable.InputView_content_input);
        String hint= a.getString(R.styleable.InputView_hint);
        String unit=a.getString(R.styleable.InputView_unit);
        boolean isenable=a.getBoolean(R.styleable.InputView_enable,true);
        int color = a.getColor(R.styleable.InputView_color,getResources().getColor(R.color.black59));
        int titlecolor=a.getColor(R.styleable.InputView_titlecolor,getResources().getColor(R.color.textgray));
        // android:inputType is read as a raw flag int, defaulting to plain text input.
        int inputtype=a.getInt(R.styleable.InputView_android_inputType,InputType.TYPE_CLASS_TEXT);
        a.recycle();
        // 获取TextView
        txtTitle = (TextView) findViewById(R.id.tv_title);
        etContent = (EditText) findViewById(R.id.et_content);
        txtUnit = (TextView) findViewById(R.id.tv_unit);
        txtUnit.setText(unit);
        etContent.setText(content);
        etContent.setHint(hint);
        etContent.setTextColor(color);
        etContent.setEnabled(isenable);
        InputFilter[] filters = new InputFilter[1];
        // This filter array is the only length limit; setFilters below replaces it, so a caller
        // who wants to keep the 50-character limit must include a LengthFilter.
        filters[0] = new InputFilter.LengthFilter(50);
        etContent.setFilters(filters);
        etContent.setInputType(inputtype);
        // 设置文本
        txtTitle.setText(title);
        txtTitle.setTextColor(titlecolor);
    }

    public void reset(){
    }
    public void setUnit(String unit){
        txtUnit.setText(unit);
    }
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    public void setHint(String hint) {
        etContent.setHint(hint);
    }

    /**
     * When the content is non-empty the cursor moves to the end, so typing continues after the
     * existing text.
     */
    public void setContent(String content) {
        etContent.setText(content);
        if (!CommonUtils.isEmptyValue(content))
            etContent.setSelection(etContent.getText().length());
    }

    public void setKeyListener(final KeyListener keyListener) {
        // Replaces the field's key listener; passing null makes the EditText stop accepting typed
        // input.
        etContent.setKeyListener(keyListener);
    }

    public String getContent() {
        return etContent.getText().toString();
    }
    public EditText getEditText(){
        // Returns the same EditText as getEdit.
        return etContent;
    }

    /**
     * 设置是否为编辑模式
     */
    public void setEditMode(boolean editor, int type) {
        if (editor) {
            etContent.setInputType(type);
            txtTitle.setTextColor(context.getResources().getColor(R.color.text_black));
            etContent.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            etContent.setInputType(EditorInfo.TYPE_NULL);
            txtTitle.setTextColor(context.getResources().getColor(R.color.text_gray));
            etContent.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
    }

    public void setEtEnable(boolean isenable){
        etContent.setEnabled(isenable);
    }

    public EditText getEdit(){
        return etContent;
    }

    /**
     *动态改变编辑框的输入类型
     */
    public void setInputType(int inputtype){
        etContent.setInputType(inputtype);
    }
    public void setFilters(InputFilter[] filters){
        etContent.setFilters(filters);
    }
    /**
     * 设置输入框获取焦点
     */
    public void requestEditFocus(){
        // Focusable flags are set first because requestFocus does nothing on a view that cannot
        // take focus.
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        etContent.findFocus();
    }

    /**
     * 动态改变标题的宽
     * @param weight 权重
     */
    public void setTitleWeight(int weight){
        // The cast needs the title to sit directly in a LinearLayout; the weight is changed in
        // place and applies at the next layout pass.
        LinearLayout.LayoutParams params= (LayoutParams) txtTitle.getLayoutParams();
        params.weight=weight;
    }
}
