package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.com.housekeeping.ResumeTest.click;
import static sr.com.housekeeping.ResumeTest.open;
import static sr.com.housekeeping.ResumeTest.resume;
import static sr.com.housekeeping.ResumeTest.rows;
import static sr.com.housekeeping.ResumeTest.shown;
import static sr.com.housekeeping.ResumeTest.tap;
import static sr.com.housekeeping.ResumeTest.type;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The worker's family members (from the phone's contacts too), and edits of résumé entries. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    @Rule
    public TestApp app = new TestApp();

    /** the phone's contacts: one person */
    public static class Phones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"李建国", "138-0000 1111"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static JsonObject reviewed(String table, String field, String value) {
        JsonObject row = TestApp.server().row(table, "worker_id", 3).deepCopy();
        row.addProperty("id", TestApp.server().nextId(table));
        row.addProperty("worker_id", 2);
        row.addProperty(field, value);
        TestApp.server().table(table).add(row);
        return row;
    }

    @Test
    public void addsAFamilyMemberFromThePhonesContacts() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Phones.class).create(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        Activity list = open(resume(), R.id.ll_family);
        Activity add = open(list, R.id.add_work_experience);
        click(add, "配偶");
        ResumeTest.result(add, R.id.the_contact, contacts -> {
            assertTrue(shown(contacts).contains("姓名: 李建国"));
            click(contacts, "选择");
        });
        assertEquals("李建国", ((TextView) add.findViewById(R.id.name)).getText().toString());
        assertEquals("13800001111", ((TextView) add.findViewById(R.id.phone)).getText().toString());
        type(add, R.id.edit_do, "紧急联系人");
        tap(add, R.id.submit);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = rows("family").get(0);
        assertEquals("配偶", row.get("relationship").getAsString());
        assertEquals("13800001111", row.get("phone").getAsString());
        ResumeTest.back(list);
        assertTrue(shown(list).containsAll(Arrays.asList("李建国     配偶", "138****1111", "待审核")));
        assertFalse(list.findViewById(R.id.ll_edit).isEnabled());
    }

    @Test
    public void anEditChangesTheEntryInPlace() {
        reviewed("family", "name", "李大明");
        reviewed("experiences", "text", "做饭");
        Fragment resume = resume();
        Activity list = open(resume, R.id.ll_family);
        shown(list);
        Activity edit = open(list, R.id.ll_edit);
        assertEquals("李大明", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        type(edit, R.id.phone, "13700000002");
        tap(edit, R.id.submit);
        assertEquals(1, rows("family").size());
        assertEquals("13700000002", rows("family").get(0).get("phone").getAsString());
        assertEquals("配偶", rows("family").get(0).get("relationship").getAsString());

        list = open(resume, R.id.ll_work_experience);
        shown(list);
        edit = open(list, R.id.ll_edit);
        assertEquals("做饭", ((TextView) edit.findViewById(R.id.edit_do)).getText().toString());
        type(edit, R.id.edit_do, "做饭和打扫");
        tap(edit, R.id.submit);
        assertEquals(1, rows("experiences").size());
        assertEquals("做饭和打扫", rows("experiences").get(0).get("text").getAsString());
        assertEquals(0, rows("experiences").get(0).get("status").getAsInt());
    }

    @Test
    public void incompleteFormsAreRefused() {
        Fragment resume = resume();
        Activity add = open(open(resume, R.id.ll_family), R.id.add_work_experience);
        tap(add, R.id.submit);
        assertEquals("请选择与您的关系", ShadowToast.getTextOfLatestToast());
        click(add, "父母");
        tap(add, R.id.submit);
        assertEquals("请填写姓名和电话", ShadowToast.getTextOfLatestToast());
        add = open(open(resume, R.id.ll_work_experience), R.id.add_work_experience);
        tap(add, R.id.submit);
        assertEquals("请选择工作类型", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("family").isEmpty() && rows("experiences").isEmpty());
    }
}
