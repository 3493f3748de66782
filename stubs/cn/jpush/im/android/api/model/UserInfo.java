/* Stand-in for the JMessage IM SDK (JIGUANG), which no registry serves (stubs/, not the real library):
   a chat user registered on this machine. One object per user name, shared by every conversation
   and message that names the user. */
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

import java.io.File;

public class UserInfo {
    /** Error code of the stand-in: the user has no avatar file on this machine. */
    static final int NO_AVATAR_FILE = 871312;

    public enum Field {
        nickname
    }

    private final String userName;
    final String password;
    private String nickname;
    private String avatar;
    private File avatarFile;

    UserInfo(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The avatar given at registration, or the path of the file set by updateUserAvatar. */
    public String getAvatar() {
        return avatar;
    }

    void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The avatar file set by updateUserAvatar, or null. */
    public File getAvatarFile() {
        return avatarFile;
    }

    void setAvatarFile(File file) {
        this.avatarFile = file;
        this.avatar = file.getPath();
    }

    /** Decodes the avatar file and answers on the main thread; without a readable file, an error and null. */
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        if (callback == null) return;
        final File file = avatarFile;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a file on this machine is decoded, so a user without a file set by
                // updateUserAvatar always gets the error; the JMessage SDK's getAvatarBitmap
                // downloads the avatar from its server when there is no local copy.
                Bitmap bitmap = file != null && file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
                if (bitmap != null) {
                    callback.gotResult(0, "Success", bitmap);
                } else {
                    callback.gotResult(NO_AVATAR_FILE, "no avatar file on this machine", null);
                }
            }
        });
    }
}
