/*
 * Switches MIUI's dark status bar mode by reflection. It reads the EXTRA_FLAG_STATUS_BAR_DARK_MODE
 * constant from MIUI's layout params class and passes it to the window's setExtraFlags method. Any
 * failure, such as the class being absent, is printed and ignored.
 */
package com.lanvatia.nflib.utils.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class MiuiStatusBarHelper implements StatusBarHelper {
    @Override
    public void setStatusBarIconDark(Activity activity, boolean dark) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            @SuppressLint("PrivateApi")
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object argument to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is a mask that limits the change to the dark mode bit: passing
            // the flag sets the bit and passing 0 clears it.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
