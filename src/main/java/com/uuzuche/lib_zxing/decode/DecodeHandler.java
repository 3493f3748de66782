/*
 * Decodes barcodes from camera preview frames on the thread whose Looper this handler is bound to.
 * A decode message carries a frame as a byte array, with its width in arg1 and height in arg2.
 * decodeFrame rotates the frame a quarter turn, wraps its luminance in a BinaryBitmap and asks
 * MultiFormatReader for a result. It then sends decode_succeeded, with the result and a rendered
 * bitmap, or decode_failed to CaptureFragment's handler. A quit message stops this thread's loop.
 */
package com.uuzuche.lib_zxing.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.camera.CameraManager;
import com.uuzuche.lib_zxing.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

/**
 * 这个类是用来处理解码的后台程序。
 */
final class DecodeHandler extends Handler {

    private static final String TAG = "c";

    //具体的解码实现由这个reader完成
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Supplies the handler that receives every decode result.
     */
    private final CaptureFragment fragment;

    //hints是配置参数集合
    DecodeHandler(CaptureFragment fragment, Hashtable<DecodeHintType, Object> hints) {
        reader.setHints(hints);
        this.fragment = fragment;
    }

    /**
     * 收到R.id.decode消息时对其中的帧数据进行条码识别，收到R.id.quit消息时退出消息循环
     *
     * @param message handle the message
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Ends the loop of the thread running this handler, so no later messages are
            // processed.
            Looper.myLooper().quit();
        }
    }

    /**
     * 解码YUV格式图片
     *
     * @param data YUV格式图片
     */
    private void decodeFrame(byte[] data, int width, int height) {

        long start = System.currentTimeMillis();
        //把横屏的数据转竖屏
        byte[] rotatedData = new byte[data.length];
        // Rotates clockwise into a height-by-width buffer, so pixel (x, y) moves to row x, column
        // height - y - 1. With width 4 and height 3, source pixel (0, 0) lands at index 0*3 + 3 -
        // 0 - 1 = 2, the top-right corner of the rotated 3-wide image.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        // 旋转后宽高互换
        int tmp = width;
        width = height;
        height = tmp;

        PlanarYUVLuminanceSource source = CameraManager
                .get().buildLuminanceSource(rotatedData, width, height);
        Result rawResult = null;
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // decodeWithState reuses the hints set in the constructor. A frame without a barcode
        // throws NotFoundException and leaves rawResult null, which leads to decode_failed.
        try {
            rawResult = reader.decodeWithState(binaryBitmap);
        } catch (NotFoundException e) {
            // continue
        } finally {
            // Resets after every attempt, success or not, so reader state from one frame does not
            // carry into the next.
            reader.reset();
        }

        if (rawResult != null) {

            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n"
                    + rawResult.toString());

            // 识别结果交给CaptureFragment的Handler处理
            Message message = Message.obtain(fragment.getHandler(),
                    R.id.decode_succeeded, rawResult);

            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(fragment.getHandler(),
                    R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
