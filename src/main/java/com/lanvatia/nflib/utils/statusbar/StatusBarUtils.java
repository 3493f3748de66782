/*
 * Static helpers that set the status bar color and icon shade. Each picks a path by ROM: MIUI is
 * detected by its build properties, Flyme by a hasSmartBar method on Build, and any other ROM uses
 * DefaultStatusBarHelper. setLightStatusBar and setDarkStatusBar set the bar color on Lollipop and
 * newer and then hand the icon shade to the chosen helper. setTranslucentStatusBar works only
 * through window flags and system UI visibility. applyStatusBarModeSwapped checks Flyme before
 * MIUI, which is the reverse of the other methods, and sets visibility flags directly on other
 * ROMs.
 */
package com.lanvatia.nflib.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvatia.nflib.utils.BuildProp;

import java.io.IOException;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * The presence of any one of these three properties marks the device as MIUI.
     */
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_INTERNAL_STORAGE_PROP = "ro.miui.internal.storage";

    /**
     * 设置白色status_bar
     *
     * @param activity
     */
    public static void setLightStatusBar(Activity activity) {
        // Does nothing below KitKat; on KitKat the bar color stays unchanged, but the icon shade
        // is still set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.setStatusBarColor(0xffffffff);//改变颜色
            }
            if (isMiuiRom()) {
                StatusBarHelper statusBarHelper = new MiuiStatusBarHelper();
                // White bar with dark icons.
                statusBarHelper.setStatusBarIconDark(activity, true);
            } else if (isFlymeRom()) {
                StatusBarHelper statusBarHelper = new MeizuStatusBarHelper();
                statusBarHelper.setStatusBarIconDark(activity, true);
            } else {
                StatusBarHelper statusBarHelper = new DefaultStatusBarHelper();
                statusBarHelper.setStatusBarIconDark(activity, true);
            }
        }
    }

    /**
     * 设置透明status_bar并使用浅色图标
     *
     * @param activity
     */
    public static void setDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                // 0x000000 has a zero alpha byte, so this is fully transparent, the same as
                // Color.TRANSPARENT.
                window.setStatusBarColor(0x000000);//改变颜色
            }
            if (isMiuiRom()) {
                StatusBarHelper statusBarHelper = new MiuiStatusBarHelper();
                // Transparent bar with light icons.
                statusBarHelper.setStatusBarIconDark(activity, false);
            } else if (isFlymeRom()) {
                StatusBarHelper statusBarHelper = new MeizuStatusBarHelper();
                statusBarHelper.setStatusBarIconDark(activity, false);
            } else {
                StatusBarHelper statusBarHelper = new DefaultStatusBarHelper();
                statusBarHelper.setStatusBarIconDark(activity, false);
            }
        }
    }

    /**
     * 设置status_bar透明
     *
     * @param activity
     */
    public static void setTranslucentStatusBar(Activity activity, boolean whiteStatusBar, boolean skipDarkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let content draw under the status bar while keeping the layout insets
            // stable.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (whiteStatusBar)
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.white));
            else
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = activity.getWindow().getAttributes();
            // On KitKat, adds FLAG_TRANSLUCENT_STATUS to the window's current attribute flags.
            localLayoutParams.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }


        // setSystemUiVisibility replaces the whole flag set, so on M and newer this drops
        // LAYOUT_STABLE set above and adds LIGHT_STATUS_BAR to get dark icons.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M

                && !skipDarkIcons) {

            activity.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
    }

    /**
     * isLightStatusBar goes straight into the dark-icon argument, because a light bar needs dark
     * icons.
     */
    public static void applyStatusBarModeSwapped(boolean isLightStatusBar, Activity activity) {
        if (isFlymeRom()) {
            StatusBarHelper statusBarHelper = new MeizuStatusBarHelper();
            statusBarHelper.setStatusBarIconDark(activity, isLightStatusBar);
        } else if (isMiuiRom()) {
            StatusBarHelper statusBarHelper = new MiuiStatusBarHelper();
            statusBarHelper.setStatusBarIconDark(activity, isLightStatusBar);
        } else {
            if (isLightStatusBar) {
                // On other ROMs below M, a light bar request changes nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    activity.getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Replacing the flags also removes LIGHT_STATUS_BAR, which turns the icons back to
                // light.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

    }

    /**
     * 判断手机是否为Flyme
     */
    public static boolean isFlymeRom() {
        try {
            // getMethod throws NoSuchMethodException when the method is absent, and that is caught
            // as false. It never returns null, so finding the method returns true.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null)
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断手机是否为Miui
     */
    public static boolean isMiuiRom() {
        try {
            // A failure to read the build properties (IOException) counts as not MIUI; with a null
            // default, a non-null result means the property exists.
            final BuildProp prop = BuildProp.getInstance();
            if (prop.getValueOrDefault(MIUI_VERSION_CODE_PROP, null) != null
                    || prop.getValueOrDefault(MIUI_VERSION_NAME_PROP, null) != null
                    || prop.getValueOrDefault(MIUI_INTERNAL_STORAGE_PROP, null) != null)
                return true;
            else
                return false;
        } catch (final IOException e) {
            return false;
        }
    }
}
