/*
 * Wraps the JMessage IM client for the signed-in app user. init() starts the client, registers
 * this object as its event receiver so the library calls the onEvent methods, and logs in when a
 * session exists. login() sends the session mobile number as both user name and password. A
 * not-registered reply triggers register(), whose callback logs in again. A successful login then
 * fills in a missing IM avatar from the session head image, and the remaining methods open chat
 * screens, read conversations and push profile changes.
 */
package com.lanvatia.commlib.common.support;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.lanvatia.commlib.chat.view.activity.PrivateChatActivity;
import com.lanvatia.commlib.common.model.eventbean.MessageDotEvent;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.VideoUploader;
import com.lanvatia.nflib.data.UserSession;
import com.lanvatia.nflib.utils.AppSessionUtils;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 即时消息管理工具。
 */
public class ChatManager {
    private static final String TAG = "f";

    private static ChatManager instance;

    /**
     * Creates the single instance on the first call and returns the same object afterwards, so the
     * receiver registered in init stays this instance.
     */
    public static ChatManager getInstance() {
        if (instance == null)
            instance = new ChatManager();
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        JMessageClient.init(context);
        // Registering this object is what lets the two onEvent overloads receive message and
        // notification-click events.
        JMessageClient.registerEventReceiver(this);

        // Without a logged-in session no IM login is attempted here; loginDefault has to be called
        // later.
        if (UserSession.isLoggedIn())
            loginDefault();
    }

    /**
     * 接收消息时触发，可用于新消息提醒
     */
    public void onEvent(final MessageEvent event) {
        // Fires for every incoming message whatever its content, so MessageDotEvent subscribers
        // only learn that something arrived.
        EventBusUtils.post(new MessageDotEvent());
    }

    /**
     * 通知栏点击事件
     *
     * @param event 需要事件和message对象来获取消息相关信息
     */
    public void onEvent(NotificationClickEvent event) {
        if (event == null)
            return;
        Message msg = event.getMessage();
        if (msg != null) {
            String userName = msg.getTargetID();
            String appKey = msg.getFromAppKey();
            ConversationType conversationType = msg.getTargetType();
            Conversation conv = null;
            Intent intent = new Intent(BaseApplication.getAppContext(), PrivateChatActivity.class);
            // Only single-user conversations fill the extras and reset the unread count; other
            // types open PrivateChatActivity with no userid or nickName.
            if (conversationType == ConversationType.single) {
                conv = JMessageClient.getSingleConversation(userName, appKey);
                intent.putExtra("userid", userName);
                intent.putExtra("nickName", ((UserInfo) conv.getTargetInfo()).getNickname());
            }
            if (conv != null) conv.resetUnreadCount();
            // NEW_TASK is required when starting an activity from the application context rather
            // than from an Activity. CLEAR_TOP clears whatever sits above an existing chat screen
            // in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            BaseApplication.getAppContext().startActivity(intent);
        }
    }

    public void register() {
        RegisterOptionalUserInfo registerOptionalUserInfo = new RegisterOptionalUserInfo();
        registerOptionalUserInfo.setAvatar(UserSession.getHeadImg());
        registerOptionalUserInfo.setNickname(UserSession.getNickname());
        // The mobile number serves as both user name and password, matching what login() sends.
        JMessageClient.register(UserSession.getMobile(), UserSession.getMobile(), registerOptionalUserInfo, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                // Runs whatever the registration result, so login is attempted again even after a
                // failed register.
                loginDefault();
            }
        });
    }

    /**
     * 默认的登陆操作，登陆时不需要回调接口时调用
     */
    public void loginDefault() {
        // Same as login with no callback; the avatar check after a successful login still runs.
        login(null);
    }

    /**
     * 登陆操作
     *
     * @param callback 登陆执行完成后回调用
     */
    public void login(final LoginCallback callback) {
        JMessageClient.login(UserSession.getMobile(), UserSession.getMobile(), new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.d(TAG, "gotResult() called with: i = [" + i + "], s = [" + s + "]");
                if (i == 801003) {// 801003为返回码，表示：用户未注册
                    register();
                    return;
                }
                // A not-registered reply has already returned above, so the callback is never
                // called for it, and the login that follows registration carries no callback.
                if (callback != null) {
                    callback.onLoginResult(i == 0);
                }
                // Only a logged-in user has info (getMyInfo() is null after a failed login).
                if (i == 0) updateAvatarIfEmpty();
            }
        });
    }

    /**
     * 跳转到私聊界面
     *
     * @param context 上下文
     * @param userId  用户id
     */
    public void openChat(Context context, String userId) {
        // A null conversation is reported to the user as a toast, and no screen opens.
        Conversation conversation = Conversation.createSingleConversation(userId);
        if (conversation == null) {
            ToastUtils2.show("对方app版本过低");
            return;
        }
        Intent intent = new Intent(context, PrivateChatActivity.class);
        intent.putExtra("userid", conversation.getTargetId());
        intent.putExtra("nickName", ((UserInfo) conversation.getTargetInfo()).getNickname());

        // Enters the conversation in the client before the chat screen starts.
        JMessageClient.enterSingleConversation(userId, null);
        context.startActivity(intent);
    }

    private void updateAvatarIfEmpty() {
        if (TextUtils.isEmpty(JMessageClient.getMyInfo().getAvatar())) {
            // Keeps the text after the last '/', so "a/b/head.jpg" gives "head.jpg"; with no '/'
            // the whole string is used.
            String fileName = UserSession.getHeadImg().substring(UserSession.getHeadImg().lastIndexOf('/') + 1);
            // The FileCallBack saves the fetched head image in the cache directory under that
            // name, and onResponse passes the saved file to the IM avatar update. The fetch error
            // and the upload result are both ignored.
            VideoUploader.sendFile(UserSession.getHeadImg(), new FileCallBack(AppSessionUtils.getCacheDirPath(), fileName) {
                @Override
                public void onResponse(Object response, int id) {
                    onAvatarDownloaded((File) response, id);
                }

                public void onAvatarDownloaded(File file, int id) {
                    JMessageClient.updateUserAvatar(file, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {

                        }
                    });
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }

    /**
     * 获取当前聊天列表
     *
     * @return 聊天列表
     */
    public List<Conversation> getConversations() {
        return JMessageClient.getConversationList();
    }

    public String getUserName() {
        return JMessageClient.getMyInfo().getUserName();
    }

    /**
     * 上传头像
     *
     * @param filePath 头像文件路径
     */
    public void updateAvatar(String filePath) {
        JMessageClient.updateUserAvatar(new File(filePath), new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                Log.d(TAG, "gotResult() called with: i = [" + i + "], s = [" + s + "]");
            }
        });
    }

    /**
     * 更改用户昵称
     *
     * @param nickname 新昵称
     */
    public void updateNickname(String nickname) {
        UserInfo info = JMessageClient.getMyInfo();
        // Null means no IM user is logged in, and the change is then dropped without notice.
        if (info == null) return;
        info.setNickname(nickname);
        // Only the nickname field of info is sent to the server.
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {

            }
        });
    }

    /**
     * 登出
     */
    public void logout() {
        JMessageClient.logout();
    }

    public interface LoginCallback {
        void onLoginResult(boolean isSuccess);
    }
}
