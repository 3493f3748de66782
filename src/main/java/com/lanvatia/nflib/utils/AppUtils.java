/*
 * Static helpers that reach other apps and the app's own messaging. They check whether a package
 * is installed and send an image to another app's timeline share screen. openMapNavigation
 * launches navigation in the first available map app, or opens a store page if none is found.
 * Other helpers read manifest meta-data and turn a message source into an unread-count bump plus a
 * dispatched event. isAppInstalled is the test openMapNavigation uses to pick its intent. Most
 * launch failures are caught and printed rather than thrown to the caller.
 */
package com.lanvatia.nflib.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.common.UnreadBadgeManager;
import com.lanvatia.nflib.event.MessageDispatcher;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * app 工具
 */

public class AppUtils {

    /**
     * 判断指定包名的APP是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true 安装，false 未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Fetches every installed package with no extra flags and collects the names, then tests
        // for the requested one.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // A null package list is treated as empty, which gives false.
        return pName.contains(packageName);
    }
    /**
     * Addresses one explicit component in another package, so startActivity fails if that app is
     * absent; the catch prints the error and swallows it. The image is passed as a file URI built
     * from path.
     */
    public static synchronized void shareImageToTimeline(Context context, String text, String path){
        try{
            File f = new File(path);
            Intent shareIntent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            shareIntent.setComponent(comp);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri u = Uri.fromFile(f);
            shareIntent.putExtra(Intent.EXTRA_STREAM, u);
            shareIntent.putExtra("Kdescription", text);
            context.startActivity(shareIntent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Tries the first map package, then the second; otherwise it shows a toast and opens the store
     * listing. lat and lng are inserted into the URIs as the caller's strings, unchanged.
     */
    public static void openMapNavigation(Context context,String positionName,String lat,String lng){
        if (AppUtils.isAppInstalled(context,"com.autonavi.minimap")) {
            try {
                // Intent.getIntent parses the concatenated URI text; malformed text throws
                // URISyntaxException, which is printed and dropped.
                Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication="
                        +context.getResources().getString(R.string.app_name)
                        +"&poiname="
                        +positionName
                        +"&lat="
                        +lat
                        +"&lon="
                        +lng
                        +"&dev=0");
                context.startActivity(intent);

            } catch (URISyntaxException ex) {
                ex.printStackTrace();
            }
        } else if (AppUtils.isAppInstalled(context,"com.baidu.BaiduMap")){
            Intent bdIntent;
            try {
                // The intent: form carries its scheme and target package after "#Intent;", so the
                // parsed intent is aimed at that package. The destination is "lat,lng|name" in
                // driving mode.
                bdIntent = Intent.getIntent("intent://map/direction?" +
                        "destination=latlng:"+lat+","+lng+"|"+positionName+   //终点
                        "&mode=driving&" +          //导航路线方式
                        "region=北京" +
                        "&src=慧医#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                try{
                    // This inner catch keeps a launch failure from escaping, separately from the
                    // parse failure handled below.
                    context.startActivity(bdIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (URISyntaxException ex) {
                Logger.warn("intent", ex.getMessage());
            }

        } else {
            try {//没有安装手机软件，提示下载
                Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                // Falls back to a market: URI, which needs an installed store to handle it; the
                // catch covers the case where none does.
                Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取
     * @param context	应用上下文
     * @param metaKey	<meta-data/> 中设置的key值
     * @return 返回 <meta-data/> 标签中设置的值
     */
    public static String readMetaData(Context context, String metaKey) {
        // Returns an empty string when the package lookup fails or the manifest has no meta-data
        // bundle. Otherwise it returns Bundle.getString, which is null for a missing key or a
        // non-string value, such as an integer meta-data entry.
        ApplicationInfo apiInfo = null;
        String myApiKey = null;
        try {
            apiInfo = context.
                    getPackageManager().
                    getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if( apiInfo == null || apiInfo.metaData == null ) {
            return "";
        }
        myApiKey = apiInfo.metaData.getString(metaKey);
        return myApiKey;
    }
    /**
     * 发送消息通知并累加未读数
     * @param source  来源，atme :被@了,remark:被评论了
     * @param content 内容
     */
        public static void reportMessageEvent(String source, String content){

            // Branches are checked in order and the first match wins. "remark" and "atme" add one
            // unread under their own source and send 10017 and 10022. "yunying" adds one under a
            // blank source and sends 10036, while "user" only sends 10021 without counting. A null
            // or unmatched source does nothing.
            if ("".equals(source)) {
                UnreadBadgeManager.addCount(1,source,content);
                MessageDispatcher.getInstance().send(10002,false);

            } else if("".equals(source) || "yunying".equals(source)){
                UnreadBadgeManager.addCount(1,"",content);
                MessageDispatcher.getInstance().send(10036,false);
            } else if("remark".equals(source)){
                UnreadBadgeManager.addCount(1,source,content);
                MessageDispatcher.getInstance().send(10017,false);
            } else  if ("user".equals(source)) {//信息通知
                MessageDispatcher.getInstance().send(10021,false);
            } else if("atme".equals(source)){
                UnreadBadgeManager.addCount(1,source,content);
                MessageDispatcher.getInstance().send(10022,false);
            }
        }

    }
