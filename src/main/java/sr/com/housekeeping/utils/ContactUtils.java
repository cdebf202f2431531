package sr.com.housekeeping.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * 读取手机通讯录 (需要 READ_CONTACTS 权限)
 */
public final class ContactUtils {

    public static ArrayList<MyContacts> getAllContacts(Context context) {
        ArrayList<MyContacts> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        } catch (SecurityException e) {
            LUtil.e("读取通讯录失败--->> " + e.getMessage());
            return contacts;
        }
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                MyContacts contact = new MyContacts();
                contact.name = cursor.getString(0);
                String phone = cursor.getString(1);
                contact.phone = phone == null ? "" : phone.replace(" ", "").replace("-", "");
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }
}
