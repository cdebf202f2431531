/*
 * Shows one article. The "id" extra is posted with the access key to the news endpoint, and on a
 * success code the reply's title goes into the title bar and its content is rendered as rich text
 * into the text view. The callback writes into the two view fields that initView fills.
 */
package sr.com.housekeeping.userActivity.page;

import android.text.TextUtils;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.zzhoujay.richtext.RichText;

import okhttp3.Call;
import okhttp3.Response;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.ArticleRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class ArticleDeltailActivity extends CommonActivity {


    private TitleBar article;
    private TextView content;

    @Override
    protected void initView() {
        article = findViewById(R.id.article);
        content = findViewById(R.id.content);
    }


    @Override
    protected void initData() {
        // A missing "id" extra yields 0, and that 0 is still sent to the server.
        int id = getIntent().getIntExtra("id",0);
        OkGo.post(Authority.URL + "api/index/news")
                .params("key", Authority.key())
                .params("ids", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("文章详情--->> " + s);
                        ArticleRes articleRes = GsonManager.getGson(s, ArticleRes.class);
                        // Only code 1 fills the page. Any other code, and any network error,
                        // leaves the title bar and content untouched.
                        if (articleRes.getCode() == 1){
                            article.setTitle(articleRes.getData().getInfo().getTitle());
                            // Empty or null content skips rendering, so the content view keeps
                            // whatever its layout gives it.
                            if (!TextUtils.isEmpty(articleRes.getData().getInfo().getContent())){
                                RichText.from(articleRes.getData().getInfo().getContent()).bind(this)
                                        .showBorder(true)
                                        .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                        .into(content);
                            }
                        }
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_deltail;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.article;
    }
}
