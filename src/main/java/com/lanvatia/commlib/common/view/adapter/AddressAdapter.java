/*
 * Lists one level of address entries for a picker and shows each row's name in one of two colors.
 * The caller supplies the list through setAddresses. Each row's text field is chosen by the
 * entry's type and its color by its isSelect flag, using two colors resolved once when the adapter
 * is built.
 */
package com.lanvatia.commlib.common.view.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.NfAddress;

import java.util.List;

/**
 * 地址选择适配器
 *
 */

public class AddressAdapter extends BaseAdapter {
    private Activity activity;
    private int normalColor,selectedColor;
    private LayoutInflater inflater;
    private int layoutRes;

    private List<NfAddress.Address> addresses;//每级地址

    public AddressAdapter(Activity activity, int layoutId){
        this.layoutRes=layoutId;
        this.activity=activity;
        inflater=LayoutInflater.from(activity);
        normalColor= ContextCompat.getColor(activity, R.color.black59);
        selectedColor= ContextCompat.getColor(activity, R.color.nf_orangeAA);
    }

    /**
     * Only replaces the reference and does not call notifyDataSetChanged, so the caller must do
     * that for the list to redraw.
     */
    public void setAddresses(List<NfAddress.Address> addresses){
        this.addresses=addresses;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the list view asks for no rows before setAddresses is
        // called.
        if(addresses==null)
            return 0;
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        if(addresses==null)
            return null;
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NfAddress.Address address= addresses.get(i);
        ViewHolder2 viewHolder2;
        if(view==null){
            viewHolder2=new ViewHolder2();
            view=inflater.inflate(layoutRes,null);
            view.setTag(viewHolder2);
        }
        else{
            viewHolder2=(ViewHolder2)view.getTag();
        }
        // The holder comes from the row's tag, but the TextView is looked up again on every bind.
        viewHolder2.nameText=(TextView) view.findViewById(R.id.txt_select_address);

        // Type selects which address field is shown: 1 province, 2 city, 3 area, 4 country, 5
        // village. Any other type leaves the row blank.
        String name="";
        if(address.type==1){
            name=address.province;
        }else if(address.type==2){
            name=address.city;
        }else if(address.type==3){
            name=address.area;
        }else if(address.type==4){
            name=address.country;
        }else if(address.type==5){
            name=address.village;
        }
        viewHolder2.nameText.setText(name);
        if(address.isSelect){//选中
            viewHolder2.nameText.setTextColor(selectedColor);
        }else{
            viewHolder2.nameText.setTextColor(normalColor);
        }


        return view;
    }

    class ViewHolder2{
        public TextView nameText;
    }
}
