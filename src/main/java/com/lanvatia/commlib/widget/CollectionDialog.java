/*
 * Pop-up action menus for collecting, copying and deleting content, each built by its own
 * constructor from a different layout and set of arguments. Every constructor inflates a layout,
 * shows it centred with no background dimming and disables closing by an outside touch, so the
 * full-screen outer layout or a cancel label serves as the way to close it. Action labels start a
 * request through ApiClient or ServiceRequests, treat a response code of 0 as success, show a
 * toast, update a shared preference flag or the caller's list and adapter, and then dismiss. Lists
 * and adapters passed in belong to the caller and are changed in place.
 */
package com.lanvatia.commlib.widget;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.CollectionItemBean;
import com.lanvatia.commlib.common.view.adapter.CollectionListAdapter2;
import com.lanvatia.nflib.api.ApiClient;
import com.lanvatia.nflib.api.ServiceRequests;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.data.CachedStringCallback;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.model.FriendListBean;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.comment.CommentListAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class CollectionDialog extends Dialog {
     /**
      * Only constructors whose layout has these ids set these fields; the others leave them null.
      */
     private TextView collectionText;
    private RelativeLayout collectionLayout;
     private Context context;
 private LayoutInflater inflater;
    private WindowManager.LayoutParams windowParams;

    /**
     * Collect-only menu: the collect label adds the item to the user's collection and records the
     * result in the "collection" preference flag.
     */
    public CollectionDialog(final Context context, final String collectionId, final String sourcetype) {
	    super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_collection, null);
        collectionText = (TextView) rootView.findViewById(R.id.txt_collection);
        collectionLayout = rootView.findViewById(R.id.relative_collection_dialog);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // The window's own attributes are edited and written back; dimAmount 0 leaves the screen
        // behind undimmed, and alpha 1 keeps the dialog fully opaque.
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);
        // The outer layout fills the dialog, so a tap anywhere off the labels closes it, standing
        // in for the outside touch disabled above.
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiClient.addCollection(sourcetype, UserSession.getUserId(), collectionId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {
                        if (code ==0) {
                            ToastUtils.showToast(context, "收藏成功");
                            // The flag is set to true on success and false on failure, so it
                            // reflects only the latest attempt.
                            AppPrefs.getInstance().setCreativeBoolean("collection",true);
                        } else {
                            ToastUtils.showToast(msg);
                            AppPrefs.getInstance().setCreativeBoolean("collection",false);
                        }
                        dismiss();
                    }
                });
            }
        });


    }
    /**
     * Collect-and-copy menu: the same collect request as the first constructor, plus a copy label
     * that puts the given text on the clipboard.
     */
    public CollectionDialog(final Context context, final String collectionId, final String text, final String sourcetype) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_collection_delet, null);
        collectionText = (TextView) rootView.findViewById(R.id.txt_collection);
        collectionLayout = rootView.findViewById(R.id.relative_collection_dialog);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApiClient.addCollection(sourcetype, UserSession.getUserId(), collectionId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {
                        if (code ==0) {
                            ToastUtils.showToast(context, "收藏成功");
                            AppPrefs.getInstance().setCreativeBoolean("collection",true);
                        } else {
                            // Unlike the first constructor, a failure shows the server message but
                            // leaves the "collection" flag unchanged.
                            ToastUtils.showToast(context, msg);
                        }
                        dismiss();
                    }
                });
            }
        });
        TextView copyText = (TextView) rootView.findViewById(R.id.txt_copy);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is trimmed before copying, so leading and trailing whitespace is
                // dropped; a null text would throw here.
                cmb.setText(text.trim());
                ToastUtils.showToast(context, "复制成功");
                dismiss();
            }
        });
    }
    /**
     * Copy-only menu; showPopup is not read, and the int parameter only gives this constructor a
     * signature distinct from the others.
     */
    public CollectionDialog(final Context context, final String text, final int showPopup) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_delet, null);
        collectionLayout = rootView.findViewById(R.id.relative_collection_dialog);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView copyText = (TextView) rootView.findViewById(R.id.txt_copy);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text.trim());
                ToastUtils.showToast(context, "复制成功");
                dismiss();
            }
        });
    }
    /**
     * Delete-and-copy menu for a nested comment: the reused collect label becomes a delete action
     * that removes the comment at position inside the commentList of the list entry at
     * parentPosition.
     */
    public CollectionDialog(final Context context, final String collectionId,
                            final CommentListAdapter adapter, final int position, final List<FriendListBean> list, final int parentPosition, final String text) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_collection_delet, null);
        collectionText = (TextView) rootView.findViewById(R.id.txt_collection);
        final TextView copyText = (TextView) rootView.findViewById(R.id.txt_copy);
        collectionLayout = rootView.findViewById(R.id.relative_collection_dialog);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }

        });
        // The label text is replaced at runtime, so one layout serves both the collect and the
        // delete menus.
        collectionText.setText("删除");
        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceRequests.loadCommentsByUser(UserSession.getUserId(), collectionId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {
                        if (code ==0) {
                            ToastUtils.showToast(context, "删除成功");
                            // Both indexes are checked before removing, so a list that shrank
                            // while the request was running skips the removal instead of throwing;
                            // the adapter is still refreshed either way.
                            if (list.size() > parentPosition) {
                                if (list.get(parentPosition).commentList.size() > position) {
                                    list.get(parentPosition).commentList.remove(position);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, "删除失败");
                        }
                        dismiss();
                    }
                });

            }
        });
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text.trim());
                ToastUtils.showToast(context, "复制成功");
                dismiss();
            }
        });

    }
    /**
     * Delete menu for a flat comment list: the request carries the comment id and its parentId,
     * and on success the entry at position is removed from commentList.
     */
    public CollectionDialog(final Context context,  final  String collectionId, final int position, final List commentList, final String parentId, final BaseAdapter adapter) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_collection, null);
        collectionText = (TextView) rootView.findViewById(R.id.txt_collection);
        collectionLayout = rootView.findViewById(R.id.relative_collection_dialog);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        collectionText.setText("删除");

        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceRequests.loadCommentsByUserAndId(UserSession.getUserId(), collectionId, parentId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {
                        if (code ==0) {
                            ToastUtils.showToast(context, "删除成功");
                            // No bounds check here: position must still index commentList when the
                            // response arrives.
                            commentList.remove(position);
                                adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, "删除失败");
                        }
                        dismiss();
                    }
                });

            }
        });

    }


    /**
     * Delete menu for a collected entry; an empty collectionId is treated as already deleted and
     * closes the dialog without any request.
     */
    public CollectionDialog(final Context context, final String collectionId,final String requestId, final int position, final List<CollectionItemBean.ListBean> list, final CollectionListAdapter2 adapter) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_collection, null);
        collectionText = (TextView) rootView.findViewById(R.id.txt_collection);
        collectionLayout = rootView.findViewById(R.id.relative_collection_dialog);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        collectionText.setText("删除");

        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // TextUtils.isEmpty covers both null and "", so either skips the request.
               if (TextUtils.isEmpty(collectionId)){
                   ToastUtils.showToast("删除失败，该朋友圈已被删除");
                   dismiss();
                   return;
               }
                ServiceRequests.loadCircleTheme(collectionId, UserSession.getUserId(), requestId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {
                        // The catch means a stale position makes remove throw, skipping the
                        // refresh and toast, while the dialog is still dismissed below.
                        try {
                            if (code ==0) {
                                list.remove(position);
                                adapter.notifyDataSetChanged();
                             ToastUtils.showToast(context, "删除成功");
                            } else {
                                ToastUtils.showToast(context, "删除失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismiss();
                    }
                });

            }
        });

    }

    /**
     * Confirm-style delete for one entry of list: cancel closes, and the right label sends a
     * request with the id of the entry at poscition.
     */
    public CollectionDialog(final Context context,  final int poscition,final String requestId, final List<FriendListBean> list, final BaseAdapter adapter) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_delect, null);
        TextView cancelText = (TextView) rootView.findViewById(R.id.txt_cancel);
        TextView rightText = (TextView) rootView.findViewById(R.id.txt_right);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry id is read when the label is tapped, so poscition must index list at
                // that moment.
                ServiceRequests.loadByCircle(list.get(poscition).id, requestId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {
                        // The dialog closes before the result is handled, and success shows no
                        // toast; only the list and adapter change.
                        dismiss();
                        if (code ==0) {
                            list.remove(poscition);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(context, "删除失败");
                        }
                    }
                });



            }
        });

    }
    /**
     * Confirm-style delete for a single bean: success sets the "delectinfo" preference flag and
     * finishes the host screen, so context must be a BaseActivity or the cast throws.
     */
    public CollectionDialog(final Context context,final  String requestId,final FriendListBean friendListBean, final String areaCode) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_delect, null);
        TextView cancelText = (TextView) rootView.findViewById(R.id.txt_cancel);
        TextView rightText = (TextView) rootView.findViewById(R.id.txt_right);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ServiceRequests.loadCircleTheme(friendListBean.id,requestId,areaCode,(StringCallback) new CachedStringCallback(){

                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {

                        // On failure the server's own message is shown; dismiss runs on both
                        // paths, so success calls it twice.
                        if (code ==0){
                            AppPrefs.getInstance().setCreativeBoolean("delectinfo", true);
                            dismiss();
                            ((BaseActivity) context).finish();

                        }else {
                            ToastUtils.showToast(context,msg);
                        }
                        dismiss();


                    }
                });


            }
        });

    }
    /**
     * Same confirm-and-finish flow as the previous constructor, sent through a different request
     * without an area code and with a fixed failure message.
     */
    public CollectionDialog(final Context context, final String requestId, final FriendListBean friendListBean) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_delect, null);
        TextView cancelText = (TextView) rootView.findViewById(R.id.txt_cancel);
        TextView rightText = (TextView) rootView.findViewById(R.id.txt_right);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ServiceRequests.loadByCircle(friendListBean.id, requestId, new CachedStringCallback() {
                    @Override
                    public void onResponse(int code, com.alibaba.fastjson.JSONObject json, String msg, int id) {

                            if (code ==0){
                                AppPrefs.getInstance().setCreativeBoolean("delectinfo", true);
                                dismiss();
                                ((BaseActivity) context).finish();

                            }else {
                                ToastUtils.showToast(context, "删除失败");
                            }
                        dismiss();


                    }
                });


            }
        });

    }
    /**
     * Single "save picture" action that sends a broadcast instead of doing the work itself, so a
     * receiver registered for that action does the saving.
     */
    public CollectionDialog(final Context context, final int action) {
        super(context, R.style.DialogConllect);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.dialog_collection, null);
        collectionText = (TextView) rootView.findViewById(R.id.txt_collection);
        collectionLayout = rootView.findViewById(R.id.relative_collection_dialog);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.dimAmount = 0f;
        windowParams.alpha = 1f;
        getWindow().setAttributes(windowParams);
        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });
        collectionText.setText("保存图片");
        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent=new Intent();
                    // The int is concatenated into the action string, so action 7 sends a
                    // broadcast whose action is "7"; the receiver must register that exact string.
                    intent.setAction(""+action);
                    context.sendBroadcast(intent);
                    dismiss();

            }
        });

    }

}
