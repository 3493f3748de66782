/*
 * Listens for incoming SMS broadcasts and forwards a six-digit code from the app's own signed
 * messages to a Handler given by the creator. onReceive filters on the SMS_RECEIVED action.
 * handleSms turns the intent into SmsMessage objects, using the platform helper on KitKat and
 * later and manual PDU parsing below that. It inspects only the first message, and extractSmsCode
 * pulls the last six-digit run from its body, which is then posted to the handler as message what
 * 0.
 */
package com.lanvatia.commlib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.lanvatia.nflib.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadSmsCodeReceiver extends BroadcastReceiver {
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Receives every extracted code, so it must be set before a matching SMS arrives; it is
     * dereferenced without a check.
     */
    private Handler handler;
 
    public ReadSmsCodeReceiver(Handler handler) {
        this.handler = handler;
    }
 
    @Override
    public void onReceive(Context context, Intent intent) {
        //接收到短信
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            handleSms(intent);
        }
    }
 
    /**
     * 处理短信
     * @param intent 短信广播Intent
     */
    private void handleSms(Intent intent) {
        Logger.warn("sms","getSmsCodeFromReceiver");
        SmsMessage[] messages;
 
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取短信 一次性从Intent提取出所有的SmsMessage
            messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null){
                return ;
            }
        }else {
            messages = getSmsMessages(intent);
            if (messages == null){
                return ;
            }
        }
 
        // Only the first parsed message is read; later PDUs of a multipart message are not
        // inspected.
        if (messages.length > 0) {
            //取第一条短信
            SmsMessage sms = messages[0];
            //获取发件人
            String sender = sms.getOriginatingAddress();
            //获取短信内容
            String smsBody = sms.getMessageBody();
 
            //只处理以应用签名开头的短信
            if(smsBody.startsWith("【示例应用】")){
                // When the body holds no six-digit run, the code is an empty string, so the
                // handler still gets a message, with an empty obj.
                String smsCode = extractSmsCode(smsBody);
 
                Message msg = new Message();
                msg.what = 0;
                msg.obj = smsCode;
                handler.sendMessage(msg);
            }
        }
    }
 
    /**
     *手动从短信Intent获取短信
     * @param intent
     * @return
     */
    private SmsMessage[] getSmsMessages(Intent intent){
        SmsMessage[] msgs = null;
        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");
        // Returns null when there are no PDUs, which handleSms treats as nothing to do. On API 23
        // and up, the broadcast's format extra is passed so 3GPP and 3GPP2 PDUs are parsed in
        // their own encoding.
        if (pdus != null && pdus.length != 0){
            msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                if (Build.VERSION.SDK_INT >= 23){
                    String format = bundle.getString("format");
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i],format);
                }else {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
            }
        }
        return msgs;
    }
 
    /**
     * 从短信内容提取短信验证码
     * @param smsBody 短信内容
     * @return 短信验证码
     */
    private String extractSmsCode(String smsBody) {
        String regEx = new String("(\\d{6})");
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(smsBody);
        String smsCode = "";
 
        // Each match overwrites the last, so the final one wins: a body holding 123456 and later
        // 654321 yields 654321. A seven-digit run 1234567 yields 123456, since the pattern is
        // unanchored and the leftover 7 cannot match.
        while (matcher.find()){
            //取最后一个匹配到的六位数字
            smsCode = matcher.group(0);
        }
 
        return smsCode;
 
    }
}
