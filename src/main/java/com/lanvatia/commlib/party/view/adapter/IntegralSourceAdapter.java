/*
 * Binds IntegralSourceBean.ListBean entries into rows that show a name and then either a select
 * icon or a signed, coloured score. Entries with isParent set show the icon and hide the score.
 * Other entries show score, and doublescore overrides it whenever it is non-empty. A negative
 * value is shown as given in Green, and zero or a positive value gets a leading "+" in red. Row
 * views are reused through an IntegralSourceHolder kept in the view's tag.
 */
package com.lanvatia.commlib.party.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.party.model.IntegralSourceBean;
import com.lanvatia.nflib.utils.CommonUtils;

import java.util.List;

public class IntegralSourceAdapter extends BaseAdapter {

    private List<IntegralSourceBean.ListBean> items;

    Context context;

    public IntegralSourceAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (items != null) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        IntegralSourceHolder integralSourceHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_integral_source, null);
            integralSourceHolder = new IntegralSourceHolder();
            integralSourceHolder.nameText = view.findViewById(R.id.tv_source_name);
            integralSourceHolder.scoreText = view.findViewById(R.id.tv_score);
            integralSourceHolder.selectIcon = view.findViewById(R.id.iv_select);
            view.setTag(integralSourceHolder);
        } else {
            integralSourceHolder = (IntegralSourceHolder) view.getTag();
        }


        try {
            IntegralSourceBean.ListBean bean = items.get(i);
            if (bean != null) {
                if (!CommonUtils.isEmptyValue(bean.name)) {
                    integralSourceHolder.nameText.setText(bean.name);
                } else {
                    integralSourceHolder.nameText.setText("");
                }
                // Visibility is set in both branches because a reused view may come from the other
                // kind of row.
                if (bean.isParent) {
                    integralSourceHolder.selectIcon.setVisibility(View.VISIBLE);
                    integralSourceHolder.scoreText.setVisibility(View.GONE);
                } else {
                    try {
                        // The value is parsed only to test its sign; the string itself is
                        // displayed. "-5" shows "-5" in Green, "5" shows "+5" in red, and "0"
                        // shows "+0" in red. A non-numeric string throws NumberFormatException,
                        // which is caught below.
                        if (Double.valueOf(bean.score) < 0) {
                            integralSourceHolder.scoreText.setText("" + bean.score);
                            integralSourceHolder.scoreText.setTextColor(context.getResources().getColor(R.color.Green));
                        } else {
                            integralSourceHolder.scoreText.setText("+" + bean.score);
                            integralSourceHolder.scoreText.setTextColor(context.getResources().getColor(R.color.red));
                        }
                        // When present, doublescore overwrites the text and colour just set, so
                        // score "3" with doublescore "6" shows "+6" in red.
                        if (!CommonUtils.isEmptyValue(bean.doublescore)) {
                            if (Double.valueOf(bean.doublescore) < 0) {
                                integralSourceHolder.scoreText.setText("" + bean.doublescore);
                                integralSourceHolder.scoreText.setTextColor(context.getResources().getColor(R.color.Green));
                            } else {
                                integralSourceHolder.scoreText.setText("+" + bean.doublescore);
                                integralSourceHolder.scoreText.setTextColor(context.getResources().getColor(R.color.red));
                            }
                        }
                    } catch (NumberFormatException e) {
                        // After a caught parse or resource failure the score view keeps whatever
                        // text it already had, because the text is only set after a successful
                        // parse.
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // These lines sit outside the inner try, so they still run after a caught
                    // failure and the score view is made visible either way.
                    integralSourceHolder.selectIcon.setVisibility(View.GONE);
                    integralSourceHolder.scoreText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any other failure while binding is printed, and the view is returned as bound so
            // far.
            e.printStackTrace();
        }
        return view;
    }

    public static class IntegralSourceHolder {
        public View itemView;
        public TextView nameText;
        public ImageView selectIcon;
        public TextView scoreText;
    }
}
