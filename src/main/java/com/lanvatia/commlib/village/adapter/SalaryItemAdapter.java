/*
 * Renders one salary record row in a multi-type list: it claims any SalaryBean whose id is
 * non-empty, inflates item_salary and fills the grant time and real amount text views, so a list
 * can mix it with other SalaryBean delegates such as the total row.
 */
package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.CommonUtils;

public class SalaryItemAdapter implements ItemViewDelegate<SalaryBean> {

    Context context;

    public SalaryItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_salary;
    }

    @Override
    public boolean isForViewType(SalaryBean item, int position) {
        // A bean with an empty id is not claimed here; SalaryTotalAdapter selects beans by
        // salarySum instead.
        return !CommonUtils.isEmptyValue(item.id);
    }

    @Override
    public void convert(ViewHolder holder, SalaryBean salaryBean, int position) {
        TextView txt_time = holder.findView(R.id.txt_time);
        TextView txt_money = holder.findView(R.id.txt_money);
        // An empty grant time shows a fixed failure text instead of a blank cell, while the amount
        // is always set exactly as received.
        if (CommonUtils.isEmptyValue(salaryBean.grantTime)) {
            txt_time.setText("获取时间失败");
        } else {
            txt_time.setText(salaryBean.grantTime);
        }
        txt_money.setText(salaryBean.grantRealMoney);
    }
}
