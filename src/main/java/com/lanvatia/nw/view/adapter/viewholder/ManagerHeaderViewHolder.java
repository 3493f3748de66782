/*
 * The header row of the manager page: avatar, register and active counts, and shortcuts to the
 * work log and to posting an announcement. Click handlers are wired once in the constructor
 * because they don't use the model. bind only reloads the avatar and the two count texts from a
 * ManagerHeaderObject. The constructor's context must be an Activity, because the announcement
 * handler casts it to one.
 */
package com.lanvatia.nw.view.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanvatia.commlib.village.navigation.VillageNavigator;
import com.lanvatia.nflib.common.RouteNavigator;
import com.lanvatia.nflib.data.AppConfig;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppPrefs;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nw.R;
import com.lanvatia.nw.model.ManagerModel;
import com.lanvatia.nw.model.object.ManagerHeaderObject;
import com.lanvatia.nw.view.adapter.ManagerAdapter;

public class ManagerHeaderViewHolder extends ManagerAdapter.ViewHolder {
    private final RoundedImageView faceView;
    private final TextView registerCountView;
    private final TextView activeCountView;
    private final TextView logReviewView;
    private final TextView postAnnounceView;

    public ManagerHeaderViewHolder(final Context context, View view) {
        super(view);
        faceView = view.findViewById(R.id.img_user_face);
        registerCountView = view.findViewById(R.id.tv_register_count);
        activeCountView = view.findViewById(R.id.tv_active_count);
        logReviewView = view.findViewById(R.id.tv_log_review);
        postAnnounceView = view.findViewById(R.id.tv_post_announcement);

        View modifyFaceView = view.findViewById(R.id.tv_modify_face);
        modifyFaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        logReviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the work-log list. The area code is read from the "manager_area_code"
                // preference, with a fixed default passed in, when the tap happens.
                RouteNavigator.openNews("gongzuorizhi",false, AppPrefs.getManagerAreaType()
                        , AppPrefs.getInstance().getCreativeString("manager_area_code","430900000000"),true,"0");
            }
        });

        postAnnounceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the work-log shortcut, an empty stored code here falls back to the
                // session's area id.
                String areacode = AppPrefs.getInstance().getCreativeString("manager_area_code", "");
                areacode= TextUtils.isEmpty(areacode)?UserSession.getAreaId():areacode;
                // The cast throws ClassCastException if the holder was built with a context that
                // is not an Activity.
                VillageNavigator.openPutAssetSupportWithWebsiteAndArea((Activity)context,"获取栏目", AppConfig.WEBSITE,"zuixinggonggao", areacode);
            }
        });
    }

    @Override
    protected void bind(Context context, ManagerModel model) {
        ManagerHeaderObject obj = (ManagerHeaderObject) model;
        // An empty URL loads the bundled default face. image_url must not be null, since isEmpty
        // is called on it.
        if (obj.image_url.isEmpty()) {
            ImageLoader2.loadResId(R.mipmap.default_face_man, context, faceView);
        } else {
            ImageLoader2.loadUrlDirect(obj.image_url, context, faceView);
        }
        // The counts go through format string resources, so where each number appears depends on
        // the resource text.
        registerCountView.setText(context.getString(R.string.format_manager_regester_count, obj.rigister_count));
        activeCountView.setText(context.getString(R.string.format_manager_active_count, obj.active_count));
    }

    @Override
    protected void recycle() {

    }
}
