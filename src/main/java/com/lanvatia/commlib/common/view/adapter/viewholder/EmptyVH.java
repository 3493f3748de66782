/*
 * Empty-state row built from empty_layout. One create overload wires the layout's btn_empty to an
 * OnEmptyButtonListener callback; the other leaves the button without a click listener. show()
 * only makes the inner layout visible, and nothing here hides it again.
 */
package com.lanvatia.commlib.common.view.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvatia.commlib.R;

public class EmptyVH extends RecyclerView.ViewHolder {
    private LinearLayout layout;

    public static EmptyVH create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
        return new EmptyVH(view);
    }

    public static EmptyVH create(Context context, ViewGroup parent, final OnEmptyButtonListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.empty_layout, parent, false);
        return new EmptyVH(view, listener);
    }

    public EmptyVH(View itemView, final OnEmptyButtonListener listener) {
        super(itemView);
        layout = itemView.findViewById(R.id.empty_layout);
        // The listener is captured as given, so a null listener makes taps do nothing.
        layout.findViewById(R.id.btn_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onButtonClick();
                }
            }
        });
    }

    public EmptyVH(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.empty_layout);
    }

    public void show(){
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for the empty-state button, invoked on each tap.
     */
    public interface OnEmptyButtonListener{
        void onButtonClick();
    }
}
