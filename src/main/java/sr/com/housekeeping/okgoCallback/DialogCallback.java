package sr.com.housekeeping.okgoCallback;

import android.support.v4.app.FragmentActivity;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import sr.com.housekeeping.Dialog.WaitDialog;

/**
 * 请求期间显示等待对话框
 */
public abstract class DialogCallback extends StringCallback {

    private final FragmentActivity waitActivity;
    private WaitDialog.Builder waitDialog;

    public DialogCallback(FragmentActivity activity) {
        waitActivity = activity;
    }

    @Override
    public void onBefore(BaseRequest request) {
        if (!waitActivity.isFinishing()) {
            waitDialog = new WaitDialog.Builder(waitActivity);
            waitDialog.show();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
}
