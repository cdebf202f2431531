/*
 * Screen for adding one work-experience entry to a resume. initData fetches the list of work types
 * and fills a three-column grid, where tapping a cell highlights it and records it as the chosen
 * type. initView wires two date pickers, a photo picker and the submit button. The photo step
 * first asks the server for an upload token and then uploads the first picked image to Qiniu
 * storage. Each input lands in its own String field, and the submit handler reads all of them at
 * tap time, so any skipped step is still null then. Only a reply code of 1 from the add call
 * closes the screen.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

public class AddWorkExperienceActivity extends CommonActivity {

    private RecyclerView rv_experience;
    private CommonRecyAdapter homeAdapter;
    private UploadManager uploadManager;
    private TextView start_time, end_time, submit;
    private EditText edit_do;
    private ImageView upload_contract;
    /**
     * Position of the highlighted work-type cell in the grid; -1 matches no position, so no cell
     * is highlighted until the first tap.
     */
    private int currentItem = -1;
    /**
     * Filled by the listeners below and read only when submit is tapped; each stays null until its
     * step is done, and uploadStr is set only after an upload completes successfully.
     */
    private String workTypeStr, startTimeStr, endTimeStr, uploadStr;
    private int ids;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_work_experience;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.add_work_experience;
    }

    @Override
    protected void initView() {

        //工作经验
        rv_experience = findViewById(R.id.rv_experience);
        // Three cells per row for the work-type labels.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_experience.setLayoutManager(gridLayoutManager);
        //开始时间
        start_time = findViewById(R.id.start_time);
        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(AddWorkExperienceActivity.this)
                        .setTitle("工作开始时间")
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int year, int month, int day) {
                                // The label and the stored value are built from the same text, so
                                // the posted time matches what the user sees; year, month and day
                                // are used exactly as DateDialog passes them, with no adjustment
                                // here.
                                start_time.setText(year + "年" + month + "月" + day + "日");
                                startTimeStr = year + "年" + month + "月" + day + "日";
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .show();
            }
        });
        //结束时间
        end_time = findViewById(R.id.end_time);
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(AddWorkExperienceActivity.this)
                        .setTitle("工作结束时间")
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int year, int month, int day) {
                                // Same format as the start time; nothing compares the two, so an
                                // end before the start is accepted as is.
                                end_time.setText(year + "年" + month + "月" + day + "日");
                                endTimeStr = year + "年" + month + "月" + day + "日";
                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .show();
            }
        });
        //工作内容
        edit_do = findViewById(R.id.edit_do);
        //工作证明
        upload_contract = findViewById(R.id.upload_contract);
        upload_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.start(AddWorkExperienceActivity.this, new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // Token request that precedes every upload; its reply carries the upload
                        // token, the object key name to upload under, and the image URL that gets
                        // stored for submit.
                        OkGo.<String>post(Authority.IMG_URL)
                                .params("key", Authority.key())
                                .params("post_type", "hq_code")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LUtil.e("图片上传token获取--->> " + s);

                                        // Only code 1 leads to an upload; any other reply drops
                                        // the picked photo without a message.
                                        final QiniuTokenRes res = GsonFactory.getSingletonGson().fromJson(s, QiniuTokenRes.class);
                                        if (res.getCode() == 1) {
                                            Configuration config = new Configuration.Builder()
                                                    .connectTimeout(10)           // 链接超时
                                                    .responseTimeout(60)          // 服务器响应超时
                                                    .build();

                                            // Created lazily on the first successful token reply
                                            // and reused for later picks, so the timeouts from
                                            // that first Configuration stay in effect.
                                            if (uploadManager == null) {
                                                uploadManager = new UploadManager(config, 3);
                                            }
                                            // Only the first path of the selection is uploaded,
                                            // under the key name and token from the token reply;
                                            // any further picked paths are ignored.
                                            uploadManager.put(data.get(0), res.getData().getName(), res.getData().getToken(), new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, JSONObject object) {

                                                    // On success the preview loads the server-side image
                                                    // URL rather than the local file, and that URL
                                                    // becomes uploadStr; on failure nothing changes, so
                                                    // an earlier successful upload stays in effect.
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

        //提交
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every collected field in one request.
                OkGo.<String>post(Authority.URL + "api/workexperience/add")
                        .params("key", Authority.key())
                        .params("type", workTypeStr)
                        .params("time1", startTimeStr)
                        .params("time2", endTimeStr)
                        .params("text", edit_do.getText().toString())
                        .params("img", uploadStr)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                SaveRes res = GsonManager.getGson(s, SaveRes.class);
                                // On code 1 the message is shown and the screen closes; otherwise
                                // the message is shown and the screen stays open, keeping all
                                // entered values so the user can correct and resubmit.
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


    /**
     * Runs the work-type request; the grid stays empty until its reply arrives.
     */
    @Override
    protected void initData() {
        //获取工作经验类型
        OkGo.<String>post(Authority.URL + "api/workexperience/info")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String s, Call call, Response response) {
                        LUtil.e("最近工作经历---->>> " + s);
                        ZuijinRes res = GsonManager.getGson(s, ZuijinRes.class);
                        if (res.getCode() == 1) {
                            // The adapter is built only for code 1; any other reply leaves the
                            // grid without an adapter, so no type can be picked and workTypeStr
                            // stays null.
                            homeAdapter = new CommonRecyAdapter<String>(
                                    getActivity(), R.layout.item_recently, res.getData().getWork_type()) {

                                @Override
                                protected void convert(final ViewRecyHolder holder, final String item, final int position) {

                                    TextView itemTv = holder.getView(R.id.item_tv);
                                    itemTv.setText(item);

                                    // Appearance is derived from currentItem on every bind rather
                                    // than kept in the view, because cells are recycled; both
                                    // branches set the colour and background so a reused view
                                    // never keeps a stale highlight.
                                    if (currentItem == position) {
                                        itemTv.setBackgroundResource(R.drawable.bg_work_exper_select);
                                        itemTv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    } else {
                                        itemTv.setTextColor(Color.BLACK);
                                        itemTv.setBackgroundResource(R.drawable.bg_work_exper_nomal);
                                    }

                                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The position is read from the holder at tap time,
                                            // not from the captured position. notifyDataSetChanged
                                            // rebinds every cell, so the previously highlighted
                                            // cell loses its highlight and the selection is always
                                            // a single cell.
                                            currentItem = holder.getLayoutPosition();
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
}
