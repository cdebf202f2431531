/*
 * Shows and edits the user's profile returned by api/user/myinfo. initData loads the profile into
 * the views and keeps the response in res. Submit refuses to post until that load has succeeded,
 * then sends the edited values back to the same endpoint with post_type save_this. Choosing a
 * photo runs a three-step chain: fetch an upload token, upload the first selected file with the
 * Qiniu UploadManager, then send the uploaded image id to the avatar endpoint. Gender code,
 * birthday, avatar URL and the user's own code are held in fields because their views are not
 * edited as text.
 */
package sr.com.housekeeping.userActivity.mine;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import sr.com.housekeeping.Dialog.DateDialog;
import sr.com.housekeeping.Dialog.MenuDialog;
import sr.com.housekeeping.R;
import sr.com.housekeeping.ResetPasswordActivity;
import sr.com.housekeeping.baseActivity.CommonActivity;
import sr.com.housekeeping.bean.AvaterRes;
import sr.com.housekeeping.bean.InformtionRes;
import sr.com.housekeeping.bean.QiniuTokenRes;
import sr.com.housekeeping.bean.SaveRes;
import sr.com.housekeeping.http.Authority;
import sr.com.housekeeping.okgoCallback.DialogCallback;
import sr.com.housekeeping.photo.PhotoActivity;
import sr.com.housekeeping.utils.GlideUtil;
import sr.com.housekeeping.utils.GsonManager;
import sr.com.housekeeping.utils.LUtil;
import sr.com.housekeeping.view.CircleImageView;

public class PersonalInformationActivity extends CommonActivity {
    private LinearLayout reset_password;
    private CircleImageView avatar;
    private EditText nickname;
    private TextView gender;
    private List<String> genderData = new ArrayList<>();
    private TextView date_birth;
    private EditText phone;
    private EditText wechat;
    private TextView my_code;
    private EditText quilt_code;
    private TextView copy;
    private TextView submit;

    /**
     * Sex code sent on submit. It is 1 for male (the initial value and menu row 0) and 2 for
     * female (menu row 1, or a loaded sex of 0 or 2).
     */
    private int selectType_gender = 1;
    /**
     * Birthday text sent on submit: either the loaded value or a picked date in year-month-day
     * form.
     */
    private String mBirthday;
    private UploadManager uploadManager;
    /**
     * Avatar image URL sent as img on submit. It is set by the profile load and replaced after a
     * successful upload.
     */
    private String avatarStr;
    /**
     * Loaded profile response; submit does nothing while this is null or its code is not 1.
     */
    private InformtionRes res;
    private String myCodeStr;

    @Override
    protected void initData() {
        OkGo.<String>post(Authority.URL + "api/user/myinfo")
                .params("key", Authority.key())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        LUtil.e("个人信息---> " + body);
                        res = GsonManager.getGson(body, InformtionRes.class);
                        // Views are filled only when the load returns code 1. Otherwise they keep
                        // their layout contents and submit stays blocked.
                        if (res.getCode() == 1) {
                            GlideUtil.loadImg(res.getData().getImg(), avatar);
                            avatarStr = res.getData().getImg();
                            // Both 0 and 2 display as female and select code 2, so a loaded 0 is
                            // submitted as 2. Any other value shows male and leaves
                            // selectType_gender unchanged, which is 1 unless the menu changed it.
                            if (res.getData().getSex() == 0 || res.getData().getSex() == 2) {
                                gender.setText("女");
                                selectType_gender = 2;
                            } else
                                gender.setText("男");

                            date_birth.setText(res.getData().getBirthday());
                            mBirthday = res.getData().getBirthday();
                            phone.setText(res.getData().getMobile());
                            wechat.setText(res.getData().getWx());
                            // Appending an empty string turns the code into text, both for this
                            // view and for the clipboard copy.
                            my_code.setText(res.getData().getCode() + "");
                            myCodeStr = res.getData().getCode() + "";
                            quilt_code.setText(res.getData().getF_code());
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        reset_password = findViewById(R.id.reset_password);
        reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ResetPasswordActivity.class);

            }
        });
        avatar = findViewById(R.id.avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first selected path is uploaded.
                PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {
                        // Step one asks the image endpoint for the upload name, token, image URL
                        // and image id.
                        OkGo.<String>post(Authority.IMG_URL)
                                .params("post_type", "hq_code")
                                .params("version_no", Authority.VERSION_NO)
                                .params("equipment_type", Authority.EQUIPMENT_TYPE)
                                .params("key", Authority.key())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String body, Call call, Response response) {
                                        LUtil.e("图片上传token获取--->> " + body);
                                        QiniuTokenRes res = GsonFactory.getSingletonGson().fromJson(body, QiniuTokenRes.class);
                                        // A code other than 1 ends the chain without any message.
                                        if (res.getCode() == 1) {
                                            Configuration configuration = new Configuration.Builder()
                                                    .connectTimeout(10)// 链接超时。默认10秒
                                                    .responseTimeout(60) // 服务器响应超时。默认60秒
                                                    .build();
                                            // 重用uploadManager。一般地，只需要创建一个uploadManager对象
                                            if (uploadManager == null) {
                                                // Created on the first token response and reused on
                                                // later picks, so only the first configuration takes
                                                // effect.
                                                uploadManager = new UploadManager(configuration, 3);
                                            }
                                            // Step two uploads the file under the server-given
                                            // name with its token; the trailing null passes no
                                            // upload options.
                                            uploadManager.put(data.get(0), res.getData().getName(), res.getData().getToken(),
                                                    new UpCompletionHandler() {
                                                        @Override
                                                        public void complete(String key, ResponseInfo info, JSONObject responseJson) {
                                                            // Here res is the token response, which shadows the
                                                            // profile field. A failed upload leaves the shown
                                                            // avatar and avatarStr unchanged.
                                                            if (info.isOK()) {
                                                                Glide.with(getActivity()).load(res.getData().getImg()).into(avatar);
                                                                avatarStr = res.getData().getImg();

                                                                // Step three sends the uploaded image's id as the
                                                                // new avatar. Submit later also sends the URL as
                                                                // img.
                                                                OkGo.<String>post(Authority.URL + "api/member/avatar")
                                                                        .params("version_no", Authority.VERSION_NO)
                                                                        .params("equipment_type", Authority.EQUIPMENT_TYPE)
                                                                        .params("key", Authority.key())
                                                                        .params("avatar", res.getData().getId())
                                                                        .params("post_type", "ok_this1")
                                                                        .execute(new StringCallback() {
                                                                            @Override
                                                                            public void onSuccess(String body, Call call, Response response) {
                                                                                LUtil.e("头像上传---" + body);
                                                                                AvaterRes res = new Gson().fromJson(body, AvaterRes.class);
                                                                                // Both outcomes only show the server message.
                                                                                if (res.getCode() == 1) {
                                                                                    ToastUtils.show(res.getMsg());
                                                                                } else {
                                                                                    ToastUtils.show(res.getMsg());
                                                                                }
                                                                            }
                                                                        });
                                                            }


                                                        }
                                                    }, null
                                            );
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
        nickname = findViewById(R.id.nickname);
        gender = findViewById(R.id.gender);
        genderData.add("男");
        genderData.add("女");
        gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MenuDialog.Builder(PersonalInformationActivity.this)
                        // 设置取消按钮
                        .setCancel("取消")
                        // 设置数据
                        .setList(genderData)
                        // 设置监听
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(Dialog dialog, int position, String string) {
                                // Rows follow genderData order. Row 0, "男", gives code 1, and row
                                // 1, "女", gives code 2; for example, choosing the second row sets
                                // 2 and shows 女.
                                if (position == 0) {
                                    selectType_gender = 1;
                                } else if (position == 1) {
                                    selectType_gender = 2;
                                }
                                gender.setText(string);
                            }
                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .setGravity(Gravity.BOTTOM)
                        .setAnimStyle(R.style.BottomAnimStyle)
                        .show();
            }
        });
        date_birth = findViewById(R.id.date_birth);
        date_birth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new DateDialog.Builder(PersonalInformationActivity.this)
                        .setTitle("请选择您的出生日期")
                        .setListener(new DateDialog.OnListener() {

                            @Override
                            public void onSelected(Dialog dialog, int year, int month, int day) {
                                // The date is built without zero padding; for example, year 1990,
                                // month 3 and day 7 give "1990-3-7". The same string is stored for
                                // submit.
                                date_birth.setText(year + "-" + month + "-" + day);
                                mBirthday = year + "-" + month + "-" + day;

                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        })
                        .show();
            }
        });
        phone = findViewById(R.id.phone);
        wechat = findViewById(R.id.wechat);
        my_code = findViewById(R.id.my_code);
        quilt_code = findViewById(R.id.quilt_code);
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies myCodeStr to the clipboard as plain text with no label.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, myCodeStr));
                    if (cmb.hasPrimaryClip()) {
                        cmb.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                ToastUtils.show("复制成功");

            }
        });

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a successful load, avatarStr, mBirthday and the code fields would be
                // unset, so nothing is sent.
                if (res == null || res.getCode() != 1) {
                    return;
                }
                // This is the same endpoint as the load, switched to saving by post_type
                // save_this. Text values are read from the views at click time.
                OkGo.<String>post(Authority.URL + "api/user/myinfo")
                        .params("key", Authority.key())
                        .params("post_type", "save_this")
                        .params("img", avatarStr)
                        .params("sex", selectType_gender)
                        .params("birthday", mBirthday)
                        .params("nickname", nickname.getText().toString())
                        .params("mobile", phone.getText().toString())
                        .params("wx", wechat.getText().toString())
                        .params("f_code", quilt_code.getText().toString())
                        .execute(new DialogCallback(PersonalInformationActivity.this) {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                LUtil.e("提交--->" + body);
                                // Declared final so the delayed Runnable can read it; this local
                                // also shadows the res field.
                                final SaveRes res = GsonManager.getGson(body, SaveRes.class);
                                if (res.getCode() == 1) {
                                    // On success, the message and the close wait 500 ms. On
                                    // failure, the message shows at once and the form stays open.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(res.getMsg());
                                            finish();
                                        }
                                    }, 500);
                                } else {
                                    ToastUtils.show(res.getMsg());

                                }
                            }
                        });

            }
        });
    }

    @Override
    protected int getTitleBarId() {
        return R.id.personal_information;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_information;
    }
}
