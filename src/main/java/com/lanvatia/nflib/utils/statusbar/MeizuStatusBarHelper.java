/*
 * Sets or clears a Flyme dark status bar icon bit by reflection on the window's layout params. It
 * reads the bit from a hidden constant and the current bits from the hidden meizuFlags field, then
 * ORs the bit in or masks it out. Any reflection failure, such as the fields being absent on other
 * ROMs, is printed and ignored.
 */
package com.lanvatia.nflib.utils.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

class MeizuStatusBarHelper implements StatusBarHelper {
    @Override
    public void setStatusBarIconDark(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        try {
            Class<?> clazz = Class.forName("android.view.WindowManager$LayoutParams");
            //获取当前属性的flag的值
            int value = clazz.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(params);
            //获取原有的属性值
            Field field = clazz.getDeclaredField("meizuFlags");
            // The field is not public, so it has to be made accessible before it is read or
            // written.
            field.setAccessible(true);
            int oriValue = field.getInt(params);
            //根据dark，判断是需要将其置位还是清位
            if (dark) {
                field.set(params, oriValue | value);
            } else {
                // Clears only this bit and keeps the others: with value 0x200 and oriValue 0x201,
                // the result is 0x001.
                field.set(params, (~value) & oriValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
