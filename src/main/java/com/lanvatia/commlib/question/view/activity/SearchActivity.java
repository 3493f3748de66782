/*
 * Runs a search screen with two modes: a scroll area of saved search history plus hot-word tags,
 * and a tabbed pager of answer, question and user result fragments. Searches start from the
 * header's right button, a history tag or a hot-word tag. Each of these shows the pager and posts
 * an AnswerSearchEvent carrying the keyword. History is one comma-separated string under the
 * "search_record" preference, with each entry followed by a comma. loadSearchRecords rebuilds the
 * history tags from that string after every change, and clearing the input switches back to
 * history mode.
 */
package com.lanvatia.commlib.question.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.model.AnswerSearchEvent;
import com.lanvatia.commlib.question.view.fragment.AnswerSearchFragment;
import com.lanvatia.commlib.question.view.fragment.QuestionSearchFragment;
import com.lanvatia.commlib.question.view.fragment.UserSearchFragment;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ClickThrottle;
import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.view.adapter.FragmentAdapter;
import com.lanvatia.nflib.widget.flowlayout.FlowLayout;
import com.lanvatia.nflib.widget.flowlayout.FlowTagAdapter;
import com.lanvatia.nflib.widget.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are filled in initViews, which onCreate calls before initData. Callbacks that
 * toggle between mSvSearch and mLlViewpager rely on these fields already being set.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTxtHeaderLeft;
    private TextView mTxtHeaderRight;
    private EditText mEtSearch;
    private ImageView mIvClear;
    private TagFlowLayout mHotTagLayout;
    private TagFlowLayout mRecordTagLayout;
    private TextView mTvRecordDel;
    private ScrollView mSvSearch;
    private LinearLayout mLlViewpager;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        initViews();
        initData();
    }

    private void initHeader() {
        mTxtHeaderLeft = (TextView)findViewById(R.id.txt_header_left);
        mTxtHeaderRight = (TextView)findViewById(R.id.txt_header_right);
        mTxtHeaderLeft.setOnClickListener(this);
        mTxtHeaderRight.setOnClickListener(this);
        Drawable left = ContextCompat.getDrawable(activity,R.mipmap.title_back);
        // The bounds shrink the back icon by 5dp in each dimension. setCompoundDrawables draws
        // with these bounds, not the intrinsic size, so the icon is shown smaller than the
        // resource.
        left.setBounds(0, 0, left.getMinimumWidth()-DensityUtil.dp2px(activity,5), left.getMinimumHeight()-DensityUtil.dp2px(activity,5));
        mTxtHeaderLeft.setCompoundDrawables(left,null,null,null);
    }


    private void initViews() {
        initHeader();
        mEtSearch = (EditText)findViewById(R.id.et_search);
        mIvClear = (ImageView)findViewById(R.id.iv_clear);
        mIvClear.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon only appears while there is text. Emptying the field, by typing
                // or by the clear icon, drops back to history mode and reloads the tags, which can
                // have changed since the last load.
                if (charSequence.length() != 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {//输入为空
                    mIvClear.setVisibility(View.INVISIBLE);
                    mSvSearch.setVisibility(View.VISIBLE);
                    mLlViewpager.setVisibility(View.GONE);
                    loadSearchRecords();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mHotTagLayout = (TagFlowLayout)findViewById(R.id.tag_hot);
        mRecordTagLayout = (TagFlowLayout)findViewById(R.id.tag_record);
        mTvRecordDel = (TextView)findViewById(R.id.tv_record_del);
        mTvRecordDel.setOnClickListener(this);
        mSvSearch = (ScrollView)findViewById(R.id.sv_search);
        mLlViewpager = (LinearLayout)findViewById(R.id.ll_viewpager);
        mTabLayout = (TabLayout)findViewById(R.id.tab);
        mViewPager = (ViewPager)findViewById(R.id.viewpager);

        List<String> titles = new ArrayList<>();
        titles.add("回答");
        titles.add("提问");
        titles.add("用户");
        for (String str : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(str));
        }
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new AnswerSearchFragment());
        fragments.add(new QuestionSearchFragment());
        fragments.add(new UserSearchFragment());
        // The limit equals the page count, so none of the three result pages is destroyed when it
        // goes off screen.
        mViewPager.setOffscreenPageLimit(fragments.size());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // The tabs are bound to the pager here, so selecting a tab and swiping stay in sync;
        // labels come from the adapter's titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The header's left view closes the screen, and the right view acts as the search button.
        if (id == R.id.txt_header_left) {
            finish();
        } else if (id == R.id.txt_header_right) {
            if(ClickThrottle.isRapidClick()){ //防止快速点击
                return;
            }
            String text = mEtSearch.getText().toString().trim();
            // Trimming means input made only of spaces counts as empty. It shows the history area
            // and posts no event.
            if(text.length() == 0){ //搜索为空
                mSvSearch.setVisibility(View.VISIBLE);
                mLlViewpager.setVisibility(View.GONE);
            }else{
                mSvSearch.setVisibility(View.GONE);
                mLlViewpager.setVisibility(View.VISIBLE);
                String contain = AppPrefs.getInstance().getCreativeString("search_record", "");
                // A new term is appended only when the stored string does not already contain it.
                // If ten or more entries exist, the oldest (first) one plus its comma is removed
                // first. For example, "a,…,j," (10 entries) searching "k" becomes "b,…,j,k,", so
                // the count stays at ten.
                if(!contain.contains(text)){
                    String[] s = contain.split(",");
                    if(s.length >= 10){
                        contain = contain.replace(s[0]+",", "");
                    }
                    AppPrefs.getInstance().setCreativeString("search_record",contain + text + "," );
                    loadSearchRecords();
                }
                AnswerSearchEvent event = new AnswerSearchEvent();
                event.keyWord = text;
                // The keyword is broadcast even when it was already in history, so a repeat search
                // still refreshes results.
                EventBusUtils.post(event);
            }
        } else if (id == R.id.iv_clear) {
            // Setting empty text fires onTextChanged, which hides the icon and restores history
            // mode.
            mEtSearch.setText("");
        } else if (id == R.id.tv_record_del) {
            // Clears every stored entry, then rebuilds the tag layout so it shows no records.
            AppPrefs.getInstance().setCreativeString("search_record", "");
            loadSearchRecords();
        }
    }


    private void initData() {
        // History is read locally and shown at once, while hot words arrive later from the network
        // callback.
        loadSearchRecords();
        loadHotWords();
    }

    /*********************************
     * 加载搜索记录
     *********************************/
    private void loadSearchRecords() {
        // Builds the list from the stored string, skipping empty pieces. An empty preference gives
        // an empty list and so no tags. records is captured by each tag's delete listener, which
        // edits it in place.
        final List<String> records = new ArrayList<>();
        final String recordsText = AppPrefs.getInstance().getCreativeString("search_record", "");
        if(!CommonUtils.isEmptyValue(recordsText)){
            String[] s = recordsText.split(",");
            for (int i = 0; i < s.length; i++) {
                if(!CommonUtils.isEmptyValue(s[i])){
                    records.add(s[i]);
                }
            }
        }
        mRecordTagLayout.setAdapter(new FlowTagAdapter<String>(records) {
            @Override
            public View getView(FlowLayout parent, final int position, final String s) {
                View view = View.inflate(activity, R.layout.item_search_record, null);
                TextView tv = (TextView)view.findViewById(R.id.tv_text);
                ImageView iv = (ImageView)view.findViewById(R.id.iv_close);
                FrameLayout layout = (FrameLayout)view.findViewById(R.id.ff_parent);
                tv.setText(s);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes "term," from the stored string, which also drops any other
                        // occurrence of that exact text. It then removes the list item at this
                        // tag's position and asks the adapter to redraw, without a full reload.
                        String replace = AppPrefs.getInstance().getCreativeString("search_record", "").replace(s + ",", "");
                        records.remove(position);
                        mRecordTagLayout.getAdapter().notifyDataChanged();
                        AppPrefs.getInstance().setCreativeString("search_record", replace);
                    }
                });
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Putting the term in the box fires onTextChanged with non-empty text,
                        // which only shows the clear icon. The cursor is then moved to the end of
                        // the text.
                        mEtSearch.setText(s);
                        mEtSearch.setSelection(s.length());
                        mSvSearch.setVisibility(View.GONE);
                        mLlViewpager.setVisibility(View.VISIBLE);
                        AnswerSearchEvent event = new AnswerSearchEvent();
                        event.keyWord = s;
                        EventBusUtils.post(event);
                    }
                });
                return view;
            }
        });
    }

    /*****************************
     * 加载热词
     *****************************/
    private void loadHotWords() {
        // The city code comes from preferences and falls back to UserSession.DEFAULT_CITY_CODE.
        // The result arrives through the callback, which fills the hot-word tag layout.
        ApiClient.searchDefault(AppPrefs.getInstance().getCreativeString("citycode", UserSession.DEFAULT_CITY_CODE), "hot_word_index", "hot_word_type", "", 1, 10, new CachedStringCallback() {
            @Override
            public void onResponse(int i, JSONObject jsonObject, String s, int j) {
                // A first argument of 0 is the only case handled. For any other value the hot-word
                // area keeps whatever it showed before.
                if(i == 0){
                    try {
                        // The response's "list" field is parsed as a JSON array of strings. A
                        // parse failure is caught below and printed, and no adapter is set.
                        final List<String> list = JSONArray.parseArray(jsonObject.getString("list"), String.class);
                        mHotTagLayout.setAdapter(new FlowTagAdapter<String>(list) {
                            @Override
                            public View getView(FlowLayout parent, int position, final String s) {
                                View view = View.inflate(activity, R.layout.item_search_record, null);
                                TextView tv = (TextView)view.findViewById(R.id.tv_text);
                                ImageView iv = (ImageView)view.findViewById(R.id.iv_close);
                                FrameLayout layout = (FrameLayout)view.findViewById(R.id.ff_parent);
                                tv.setText(s);
                                // Hot words reuse the history item layout. INVISIBLE rather than
                                // GONE hides the close icon but keeps its space, so hot tags match
                                // history tags in size.
                                iv.setVisibility(View.INVISIBLE);
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mEtSearch.setText(s);
                                        mEtSearch.setSelection(s.length());
                                        mSvSearch.setVisibility(View.GONE);
                                        mLlViewpager.setVisibility(View.VISIBLE);
                                        AnswerSearchEvent event = new AnswerSearchEvent();
                                        event.keyWord = s;
                                        EventBusUtils.post(event);
                                        // Tapping a hot word also records it in history, with the
                                        // same contains check and ten-entry trimming as the search
                                        // button.
                                        String contain = AppPrefs.getInstance().getCreativeString("search_record", "");
                                        if(!contain.contains(s)){
                                            String[] s1 = contain.split(",");
                                            if(s1.length >= 10){
                                                contain = contain.replace(s1[0]+",", "");
                                            }
                                            AppPrefs.getInstance().setCreativeString("search_record",contain + s + "," );
                                            loadSearchRecords();
                                        }
                                    }
                                });
                                return view;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
