/*
 * Shows income-and-expense groups, each with a name, a total and a non-scrolling nested list of
 * entries drawn by PovertyIncomeAdapter. Tapping an entry opens a numeric input dialog prefilled
 * with its amount. Confirming writes the text back into that entry and calls the listener given to
 * setConfirmListener, which is how the host learns of the edit. Each group's total is recomputed
 * from its entries' amounts whenever the group row is bound, so a new total appears only after the
 * host rebinds the row.
 */
package com.lanvatia.poverty.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.CommonUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.MoneyInputFilter;
import com.lanvatia.nflib.widget.MessageDialog;
import com.lanvatia.nflib.widget.NoScrollListView;
import com.lanvatia.poverty.R;
import com.lanvatia.poverty.model.PovertyIncomeBean;

import java.util.List;

public class PovertyIncomeParentAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference. Binding writes each group's recomputed total back into these items.
     */
    public List<PovertyIncomeBean.StatisticslistBean> statistics;
    Context context;

    public PovertyIncomeParentAdapter(List<PovertyIncomeBean.StatisticslistBean> statistics, Context context) {
        this.statistics = statistics;
        this.context = context;
    }
    /**
     * Optional, and called with no arguments after an amount is stored. It must be set before the
     * user taps an entry to be notified.
     */
    MessageDialog.YesClickListener confirmListener;

    public void setConfirmListener(MessageDialog.YesClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incomeparent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PovertyIncomeBean.StatisticslistBean item = statistics.get(position);
        // A new child adapter is built on every bind over the group's own child list, so edits to
        // childBean.money show when the row rebinds.
        PovertyIncomeAdapter adapter = new PovertyIncomeAdapter(item.child, context);
        viewHolder.childList.setAdapter(adapter);


        viewHolder.childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (item != null && item.child != null) {
                    try {
                        final PovertyIncomeBean.StatisticslistBean.ChildBean childBean = item.child.get(position);
                        final MessageDialog dialog = new MessageDialog(context, MessageDialog.STYLE_INPUT);
                        dialog.setTitle("收支记录");
                        dialog.setMessage(childBean.childname);
                        // MoneyInputFilter is combined with a cap of 9 characters on the typed
                        // amount.
                        dialog.setFilters(new InputFilter[]{new MoneyInputFilter(),new InputFilter.LengthFilter(9)});
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        dialog.setInputText(childBean.money);
                        dialog.setYesButton("确定", new MessageDialog.YesClickListener() {
                            @Override
                            public void onYesClick() {
                                // Empty input only shows a toast and leaves the entry's money
                                // unchanged.
                                if (CommonUtils.isEmptyValue(dialog.getInputText())) {
                                    ToastUtils2.showToast("请输入金额");
                                    return;
                                }
                                // The amount is stored as the typed text and parsed only when the
                                // group total is summed.
                                childBean.money = dialog.getInputText();
                                if (confirmListener != null) {
                                    confirmListener.onYesClick();
                                }

                            }
                        });
                        // The keyboard is requested from the show listener so that the dialog
                        // window is already displayed.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.showKeyboard();
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        viewHolder.parentName.setText(item.parentname);
        try {
            // Blank amounts are skipped and unparsable ones count as zero. For example, children
            // "12.5", "", "abc" and "7.5" give 20.0.
            if (item.child != null) {
                double parentMoney = 0;
                for (PovertyIncomeBean.StatisticslistBean.ChildBean childBean : item.child) {
                    if (!CommonUtils.isEmptyValue(childBean.money)) {
                        try {
                            parentMoney += Double.valueOf(childBean.money);
                        } catch (NumberFormatException e) {
                            // an unparsable amount counts as zero
                        }
                    }
                }
                // Written only when child is non-null, so a group without children keeps whatever
                // money it already held.
                item.money = parentMoney;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly zero prints "0.00元". Other totals use double's own string form, for example 20.0
        // gives "20.0元".
        if (item.money == 0) {
            viewHolder.parentMoney.setText("0.00元");
        } else {
            viewHolder.parentMoney.setText(item.money + "元");
        }

    }

    @Override
    public int getItemCount() {
        // statistics has no null check, so the constructor must receive a non-null list.
        return statistics.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView parentName;
        public TextView parentMoney;
        public NoScrollListView childList;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;

            parentName = (TextView) itemView.findViewById(R.id.tv_parentName);
            parentMoney = (TextView) itemView.findViewById(R.id.tv_parentMoney);
            childList = (NoScrollListView) itemView.findViewById(R.id.list);
        }
    }
}
