/*
 * Fetches a chat token in the background through one tracked AsyncTask. The worker parses the
 * UserApi response. On the main thread the result goes first to the callback, then to
 * RongYunTokenStore when it is non-empty, or to a warning log when it is empty. Each fetch cancels
 * the previous task before starting. The error listener is shared by every fetch and is called
 * from the worker thread.
 */
package com.lanvatia.commlib.chat.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.user.api.UserApi;
import com.lanvatia.nflib.utils.Logger;
import com.lanvatia.nflib.utils.TaskUtils;

/**
 * 获取rongyun token 任务类
 */
public class RongYunTokenTask {
    private static  RongYunTokenTask INSTANCE= new RongYunTokenTask();
    /**
     * Holds only the latest task, so the next fetchToken can cancel it.
     */
    AsyncTask<Integer, String, String> tokenTask;

    public static  RongYunTokenTask getInstance(){
        return INSTANCE;
    }

    public void fetchToken(final Context context, final TokenCallback callback) {

        TaskUtils.cancelTask(tokenTask);
        tokenTask = new AsyncTask<Integer, String, String>() {
            @Override
            protected String doInBackground(Integer[] params) {
                return requestToken(params);
            }

            @Override
            protected void onPostExecute(String updateStr) {
                handleToken(updateStr);
            }

            @Override
            protected void onProgressUpdate(String... values) {
                showProgressError(values);
            }

            protected String requestToken(Integer... params) {
                if (context == null) {
                    return null;
                }
                String requestInfo = "";
                try {
                    // Expects JSON with errcode "0" and the token at data.taken. Any other errcode
                    // calls the listener, and any exception, a null listener included, is caught.
                    // Both paths return the empty string.
                    JSONObject json = JSON.parseObject(UserApi.newPostBuilder());
                    if ((json.getString("errcode")).equals("0")) {
                        requestInfo = json.getJSONObject("data").getString("taken");
                    } else {
                        listener.onTokenError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return requestInfo;
            }

            // The callback gets the value before it is checked, so it also receives null or an
            // empty string on failure; for example, a non-zero errcode gives "" to the callback,
            // followed by the code-3 warning.
            protected void handleToken(String updateStr) {
                deliverToken(updateStr);
                if (TextUtils.isEmpty(updateStr)) {
                    showProgressError(new String[]{"3"});//聊天服务初始化失败
                } else {
                    Logger.debug("rongYunInit", "rongyunTokenGetTask token received");
                    RongYunTokenStore.getInstance().saveToken(updateStr);
                    super.onPostExecute(updateStr);
                }

            }

            // Code "1" logs the network warning and then also the parse-error warning, because the
            // else branch excludes only "3"; code "3" logs only the init-failure warning.
            protected void showProgressError(String... values) {
                super.onProgressUpdate(values);
                if ("1".equals(values[0])) {
                    Logger.warn("rongYunInit", "rongyunTokenGetTask error 网络错误，请检查网络设置");
                }
                if ("3".equals(values[0])) {
                    Logger.warn("rongYunInit", "rongyunTokenGetTask error 聊天初始化失败");
                }else{
                    Logger.warn("rongYunInit", "rongyunTokenGetTask error " + "数据解析错误");
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            public void deliverToken(String token) {
                if (callback != null) {
                    callback.onTokenReceived(token);
                }
            }
        };
        tokenTask.execute();
    }

    /**
     * Shared by all fetches and replaced by each setListener call.
     */
    TokenErrorListener listener;

    public void setListener(TokenErrorListener listener) {
        this.listener = listener;
    }

    public interface TokenErrorListener {
        void onTokenError();
    }

    public interface TokenCallback {
        void onTokenReceived(String token);
    }


}
