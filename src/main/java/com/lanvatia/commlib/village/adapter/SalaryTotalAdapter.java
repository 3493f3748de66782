/*
 * Renders the summary row of a salary list: it claims any SalaryBean with a non-empty salarySum
 * and writes that sum into the single text view of the item_salary_total layout.
 */
package com.lanvatia.commlib.village.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.SalaryBean;
import com.lanvatia.nflib.common.baseadapter.ItemViewDelegate;
import com.lanvatia.nflib.common.baseadapter.ViewHolder;
import com.lanvatia.nflib.utils.CommonUtils;

public class SalaryTotalAdapter implements ItemViewDelegate<SalaryBean> {
    Context context;

    public SalaryTotalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_salary_total;
    }

    @Override
    public boolean isForViewType(SalaryBean item, int position) {
        // Selection looks only at salarySum, so a bean carrying both an id and a sum also
        // satisfies SalaryItemAdapter; which delegate is used is decided outside this class.
        return !CommonUtils.isEmptyValue(item.salarySum);
    }

    @Override
    public void convert(ViewHolder holder, SalaryBean salaryBean, int position) {
        TextView txt_total_money = holder.findView(R.id.txt_total_money);
        txt_total_money.setText(salaryBean.salarySum);
    }
}
