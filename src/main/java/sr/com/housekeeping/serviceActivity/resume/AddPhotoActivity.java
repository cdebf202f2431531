/*
 * Lets a worker pick up to thirty photos, choose a photo category from a server-supplied list, and
 * submit the uploaded photo addresses with that category to api/workerimg/add. The category list
 * comes from a post to that same endpoint without post_type, while the submit adds post_type
 * ok_this. Photos go through a storage permission request and the Phoenix picker. Each one is then
 * uploaded to Qiniu on its own thread after fetching a token, and its address is written into a
 * matching slot of uploadList. A CountDownLatch lets a dispatch thread hide the loading view once
 * every upload has ended.
 */
package sr.com.housekeeping.serviceActivity.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import sr.com.housekeeping.R;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AddPhotoRes;
import sr.com.housekeeping.bean.QiniuTokenRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.commRecyclerView.CommonRecyAdapter;
import sr.com.housekeeping.commRecyclerView.ViewRecyHolder;
import sr.com.housekeeping.commRecyclerView.WrapRecyclerView;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.serviceActivity.adapter.MediaAdapter;
import sr.com.housekeeping.statusManager.StatusManager;
import sr.com.housekeeping.utils.FileUtils;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.utils.UserViewInfo;
import sr.com.housekeeping.utils.ViewLargerImage;

/**
 * 添加照片
 */
public class AddPhotoActivity extends CommonActivity implements MediaAdapter.OnAddMediaListener {

    private RecyclerView rv_experience;
    private WrapRecyclerView recyclerView;
    private CommonRecyAdapter homeAdapter;
    /**
     * Adapter position of the highlighted category chip; -1 means none is selected, so every chip
     * starts unhighlighted.
     */
    private int currentItem = -1;
    private MediaAdapter mMediaAdapter;
    private TextView submit;

    /**
     * Rebuilt from the adapter's file paths each time a photo is tapped, then handed to the
     * large-image preview.
     */
    private List<UserViewInfo> mUrls = new ArrayList<>();
    private StatusManager statusManager = new StatusManager();

    private CountDownLatch mCountDownLatch;

    private UploadManager uploadManager;
    /**
     * One slot per picked photo, in adapter order; null until that photo uploads, then the address
     * from the token response.
     */
    private List<String> uploadList = new ArrayList<>();
    private int REQUEST_CODE = 273;

    /**
     * Category text of the last tapped chip; null until one is tapped, and submit sends whatever
     * it holds as img_type.
     */
    private String photoTypeStr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_photo;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.add_photo;
    }

    @Override
    protected void initData() {
        // Reads recyclerView, which initView assigns, so initView must have run before this
        // method.
        if (mMediaAdapter == null) {
            mMediaAdapter = new MediaAdapter(this);
        } else {
            mMediaAdapter.notifyDataSetChanged();
        }

        // Matches maxPickNumber(30) in onaddMedia.
        mMediaAdapter.setSelectMax(30);
        recyclerView.setAdapter(mMediaAdapter);

        mMediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (mMediaAdapter.getData().size() > 0) {

                    // Cleared first so the preview list mirrors the current selection instead of
                    // growing across taps.
                    mUrls.clear();
                    for (int i = 0; i < mMediaAdapter.getData().size(); i++) {
                        mUrls.add(new UserViewInfo(mMediaAdapter.getData().get(i).getFinalPath()));
                    }
                    // position indexes into mUrls, which follows the same order as the adapter
                    // data.
                    ViewLargerImage.GPreviewBuilder(AddPhotoActivity.this, position, mUrls, v);
                }


            }

            @Override
            public void onDeleteClick(int position) {
                // Removing the same position keeps the uploadList slots aligned with the remaining
                // photos.
                uploadList.remove(position);
            }
        });

        initPhotoClassification();

    }

    /**
     * Joins the non-null entries with commas and skips nulls, so failed uploads leave no gaps:
     * [null, "a", null, "b"] gives "a,b". An all-null or empty list gives "", and a null list
     * gives null.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        //第一个前面不拼接","
        for (String string : list) {
            if (string == null) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }


    //加载照片分类
    private void initPhotoClassification() {
        // Without post_type this request yields the category names under getPhoto_wall; submit
        // uses the same URL with post_type set.
        OkGo.<String>post(Authority.URL + "api/workerimg/add")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LUtil.e("照片标题分类--->> " + s);
                        AddPhotoRes addphotoRes = GsonManager.getGson(s, AddPhotoRes.class);
                        if (addphotoRes.getCode() == 1) {
                            // The adapter is created only when the code is 1; otherwise
                            // rv_experience gets no adapter and no category can be picked.
                            homeAdapter = new CommonRecyAdapter<String>(getActivity(), R.layout.item_recently, addphotoRes.getData().getPhoto_wall()) {

                                @Override
                                protected void convert(ViewRecyHolder holder, String item, int position) {
                                    TextView item_tv = holder.getView(R.id.item_tv);
                                    item_tv.setText(item);
                                    // The highlight is derived from currentItem on every bind, so
                                    // one notifyDataSetChanged repaints both the old and the new
                                    // chip.
                                    if (currentItem == position) {
                                        item_tv.setBackgroundResource(R.drawable.bg_work_exper_select);
                                        item_tv.setTextColor(getResources().getColor(R.color.main_color_tone));
                                    } else {
                                        item_tv.setTextColor(Color.BLACK);
                                        item_tv.setBackgroundResource(R.drawable.bg_work_exper_nomal);
                                    }

                                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Records the tapped chip's position, redraws the list
                                            // so only that chip is highlighted, and keeps its text
                                            // for submit.
                                            currentItem = holder.getLayoutPosition();
                                            notifyDataSetChanged();
                                            photoTypeStr=item;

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
        // Three-column grid of category chips.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_experience.setLayoutManager(manager);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With photos [p1, p2, p3] where p2 failed, imageString becomes "url1,url3"; if
                // every upload failed it is "".
                imageString = listToString(uploadList);

                OkGo.<String>post(Authority.URL + "api/workerimg/add")
                        .params("key", Authority.key())
                        .params("post_type", "ok_this")
                        .params("img", imageString) // 照片
                        .params("img_type", photoTypeStr) // 照片分类
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // Only code 1 closes the screen; otherwise the server message is
                                // shown and the form stays open.
                                SaveRes saveres = GsonManager.getGson(s, SaveRes.class);
                                if (saveres.getCode() == 1) {
                                    ToastUtils.show(saveres.getMsg());
                                    finish();
                                } else {
                                    ToastUtils.show(saveres.getMsg());
                                }
                            }
                        });

            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with another request code or a cancelled pick leave the selection and uploadList
        // as they were.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE) {
            List<MediaEntity> result = Phoenix.result(data);

            mMediaAdapter.setData(result);


            uploadList.clear();
            // 与选中的图片一一对应, 上传成功的位置填上图片地址
            uploadList.addAll(Collections.nCopies(result.size(), (String) null));
            // The loading view stays up until the dispatcher's latch reaches zero.
            statusManager.showLoading(AddPhotoActivity.this);
            uploadImages(result);

        }

    }


    private String imageString;

    @Override
    public void onaddMedia() {

        XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                        Phoenix.with()
                                .theme(Color.parseColor("#FE7C29"))// 主题
                                .fileType(MimeType.ofImage())//显示的文件类型图片、视频、图片和视频
                                .maxPickNumber(30)// 最大选择数量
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
                                .start(AddPhotoActivity.this, 1, REQUEST_CODE);


                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                        // When quick is true, startPermissionActivity sends the user to grant the
                        // denied permissions by hand; otherwise only a toast is shown.
                        if (quick) {
                            ToastUtils.show("授权失败，请手动授予权限");
                            XXPermissions.startPermissionActivity(AddPhotoActivity.this, denied);

                        } else {
                            ToastUtils.show("请先授予权限");

                        }


                    }

                });

    }


    //==============================================七牛开始===================================================================//
    private void uploadImages(List<MediaEntity> localMedia) {

        // With no photos the count is zero, so the dispatcher cancels the loading view at once.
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
                // One thread per photo, so up to thirty threads; each only fires an asynchronous
                // token request and then ends.
                new UploadThread(mLocalMedia.get(i)).start();

            }

            try {
                // Waits in the background until each photo has reported success or failure, then
                // hides the loading view.
                mCountDownLatch.await();
                LUtil.e(" 上传完成");
                statusManager.cancel();

            } catch (InterruptedException e) {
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
                            // getName is used as the storage key, getToken authorizes the put, and
                            // getImg is the address saved on success.
                            QiniuTokenRes res = GsonFactory.getSingletonGson().fromJson(s, QiniuTokenRes.class);
                            if (res.getCode() == 1) {

                                Configuration config = new Configuration.Builder()
                                        .connectTimeout(10)           // 链接超时
                                        .responseTimeout(60)          // 服务器响应超时
                                        .build();

                                if (uploadManager == null) {
                                    // Created on the first successful token response and reused by
                                    // later uploads.
                                    uploadManager = new UploadManager(config, 3);
                                }
                                uploadManager.put(mLocalMedia.getFinalPath(),
                                        res.getData().getName(), res.getData().getToken(), new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                                if (info.isOK()) {

                                                    // The slot index comes from this entity's position
                                                    // in the adapter data, so the address lines up with
                                                    // its photo.
                                                    uploadList.set(mMediaAdapter.getData().indexOf(mLocalMedia), res.getData().getImg());
                                                    FileUtils.deleteAllCacheImage(AddPhotoActivity.this);
                                                } else {
                                                    ToastUtils.show("图片上传失败");
                                                }
                                                // Counted down after both success and failure, so
                                                // the dispatcher is released once every photo has
                                                // ended.
                                                mCountDownLatch.countDown();
                                            }
                                        }, null);

                            } else {
                                ToastUtils.show("图片上传失败");
                                // A token response with a code other than 1 also counts down, so
                                // this photo is still accounted for.
                                mCountDownLatch.countDown();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            ToastUtils.show("图片上传失败");
                            // Request errors count down too, covering the last of the three
                            // outcomes.
                            mCountDownLatch.countDown();
                        }
                    });


        }

    }
    //==============================================七牛结束===================================================================//


}
