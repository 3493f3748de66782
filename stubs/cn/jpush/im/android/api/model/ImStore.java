/* Part of the stand-in for the JMessage IM SDK (stubs/, not the real library; this class has no
   counterpart there). There is no chat server here: users, conversations and messages live in
   this process's memory and are gone when it ends. JMessageClient delegates to it.

   Result codes given to BasicCallback (0 = success):
     801003  no user of that name is registered (ChatManager registers on this code)
     801004  wrong password
     898001  user name already registered
     871300  nobody is logged in, or the message belongs to another user's conversation
     871301  empty user name or password
     871303  message already sent
     871305  avatar file not found
   Callbacks and events are delivered on the main thread, after the calling method returns. */
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImStore {
    public static final int USER_NOT_REGISTERED = 801003;
    public static final int WRONG_PASSWORD = 801004;
    public static final int USER_EXISTS = 898001;
    public static final int NOT_LOGGED_IN = 871300;
    public static final int EMPTY_NAME_OR_PASSWORD = 871301;
    public static final int ALREADY_SENT = 871303;
    public static final int AVATAR_FILE_NOT_FOUND = 871305;

    private static final String TAG = "ImStore";
    private static final ImStore INSTANCE = new ImStore();

    private final Map<String, UserInfo> users = new HashMap<>();
    /** Per owner: the owner's conversations by the other user's name. */
    private final Map<UserInfo, Map<String, Conversation>> conversations = new HashMap<>();
    private final List<Object> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UserInfo me;
    /** The user name of the conversation now on screen, whose incoming messages are not counted unread. */
    private String enteredTarget;

    private ImStore() {
    }

    public static ImStore get() {
        return INSTANCE;
    }

    public synchronized void register(String userName, String password, RegisterOptionalUserInfo optional,
                                      BasicCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            answer(callback, EMPTY_NAME_OR_PASSWORD, "user name and password must not be empty");
            return;
        }
        if (users.containsKey(userName)) {
            answer(callback, USER_EXISTS, "user exist");
            return;
        }
        UserInfo user = new UserInfo(userName, password);
        if (optional != null) {
            user.setAvatar(optional.getAvatar());
            user.setNickname(optional.getNickname());
        }
        users.put(userName, user);
        answer(callback, 0, "Success");
    }

    public synchronized void login(String userName, String password, BasicCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            answer(callback, EMPTY_NAME_OR_PASSWORD, "user name and password must not be empty");
            return;
        }
        UserInfo user = users.get(userName);
        if (user == null) {
            answer(callback, USER_NOT_REGISTERED, "user not exist");
            return;
        }
        if (!user.password.equals(password)) {
            answer(callback, WRONG_PASSWORD, "invalid password");
            return;
        }
        me = user;
        enteredTarget = null;
        answer(callback, 0, "Success");
    }

    public synchronized void logout() {
        me = null;
        enteredTarget = null;
    }

    public synchronized UserInfo myInfo() {
        return me;
    }

    public synchronized void updateAvatar(File file, BasicCallback callback) {
        if (me == null) {
            answer(callback, NOT_LOGGED_IN, "user not login");
        } else if (file == null || !file.isFile()) {
            answer(callback, AVATAR_FILE_NOT_FOUND, "avatar file not found");
        } else {
            me.setAvatarFile(file);
            answer(callback, 0, "Success");
        }
    }

    public synchronized void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (me == null) {
            answer(callback, NOT_LOGGED_IN, "user not login");
            return;
        }
        // Any field other than nickname is ignored yet still answered with 0, unlike the JMessage
        // SDK, which updates the named field.
        if (field == UserInfo.Field.nickname) {
            me.setNickname(info.getNickname());
        }
        answer(callback, 0, "Success");
    }

    /** The logged-in user's conversations, the one with the latest message first; null when nobody is logged in. */
    public synchronized List<Conversation> conversationList() {
        if (me == null) return null;
        List<Conversation> list = new ArrayList<>(conversationsOf(me).values());
        Collections.reverse(list);
        return list;
    }

    /**
     * The logged-in user's conversation with the named user; when create is true it is made if
     * missing. Null when nobody is logged in or the user is not registered here.
     */
    public synchronized Conversation singleConversation(String userName, boolean create) {
        if (me == null || userName == null) return null;
        Conversation c = conversationsOf(me).get(userName);
        if (c == null && create) {
            UserInfo target = users.get(userName);
            if (target != null) c = conversationWith(me, target);
        }
        return c;
    }

    public synchronized void enterSingleConversation(String userName) {
        enteredTarget = userName;
        Conversation c = singleConversation(userName, false);
        if (c != null) c.resetUnreadCount();
    }

    public synchronized void exitConversation() {
        enteredTarget = null;
    }

    public void registerReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
    }

    public void unregisterReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /**
     * Stores the message in its conversation and a received copy in the other user's
     * conversation with the sender. When that copy is for the logged-in user (a message to
     * oneself), the event receivers get a MessageEvent.
     */
    public void send(final Message message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(message);
            }
        });
    }

    private void deliver(Message message) {
        int code;
        String text;
        Message arrived = null;
        synchronized (this) {
            if (me == null || message.conversation.owner != me) {
                code = NOT_LOGGED_IN;
                text = "user not login";
            } else if (message.sent) {
                code = ALREADY_SENT;
                text = "message already sent";
            } else {
                message.sent = true;
                message.conversation.messages.add(message);
                moveToEnd(message.conversation);
                UserInfo target = (UserInfo) message.conversation.getTargetInfo();
                Conversation inbox = conversationWith(target, me);
                MessageContent content = message.getContent();
                Message copy = new Message(inbox, content, MessageDirect.receive, message.getCreateTime());
                copy.sent = true;
                inbox.messages.add(copy);
                moveToEnd(inbox);
                boolean onScreen = target == me && me.getUserName().equals(enteredTarget);
                if (!onScreen) inbox.unreadCount++;
                if (target == me) arrived = copy;
                code = 0;
                text = "Success";
            }
        }
        if (message.sendCompleteCallback != null) message.sendCompleteCallback.gotResult(code, text);
        if (arrived != null) dispatch(new MessageEvent(arrived));
    }

    /** Calls each receiver's public onEvent(MessageEvent) and onEventMainThread(MessageEvent). */
    private void dispatch(MessageEvent event) {
        for (Object receiver : receivers) {
            for (Method m : receiver.getClass().getMethods()) {
                // Both method names are called here on the main thread; the JMessage SDK runs
                // onEvent on a background thread and onEventMainThread on the main thread.
                if (!m.getName().equals("onEvent") && !m.getName().equals("onEventMainThread")) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || params[0] != MessageEvent.class) continue;
                try {
                    m.invoke(receiver, event);
                } catch (Exception e) {
                    Log.w(TAG, "event receiver " + receiver + " failed", e);
                }
            }
        }
    }

    /** Keeps each owner's map in order of last message, the latest last. */
    private void moveToEnd(Conversation c) {
        Map<String, Conversation> map = conversationsOf(c.owner);
        map.remove(c.getTargetId());
        map.put(c.getTargetId(), c);
    }

    private Map<String, Conversation> conversationsOf(UserInfo owner) {
        Map<String, Conversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private Conversation conversationWith(UserInfo owner, UserInfo target) {
        Map<String, Conversation> map = conversationsOf(owner);
        Conversation c = map.get(target.getUserName());
        if (c == null) {
            c = new Conversation(owner, target);
            map.put(target.getUserName(), c);
        }
        return c;
    }

    private void answer(final BasicCallback callback, final int code, final String text) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, text);
            }
        });
    }
}
