/*
 * Prints the same label count times on a label printer. Each page gets a border box, an optional
 * GBK-encoded line of text and the bitmap. After each page, the loop waits for a response and
 * reads the port status; the first false status stops the loop. The result is the last status
 * read, or false when count is zero or negative.
 */
package com.lanvatia.commlib.common.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.labelprint.printer.PrintCommand;
import com.h.printer.PrinterManager;

public class PrintHelper {

    /**
     * 打印标签
     * @param context
     * @param printer
     * @param width
     * @param height
     * @param count
     * @param bitmap
     * @param printText
     * @return
     */
    public static boolean printLabel(Context context, PrinterManager printer, int width, int height, int count, Bitmap bitmap, String printText) {
        PrintCommand cmd = new PrintCommand();
        cmd.setPort(printer.getPort());
        boolean ret = false;
        for (int i = 0; i < count; i++) {
            printer.pageSetup(0, 0, width, height, 1);
            printer.drawBox(0, 0, width - 1, height - 1, 1, 1);
            if (!TextUtils.isEmpty(printText)) {
                // The text is centered assuming 24 dots per character, using integer division
                // before widening to double. With width 400 and 5 characters, (400 - 120) / 2 =
                // 140. Text wider than the label gives a negative x.
                double num = (width - printText.length() * 24) / 2;
                try {
                    printer.drawText((int)num, 270, 24, (byte)0, printText.getBytes("GBK"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is drawn at a fixed offset (90, 50) with its own size, so it must fit
            // inside width by height.
            printer.drawBitmap(90, 50, bitmap.getWidth(),bitmap.getHeight(),0,bitmap,0);

            printer.printPage();
            printer.feed(1);
            // The bytes read here are not inspected; only the checkStatus call below decides
            // success.
            cmd.readResponse(new byte[4], 3000, 2);
            ret = printer.getPort().checkStatus();
            if (!ret) {
                break;
            }
        }
        return ret;
    }

}
