package sr.com.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sr.com.housekeeping.HomeTest.next;
import static sr.com.housekeeping.HomeTest.rows;
import static sr.com.housekeeping.HomeTest.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sr.com.housekeeping.userActivity.page.ArticleDeltailActivity;
import sr.com.housekeeping.userActivity.page.AuntDetailsStickyActivity;
import sr.com.housekeeping.userActivity.page.StoresDeltailActivity;
import sr.com.housekeeping.userActivity.page.UserSearchActivity;

/** Searching aunts, articles and stores from the home search bar. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.Places.class)
public class SearchTest {

    @Rule
    public TestApp app = new TestApp();

    private static Activity search() {
        View home = HomeTest.home(false);
        home.findViewById(R.id.rv_search).performClick();
        Activity search = TestApp.start(next(home));
        assertTrue(search instanceof UserSearchActivity);
        return search;
    }

    private static RecyclerView type(Activity search, String word) {
        ((EditText) search.findViewById(R.id.search_et)).setText(word);
        TestApp.await();
        return rows(search.getWindow().getDecorView(), R.id.rv_search);
    }

    private static Intent open(Activity search, RecyclerView found, int row) {
        found.getChildAt(row).findViewById(R.id.ll_article).performClick();
        return next(found);
    }

    @Test
    public void searchAuntsArticlesStores() {
        Activity search = search();
        RecyclerView found = type(search, "月嫂");
        assertEquals(2, found.getChildCount());
        assertEquals("赵阿姨", text(found.getChildAt(0), R.id.title));
        assertEquals("如何挑选一位好月嫂", text(found.getChildAt(1), R.id.title));
        Intent aunt = open(search, found, 0);
        assertEquals(AuntDetailsStickyActivity.class.getName(), aunt.getComponent().getClassName());
        assertEquals(4, aunt.getIntExtra("worker_id", 0));
        Intent article = open(search, found, 1);
        assertEquals(ArticleDeltailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(234, article.getIntExtra("id", 0));

        found = type(search, "浦东");
        assertEquals(1, found.getChildCount());
        assertEquals("上海市上海市浦东新区世纪大道100号", text(found.getChildAt(0), R.id.add));
        Activity store = TestApp.start(open(search, found, 0));
        assertTrue(store instanceof StoresDeltailActivity);
        assertEquals("021-65550003", text(store.getWindow().getDecorView(), R.id.phone));
    }

    @Test
    public void noMatchShowsNoneAndClearingShowsAll() {
        Activity search = search();
        int all = rows(search.getWindow().getDecorView(), R.id.rv_search).getChildCount();
        assertEquals(14, all);
        assertEquals(0, type(search, "不存在的阿姨").getChildCount());
        search.findViewById(R.id.delete).performClick();
        TestApp.await();
        assertEquals(all, rows(search.getWindow().getDecorView(), R.id.rv_search).getChildCount());
    }
}
