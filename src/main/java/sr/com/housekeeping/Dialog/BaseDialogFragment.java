package sr.com.housekeeping.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import sr.com.housekeeping.R;

/**
 * 对话框由 Builder 创建, 交给 DialogFragment 显示
 */
public class BaseDialogFragment extends DialogFragment {

    private BaseDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mDialog == null) {
            // 重建后没有 Builder, 不再显示
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return mDialog;
    }

    public static class Builder<B extends Builder> {

        private final FragmentActivity mActivity;
        private View mContentView;
        private int mThemeId = R.style.dialog;
        private int mAnimStyle;
        private int mGravity = Gravity.CENTER;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private BaseDialog mDialog;
        private BaseDialogFragment mDialogFragment;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        @SuppressWarnings("unchecked")
        public B setContentView(int id) {
            mContentView = LayoutInflater.from(mActivity).inflate(id, new FrameLayout(mActivity), false);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setThemeStyle(int id) {
            mThemeId = id;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        public CharSequence getText(int id) {
            return mActivity.getText(id);
        }

        public FragmentActivity getActivity() {
            return mActivity;
        }

        public Context getContext() {
            return mActivity;
        }

        public Resources getResources() {
            return mActivity.getResources();
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public BaseDialog create() {
            mDialog = createDialog(mActivity, mThemeId);
            mDialog.setContentView(mContentView);
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = mGravity;
                params.width = mWidth;
                params.height = mHeight;
                params.windowAnimations = mAnimStyle;
                window.setAttributes(params);
            }
            return mDialog;
        }

        protected BaseDialog createDialog(Context context, int themeId) {
            return new BaseDialog(context, themeId);
        }

        public BaseDialog show() {
            mDialogFragment = new BaseDialogFragment();
            mDialogFragment.mDialog = create();
            mDialogFragment.setCancelable(mCancelable);
            mActivity.getSupportFragmentManager().beginTransaction()
                    .add(mDialogFragment, getClass().getName()).commitAllowingStateLoss();
            return mDialog;
        }

        /**
         * 关闭对话框, 可在子线程调用
         */
        public void dismiss() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
                return;
            }
            if (mDialogFragment != null) {
                mDialogFragment.dismissAllowingStateLoss();
            }
        }
    }
}
