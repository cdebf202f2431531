/*
 * Edits one recent work-experience record, identified by the ids intent extra. initData posts the
 * id to the workexperience info endpoint. On code 1 it fills the start and end dates, the
 * description and the contract image, then builds a three-column grid of work types with the saved
 * type highlighted. The date dialogs, the grid and the image picker each write into shared fields:
 * startTimeStr, endTimeStr, workTypeStr and uploadStr. The submit button posts those fields with
 * ids to the workexperience add endpoint. The image path runs from the picker to a token request
 * to a Qiniu upload, and only a successful upload replaces uploadStr.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import sr.com.housekeeping.Dialog.DateDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.QiniuTokenRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.bean.ZuijinRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.photo.PhotoActivity;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 编辑最近工作经历
 */
public class EditWorkExperienceActivity extends CommonActivity {

    private RecyclerView rv_experience;
    private CommonRecyAdapter homeAdapter;
    /**
     * Selected work-type index. At -1 nothing is highlighted.
     */
    private int currentItem = -1;
    private String workTypeStr;
    private TextView start_time, end_time;
    private EditText edit_do;
    private ImageView upload_contract;
    private TextView submit;
    /**
     * Dates sent on submit. They are loaded from the record's time1 and time2, or built by the
     * date dialogs as year年month月day日.
     */
    private String startTimeStr, endTimeStr;
    /**
     * Created on the first successful token response and reused by later uploads, so its
     * configuration is fixed at that first creation.
     */
    private UploadManager uploadManager;
    /**
     * Image address sent as img on submit. It starts as the record's saved image and changes only
     * after a successful upload.
     */
    private String uploadStr;
    private int ids;

    @Override
    protected void initData() {
        // Missing extra gives 0. The value goes with both the load request and the save request.
        ids = getIntent().getIntExtra("ids", 0);

        OkGo.<String>post(Authority.URL + "api/workexperience/info")
                .params("key", Authority.key())
                .params("ids", ids)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LUtil.e("编辑最近工作经历---->>> " + body);
                        ZuijinRes res = GsonManager.getGson(body, ZuijinRes.class);
                        // Only code 1 fills the form; any other response leaves the views
                        // untouched and sets no grid adapter.
                        if (res.getCode() == 1) {
                            start_time.setText(res.getData().getInfo().getTime1());
                            // The strings are stored as well as displayed, because submit reads
                            // startTimeStr and endTimeStr rather than the TextViews.
                            startTimeStr = res.getData().getInfo().getTime1();
                            end_time.setText(res.getData().getInfo().getTime2());
                            endTimeStr = res.getData().getInfo().getTime2();
                            edit_do.setText(res.getData().getInfo().getText());

                            // uploadStr takes the saved value even when it is empty. The view is
                            // only loaded when there is an address, so a record without an image
                            // keeps whatever upload_contract showed.
                            uploadStr = res.getData().getInfo().getImg();
                            if (!TextUtils.isEmpty(res.getData().getInfo().getImg())) {
                                GlideUtil.loadImg(res.getData().getInfo().getImg(), upload_contract);
                            }

                            // Every work type is compared with the saved type and the loop does
                            // not break, so with duplicate matches the last index is kept.
                            for (int i = 0; i < res.getData().getWork_type().size(); i++) {
                                if (res.getData().getInfo().getType().equals(res.getData().getWork_type().get(i).toString())) {
                                    currentItem = i;
                                    workTypeStr = res.getData().getWork_type().get(i);
                                }
                            }
                            homeAdapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_recently, res.getData().getWork_type()
                            ) {

                                @Override
                                protected void convert(ViewRecyHolder holder, String item, int position) {
                                    TextView mytv = holder.getView(R.id.item_tv);
                                    mytv.setText(item);
                                    // Highlighting depends only on currentItem, so recycled cells
                                    // are repainted to match on every bind.
                                    if (currentItem == position) {
                                        mytv.setBackgroundResource(R.drawable.bg_work_exper_select);
                                        mytv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    } else {
                                        mytv.setTextColor(Color.BLACK);
                                        mytv.setBackgroundResource(R.drawable.bg_work_exper_nomal);
                                    }

                                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //获取子条目的位置，记为选中项并刷新
                                            currentItem = holder.getLayoutPosition();
                                            // Rebinding every cell clears the old highlight.
                                            // workTypeStr comes from the bound item, so it matches
                                            // the tapped position.
                                            notifyDataSetChanged();
                                            workTypeStr = item;
                                        }
                                    });

                                }
                            };

                            rv_experience.setAdapter(homeAdapter);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        rv_experience = findViewById(R.id.rv_experience);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_experience.setLayoutManager(manager);
        start_time = findViewById(R.id.start_time);
        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(EditWorkExperienceActivity.this)
                        .setTitle("工作开始时间")
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int year, int month, int dayOfMonth) {
                                // The picked parts are joined verbatim into one string for both
                                // the label and startTimeStr, so 2021, 3, 15 becomes 2021年3月15日.
                                start_time.setText(year + "年" + month + "月" + dayOfMonth + "日");
                                startTimeStr = year + "年" + month + "月" + dayOfMonth + "日";
                            }

                            // Cancelling leaves the previous start date and startTimeStr in place.
                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        }).show();
            }
        });
        end_time = findViewById(R.id.end_time);
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(EditWorkExperienceActivity.this)
                        .setTitle("工作结束时间")
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int year, int month, int dayOfMonth) {
                                // Built in the same format as the start date and kept in
                                // endTimeStr for submit.
                                end_time.setText(year + "年" + month + "月" + dayOfMonth + "日");
                                endTimeStr = year + "年" + month + "月" + dayOfMonth + "日";
                            }

                            // Cancelling keeps the previous end date.
                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        }).show();
            }
        });
        edit_do = findViewById(R.id.edit_do);
        upload_contract = findViewById(R.id.upload_contract);
        upload_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Of the picked paths, only the first one, data.get(0), is uploaded.
                PhotoActivity.start(EditWorkExperienceActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // A token request comes before the upload. Its response supplies the
                        // object name, the upload token and the final image address used below;
                        // post_type is sent as given.
                        OkGo.<String>post(Authority.IMG_URL)
                                .params("key",Authority.key())
                                .params("post_type","hq_code")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String body, Call call, Response response) {
                                        LUtil.e("图片上传token获取--->> ");
                                        QiniuTokenRes res = GsonFactory.getSingletonGson().fromJson(body, QiniuTokenRes.class);
                                        if (res.getCode() == 1) {
                                            // Ten seconds to connect and sixty for the response.
                                            // This config only matters when uploadManager is first
                                            // created, because later uploads reuse the existing
                                            // manager.
                                            Configuration config = new Configuration.Builder()
                                                    .connectTimeout(10)           // 链接超时
                                                    .responseTimeout(60)          // 服务器响应超时
                                                    .build();
                                            // 重用uploadManager。一般地，只需要创建一个uploadManager对象
                                            if (uploadManager == null) {
                                                uploadManager = new UploadManager(config, 3);
                                            }

                                            // Uploads the local file under the name chosen by the
                                            // server, with the token. The final null means no
                                            // upload options are passed.
                                            uploadManager.put(data.get(0), res.getData().getName(), res.getData().getToken(),
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                                            // On failure nothing changes, so the old preview and
                                                            // uploadStr remain. On success the preview loads
                                                            // from the address in the token response, not from
                                                            // the local file.
                                                            if (info.isOK()) {
                                                                Glide.with(getActivity()).load(res.getData().getImg()).into(upload_contract);
                                                                uploadStr = res.getData().getImg();
                                                            }
                                                        }
                                                    }, null);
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
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the shared fields as they are at tap time, including any that were never
                // set.
                OkGo.<String>post(Authority.URL + "api/workexperience/add")
                        .params("key", Authority.key())
                        .params("type", workTypeStr)
                        .params("time1", startTimeStr)
                        .params("time2", endTimeStr)
                        .params("text", edit_do.getText().toString())
                        .params("img", uploadStr)
                        .params("ids", ids)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                SaveRes res = GsonManager.getGson(body, SaveRes.class);
                                // Code 1 shows the message and closes the screen. Any other code
                                // only shows the message, so the user can edit and submit again.
                                if (res.getCode() == 1) {
                                    ToastUtils.show(res.getMsg());
                                    finish();
                                } else {
                                    ToastUtils.show(res.getMsg());
                                }

                            }
                        });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout for this screen, returned to CommonActivity.
        return R.layout.activity_edit_work_experience;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.edit_work_experience;
    }
}
