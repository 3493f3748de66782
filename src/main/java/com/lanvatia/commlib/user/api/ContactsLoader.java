/*
 * Loads the device's phone contacts on a background thread and hands a filtered list to a listener
 * on the main thread. run() queries the contacts provider, cleans each number with normalizePhone,
 * keeps the rows that pass the filter in the contacts field, and then posts an empty message to a
 * main-looper Handler. That Handler's handleMessage passes the same list to ContactsListener.
 * Callers should use start(): calling run() directly does the query on the caller's thread.
 */
package com.lanvatia.commlib.user.api;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.lanvatia.commlib.user.model.ContactsModel;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.data.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ContactsLoader extends Thread{

    private static final String TAG = "c";
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    /**
     * Filled only by the worker thread and read on the main thread after the message is sent. Each
     * cursor row is one phone number, so a person with two numbers becomes two ContactsModel
     * entries.
     */
    private List<ContactsModel> contacts = new ArrayList<>();

    private ContactsListener listener;
    public ContactsLoader(ContactsListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        ContentResolver cr = BaseApplication.getAppContext().getContentResolver();
        // Queries phone data rows, not whole contacts, with no selection and no sort order, so
        // rows arrive in the provider's default order.
        Cursor cursor = cr.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactsModel contact = new ContactsModel();

                // Indexes 0 and 1 follow the order of PROJECTION.
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // normalizePhone turns a null number into an empty string, so the equals call in
                // the filter cannot hit a null receiver.
                number = normalizePhone(number);
                // skip unnamed entries, the user's own number and anything that is not an 11-digit mobile number
                if(!TextUtils.isEmpty(name) && !number.equals(UserSession.getMobile()) && number.length() == 11){
                    contact.setName(name);
                    contact.addPhoneNum(number);
                    contacts.add(contact);
                }
            }
            cursor.close();
        }
        // The message is sent even when the cursor is null, so the listener then receives an empty
        // list.
        handler.sendEmptyMessage(0);
    }

    /**
     * Example: "+86 138-0013-8000" loses its dashes and spaces to become "+8613800138000", then
     * drops "+86" to give "13800138000", which passes the 11-character check. Other characters,
     * such as parentheses, are kept and count toward that length.
     */
    private String normalizePhone(String number){
        if(TextUtils.isEmpty(number)) return "";
        if(number.contains("-")) number = number.replaceAll("-", "");
        if(number.contains(" ")) number = number.replaceAll(" ", "");
        if(number.startsWith("+86")){
            number = number.replace("+86", "");
        }
        return number;
    }

    /**
     * Built on the main looper, so onContactsLoaded runs on the UI thread whichever thread sends
     * the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(listener != null){
                listener.onContactsLoaded(contacts);
            }
        }
    };

    /**
     * Receives the loader's own list, not a copy.
     */
    public interface ContactsListener{
        void onContactsLoaded(List<ContactsModel> contacts);
    }
}
