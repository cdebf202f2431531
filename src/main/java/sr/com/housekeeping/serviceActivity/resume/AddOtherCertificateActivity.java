/*
 * Collects a worker's other-certificate details (holder name, number, expiry date, up to two
 * images) and posts them to api/workercertificate/add. Images are chosen through a storage
 * permission request and the Phoenix picker. The picker result replaces the adapter data and
 * resets uploadList to one null slot per image. Each image is then uploaded to Qiniu on its own
 * thread after fetching an upload token, and a successful upload writes the returned address into
 * that image's slot. A dispatch thread waits on a CountDownLatch before hiding the loading view,
 * and the save button reads the first two slots.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import sr.com.housekeeping.Dialog.DateDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.QiniuTokenRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.serviceActivity.adapter.MediaAdapter;
import sr.com.housekeeping.statusManager.StatusManager;
import sr.com.housekeeping.utils.FileUtils;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;

/**
 * 其他证件
 */
public class AddOtherCertificateActivity extends CommonActivity implements MediaAdapter.OnAddMediaListener {

    private RecyclerView recyclerView;
    private MediaAdapter mMediaAdapter;
    /**
     * Ties the picker started in onaddMedia to the result handled in onActivityResult; both sides
     * must use this field.
     */
    private int REQUEST_CODE_IMAGE = 546;

    private EditText number;
    private EditText name;

    /**
     * Recreated for each batch in uploadImages with a count equal to the number of picked images;
     * each of the three upload outcomes counts it down once.
     */
    private CountDownLatch mCountDownLatch;

    private StatusManager statusManager = new StatusManager();

    /**
     * Holds one entry per picked image, in the adapter's order; an entry stays null until that
     * image's upload succeeds, then holds the address taken from the token response.
     */
    private List<String> uploadList = new ArrayList<>();

    /**
     * Copies of uploadList slots 0 and 1 taken when save is pressed; null when the slot does not
     * exist or its upload failed.
     */
    private String imageString1;
    private String imageString2;

    /**
     * Created on the first successful token response and reused by every later upload in this
     * activity.
     */
    private UploadManager uploadManager;

    private TextView save;

    private TextView period_validity;
    /**
     * Same text shown in period_validity, built from the year, month and day that DateDialog
     * passes in; it stays null until a date is picked, and save sends whatever it holds.
     */
    private String endtimeStr;

    /**
     * Joins the entries with a comma between each pair and none before the first: ["a","b"] gives
     * "a,b", an empty list gives "" and a null list gives null. A null entry becomes the text
     * "null", since StringBuilder.append writes that for a null String.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_other_certificate;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.add_documents;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        recyclerView = findViewById(R.id.recyclerView);
        // Four-column grid of picked images; the adapter is capped at two selections, matching
        // maxPickNumber(2) in onaddMedia.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        mMediaAdapter = new MediaAdapter(this);
        mMediaAdapter.setSelectMax(2);
        recyclerView.setAdapter(mMediaAdapter);

        mMediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                // Passes the current selection back to the picker; on an empty grid a tap does
                // nothing.
                if (mMediaAdapter.getData().size() > 0) {
                    Phoenix.with()
                            .pickedMediaList(mMediaAdapter.getData())
                            .start(AddOtherCertificateActivity.this, 3, 0);

                }

            }

            @Override
            public void onDeleteClick(int position) {
                // Removes the same position so that slot i of uploadList keeps matching picked
                // image i.
                uploadList.remove(position);

            }
        });

        number = findViewById(R.id.number);
        name = findViewById(R.id.name);

        period_validity = findViewById(R.id.period_validity);
        period_validity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog.Builder(AddOtherCertificateActivity.this)
                        .setTitle("证件有效期")
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(Dialog dialog, int year, int month, int day) {
                                // The label and endtimeStr get the same formatted string, so the
                                // text the user sees is the text posted as endtime.
                                period_validity.setText(year + "年" + month + "月" + day + "日");
                                endtimeStr=year + "年" + month + "月" + day + "日";
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                            }
                        })
                        .show();
            }
        });



        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Slot 0 becomes img1 and slot 1 becomes img2; with one picked image img2 is null,
                // and so is any slot whose upload failed.
                if (uploadList.size() > 0) {
                    imageString1 = uploadList.get(0);
                } else {
                    imageString1 = null;
                }
                if (uploadList.size() > 1) {
                    imageString2 = uploadList.get(1);
                } else {
                    imageString2 = null;
                }

                // type is always sent as 0 from this screen; the other fields are read from the
                // inputs at the moment of the click.
                OkGo.<String>post(Authority.URL + "api/workercertificate/add")
                        .params("key", Authority.key())
                        .params("type", 0) // 证件类型
                        .params("name", name.getText().toString()) // 姓名
                        .params("idcard", number.getText().toString()) // 证件号
                        .params("endtime", endtimeStr) // 证件有效期
                        .params("img1", imageString1) // 证件图片
                        .params("img2", imageString2) // 证件图片
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LUtil.e("其他证件提交--->>" + s);
                                SaveRes saveRes = GsonManager.getGson(s, SaveRes.class);
                                // Only a code of 1 closes the screen; any other code shows the
                                // server message and leaves the form open for another try.
                                if (saveRes.getCode() == 1) {
                                    ToastUtils.show(saveRes.getMsg());
                                    finish();
                                } else {
                                    ToastUtils.show(saveRes.getMsg());
                                }
                            }
                        });


            }
        });




    }


    @Override
    public void onaddMedia() {

        // The picker opens only after this permission is granted; a denial leads to noPermission
        // instead.
        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {


                        Phoenix.with()
                                .theme(Color.parseColor("#FE7C29"))// 主题
                                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                                .maxPickNumber(2)// 最大选择数量
                                .minPickNumber(0)// 最小选择数量
                                .spanCount(4)// 每行显示个数
                                .enablePreview(true)// 是否开启预览
                                .enableCamera(false)// 是否开启拍照
                                .enableAnimation(true)// 选择界面图片点击效果
                                .enableCompress(true)// 是否开启压缩
                                .compressPictureFilterSize(100) // 压缩过滤大小
                                .thumbnailHeight(160)// 选择界面图片高度
                                .thumbnailWidth(160)// 选择界面图片宽度
                                .enableClickSound(true)// 是否开启点击声音
                                .pickedMediaList(mMediaAdapter.getData()) // 已选中的数据
                                .start(AddOtherCertificateActivity.this, 1, REQUEST_CODE_IMAGE);


                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                        // When quick is true, startPermissionActivity sends the user to grant the
                        // denied permissions by hand; otherwise only a toast is shown.
                        if (quick) {
                            ToastUtils.show("授权失败，请手动授予权限");
                            XXPermissions.startPermissionActivity(AddOtherCertificateActivity.this, denied);

                        } else {
                            ToastUtils.show("请先授予权限");

                        }


                    }

                });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code or a cancelled pick are ignored, leaving the earlier
        // selection and uploadList untouched.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_IMAGE) {
            List<MediaEntity> result = Phoenix.result(data);

            mMediaAdapter.setData(result);

            mMediaAdapter.notifyDataSetChanged();

            uploadList.clear();
            // 与选中的图片一一对应, 上传成功的位置填上图片地址
            uploadList.addAll(Collections.nCopies(result.size(), (String) null));

            // The loading view stays up until DispatchThread sees the latch reach zero.
            statusManager.showLoading(AddOtherCertificateActivity.this);
            uploadImages(result);

        }

    }


    //==============================================七牛开始===================================================================//
    private void uploadImages(List<MediaEntity> localMedia) {

        // With zero images the latch starts at zero, so await returns at once and the loading view
        // is cancelled straight away.
        mCountDownLatch = new CountDownLatch(localMedia.size());
        new DispatchThread(localMedia).start();

    }

    /**
     * 分配线程
     */
    class DispatchThread extends Thread {

        private List<MediaEntity> mLocalMedia;

        public DispatchThread(List<MediaEntity> localMedia) {
            this.mLocalMedia = localMedia;
        }

        @Override
        public void run() {

            //每张图片启动一个上传线程
            for (int i = 0; i < mLocalMedia.size(); i++) {
                // Each UploadThread only issues an asynchronous token request and then ends;
                // completion is signalled later through the latch by the callbacks.
                new UploadThread(mLocalMedia.get(i)).start();

            }

            try {
                // Blocks this background thread, not the UI thread, until every image has reported
                // success or failure.
                mCountDownLatch.await();
                LUtil.e(" 上传完成");
                statusManager.cancel();

            } catch (InterruptedException e) {
                // On interruption the loading view is not cancelled.
                e.printStackTrace();
            }


        }

    }


    /**
     * 开启线程
     */
    class UploadThread extends Thread {

        private MediaEntity mLocalMedia;

        public UploadThread(MediaEntity localMedia) {
            this.mLocalMedia = localMedia;
        }

        @Override
        public void run() {


            //获取七牛上传信息
            OkGo.<String>post(Authority.IMG_URL)
                    .params("key", Authority.key())
                    .params("post_type", "hq_code")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LUtil.e("图片上传token获取--->> ");
                            // The token response supplies three values used below: getName as the
                            // storage key, getToken to authorize the put, and getImg as the
                            // address stored on success.
                            QiniuTokenRes res = GsonFactory.getSingletonGson().fromJson(s, QiniuTokenRes.class);
                            if (res.getCode() == 1) {

                                Configuration config = new Configuration.Builder()
                                        .connectTimeout(10)           // 链接超时
                                        .responseTimeout(60)          // 服务器响应超时
                                        .build();

                                if (uploadManager == null) {
                                    uploadManager = new UploadManager(config, 3);
                                }
                                uploadManager.put(mLocalMedia.getFinalPath(),
                                        res.getData().getName(), res.getData().getToken(), new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                if (info.isOK()) {

                                                    // The slot is found by looking up this entity in the
                                                    // adapter's current data, so the address lands at
                                                    // the same index as the picked image.
                                                    uploadList.set(mMediaAdapter.getData().indexOf(mLocalMedia), res.getData().getImg());
                                                    FileUtils.deleteAllCacheImage(AddOtherCertificateActivity.this);
                                                } else {
                                                    ToastUtils.show("图片上传失败");
                                                }
                                                // Counted down after success and after failure, so
                                                // the dispatcher never waits on an upload that has
                                                // already ended.
                                                mCountDownLatch.countDown();
                                            }
                                        }, null);

                            } else {
                                ToastUtils.show("图片上传失败");
                                // A token response with a code other than 1 also counts down, so
                                // that image is still accounted for.
                                mCountDownLatch.countDown();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            ToastUtils.show("图片上传失败");
                            // Request errors count down as well, covering the third of the three
                            // outcomes.
                            mCountDownLatch.countDown();
                        }
                    });


        }

    }

    //==============================================七牛结束===================================================================//
}
