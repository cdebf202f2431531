/*
 * Shows one service item built entirely from the launching intent's extras: title, image,
 * reference price, three rich-text sections and a customer service link. initData fills views that
 * initView looks up, so initView must run first. The customer service button opens WebActivity on
 * kf_url, and the appointment button passes c_id on to AppointmentActivity.
 */
package sr.com.housekeeping.userActivity.service;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.zzhoujay.richtext.RichText;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.userActivity.mine.WebActivity;
import sr.com.housekeeping.utils.DisPlayUtils;
import sr.com.housekeeping.utils.GlideUtil;

public class NonMainstreamOrderActivity extends CommonActivity {

    private TitleBar order;
    private ImageView main_iv;
    private TextView title;
    private TextView money;
    private TextView content1;
    private TextView content2;
    private TextView content3;
    /**
     * Service id passed through unchanged to AppointmentActivity as c_id.
     */
    private int cId;
    private int price;
    private String titleStr;
    private String image;
    private String rich_text_1;
    private String rich_text_2;
    private String rich_text_3;
    private TextView customer_service;
    private TextView make_appointment;
    /**
     * Customer service page address from the kf_url extra; null when the launcher omits it, and
     * passed to WebActivity as is.
     */
    private String kf_url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_non_mainstream_order;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.order;
    }

    @Override
    protected void initView() {
        order = findViewById(R.id.order);
        main_iv = findViewById(R.id.main_iv);
        title = findViewById(R.id.title);
        money = findViewById(R.id.money);
        content1 = findViewById(R.id.content1);
        content2 = findViewById(R.id.content2);
        content3 = findViewById(R.id.content3);
        customer_service = findViewById(R.id.customer_service);
        customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the in-app web screen with a fixed title and whatever kf_url held when
                // initData ran.
                Intent intent = new Intent(NonMainstreamOrderActivity.this,WebActivity.class);
                intent.putExtra("url",kf_url);
                intent.putExtra("title","客服中心");
                startActivity(intent);

            }
        });

        make_appointment = findViewById(R.id.make_appointment);
        make_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent (NonMainstreamOrderActivity.this,AppointmentActivity.class);
                // Only c_id is forwarded; AppointmentActivity reads it with a default of 0.
                intent.putExtra("c_id",cId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        cId = intent.getIntExtra("c_id",0);
        price = intent.getIntExtra("price",0);
        image = intent.getStringExtra("image");
        titleStr = intent.getStringExtra("title");
        rich_text_1 = intent.getStringExtra("rich_text_1");
        rich_text_2 = intent.getStringExtra("rich_text_2");
        rich_text_3 = intent.getStringExtra("rich_text_3");
        kf_url = intent.getStringExtra("kf_url");
        // The title bar and the title text both show the same title extra.
        order.setTitle(titleStr);

        // The image spans the full screen width, while its height wraps the loaded picture.
        ViewGroup.LayoutParams params = main_iv.getLayoutParams();
        params.width = DisPlayUtils.getScreenWidth(getActivity());
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        main_iv.setLayoutParams(params);

        GlideUtil.loadImg(image,main_iv);
        title.setText(titleStr);
        // Price is an int extra, so a missing one shows as 0; a price of 200 reads "参考价格: 200元".
        money.setText("参考价格: "+price+"元");
        // Each section renders only when its extra is non-null and non-empty; otherwise its
        // TextView keeps whatever the layout set.
        if ((!TextUtils.isEmpty(rich_text_1))){
            RichText.from(rich_text_1).bind(NonMainstreamOrderActivity.this).showBorder(true).size(Integer.MIN_VALUE,Integer.MIN_VALUE).into(content1);
        }
        if ((!TextUtils.isEmpty(rich_text_2))){
            RichText.from(rich_text_2).bind(NonMainstreamOrderActivity.this).showBorder(true).size(Integer.MIN_VALUE,Integer.MIN_VALUE).into(content2);
        }
        if ((!TextUtils.isEmpty(rich_text_3))){
            RichText.from(rich_text_3).bind(NonMainstreamOrderActivity.this).showBorder(true).size(Integer.MIN_VALUE,Integer.MIN_VALUE).into(content3);
        }

    }
}
