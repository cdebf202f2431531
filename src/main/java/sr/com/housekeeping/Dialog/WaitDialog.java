package sr.com.housekeeping.Dialog;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import sr.com.housekeeping.R;

/**
 * 等待对话框
 */
public class WaitDialog {

    public static final class Builder extends BaseDialogFragment.Builder<Builder> {

        public Builder(FragmentActivity activity) {
            super(activity);
            setThemeStyle(R.style.dialog);
            setContentView(R.layout.dialog_wait);
            setAnimStyle(android.R.style.Animation_Toast);
            setGravity(Gravity.CENTER);
            setCancelable(false);
        }

        public Builder setMessage(int id) {
            return setMessage(getText(id));
        }

        public Builder setMessage(CharSequence text) {
            return this;
        }

        @Override
        public BaseDialog create() {
            return super.create();
        }
    }
}
