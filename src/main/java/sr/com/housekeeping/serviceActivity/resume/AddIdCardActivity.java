/*
 * Collects an ID-card certificate, made of the holder's name and number, a chosen service, and
 * photos of the front and back, then submits it. For each side, a photo picked through
 * PhotoActivity starts a chain. First a post to IMG_URL fetches an upload token, a target name and
 * an image address. Then the first picked file is uploaded with the storage SDK's UploadManager.
 * After a successful upload the placeholder is hidden, the address is loaded into the preview with
 * Glide and stored for submission. The service label opens ServiceClazzActivity for a result that
 * supplies c_id, items and a class name. Save posts everything to workercertificate/add with type
 * 1 and closes on reply code 1.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.QiniuTokenRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.photo.PhotoActivity;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * @describe: 添加身份证
 */
public class AddIdCardActivity extends CommonActivity {
    private TextView service_name;
    /**
     * Service class id from ServiceClazzActivity. It is 0 until a result arrives, and also 0 when
     * the returned intent lacks the extra.
     */
    private int c_id;
    /**
     * Service item text, shown after the class name and posted as "items".
     */
    private String items;
    /**
     * Used only to build the service label, never posted.
     */
    private String cName;
    private EditText real_name;
    private EditText id_number;
    private TextView save;
    private FrameLayout fl_positive;
    private ImageView positive;
    private FrameLayout fl_reverse;
    private ImageView reverse;
    /**
     * Request code for the service picker (0x1111, i.e. 4369). onActivityResult acts only on this
     * code.
     */
    private int REQUEST_CODE=0x1111;
    /**
     * Placeholder layouts for the front and back photos. Each is hidden only after its side
     * uploads successfully.
     */
    private LinearLayout ll_positive;
    private LinearLayout ll_reverse;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_id_card;
    }

    @Override
    protected int getTitleBarId() {
        /*标题栏ID 1*/
        return R.id.add_id_card;
    }

    /**
     * Nothing is loaded up front. Every request here starts from a user tap set up in initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Created by whichever side first gets a token with code 1, then reused by both. Later
     * Configuration objects are built but ignored, because the manager is made only while this is
     * null.
     */
    private UploadManager uploadManager;
    @Override
    protected void initView() {
        positive = findViewById(R.id.positive);
        reverse = findViewById(R.id.reverse);
        ll_positive = findViewById(R.id.ll_positive);
        ll_reverse = findViewById(R.id.ll_reverse);
        fl_positive = findViewById(R.id.fl_positive);
        fl_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.start(AddIdCardActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(final List<String> data) {
                        // A fresh token is fetched for every pick. post_type hq_code is sent along
                        // with the user key.
                        OkGo.<String>post(Authority.IMG_URL)
                        .params("key",Authority.key())
                        .params("post_type","hq_code")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("图片上传token获取--->> ");
                                // If the code is not 1, nothing further happens and the
                                // placeholder stays visible.
                                final QiniuTokenRes res = GsonFactory.getSingletonGson().fromJson(s, QiniuTokenRes.class);
                                if (res.getCode() ==  1){
                                    Configuration config = new Configuration.Builder()
                                            .connectTimeout(10)
                                            .responseTimeout(60)
                                            .build();
                                    if (uploadManager == null) {
                                        uploadManager = new UploadManager(config,3);
                                    }
                                    // Only the first selected path is uploaded, even if the picker
                                    // returned several. The storage name and token come from this
                                    // token reply, and null means no extra upload options.
                                    uploadManager.put(data.get(0),res.getData().getName(), res.getData().getToken()
                                            , new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                                    //	info.error中包含了错误信息，可打印调试
                                                    if (info.isOK()) {
                                                        ll_positive.setVisibility(View.GONE);
                                                        positive.setVisibility(View.VISIBLE);
                                                        //将图片显示到自己的应用中
                                                        Glide.with(getActivity())
                                                                .load(res.getData().getImg())
                                                                .into(positive);
                                                        //得到的地址是外链地址
                                                        uploadPositiveStr =res.getData().getImg();
                                                    }
                                                }
                                            },null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        // The back side follows the same token-then-upload chain as the front. It differs only in
        // the views it updates and in writing uploadReverseStr.
        fl_reverse = findViewById(R.id.fl_reverse);
        fl_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.start(AddIdCardActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(final List<String> data) {
                        OkGo.<String>post(Authority.IMG_URL)
                                .params("key",Authority.key())
                                .params("post_type","hq_code")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LUtil.e("图片上传token获取--->> ");
                                        final QiniuTokenRes res = GsonFactory.getSingletonGson().fromJson(s, QiniuTokenRes.class);
                                        if (res.getCode() ==  1){
                                            Configuration config = new Configuration.Builder()
                                                    .connectTimeout(10)
                                                    .responseTimeout(60)
                                                    .build();
                                            if (uploadManager == null) {
                                                uploadManager = new UploadManager(config,3);
                                            }
                                            uploadManager.put(data.get(0),res.getData().getName(), res.getData().getToken()
                                                    , new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            //	info.error中包含了错误信息，可打印调试
                                                            if (info.isOK()) {
                                                                ll_reverse.setVisibility(View.GONE);
                                                                reverse.setVisibility(View.VISIBLE);
                                                                //将图片显示到自己的应用中
                                                                Glide.with(getActivity())
                                                                        .load(res.getData().getImg())
                                                                        .into(reverse);
                                                                //得到的地址是外链地址
                                                                uploadReverseStr =res.getData().getImg();
                                                            }
                                                        }
                                                    },null);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        service_name = findViewById(R.id.service_name);
        service_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns through onActivityResult with REQUEST_CODE, which fills c_id, items and
                // the label.
                Intent intent = new Intent(AddIdCardActivity.this, ServiceClazzActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
            }
        });
        real_name = findViewById(R.id.real_name);
        id_number = findViewById(R.id.id_number);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is fixed at 1. img1 and img2 carry whatever addresses the last successful
                // front and back uploads stored.
                OkGo.<String>post(Authority.URL+"api/workercertificate/add")
                        .params("key", Authority.key())
                        .params("type", 1)
                        .params("name", real_name.getText().toString())
                        .params("idcard", id_number.getText().toString())
                        .params("c_id", c_id)
                        .params("items", items)
                        .params("img1", uploadPositiveStr)
                        .params("img2", uploadReverseStr)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("身份证提交--->>"+s);
                                SaveRes saveRes= GsonManager.getGson(s,SaveRes.class);
                                // On code 1 the message is shown and the screen closes. Other
                                // codes keep the form so the user can change it and save again.
                                if (saveRes.getCode()== 1){
                                    ToastUtils.show(saveRes.getMsg());
                                    AddIdCardActivity.this.finish();
                                }else {
                                    ToastUtils.show(saveRes.getMsg());
                                }
                            }
                        });
            }
        });
    }
    //身份证正面图片地址
    private String uploadPositiveStr;
    //身份证背面图片地址
    private String uploadReverseStr;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a successful result and the matching request code are needed, so a cancelled picker
        // leaves the earlier choice in place.
        if (resultCode==RESULT_OK){
            if (requestCode==REQUEST_CODE) {
                c_id=data.getIntExtra("return_cid",0);
                items=data.getStringExtra("return_service_item");
                cName=data.getStringExtra("return_c_name");
                // The label joins class and item with " - ". For example, class name "Cleaning"
                // and item "Deep clean" show as "Cleaning - Deep clean".
                service_name.setText(cName + " - " + items);
            }
        }
    }
}
