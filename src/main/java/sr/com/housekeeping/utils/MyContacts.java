package sr.com.housekeeping.utils;

/**
 * 手机通讯录里的一个联系人
 */
public class MyContacts {

    public String name;
    public String phone;
}
