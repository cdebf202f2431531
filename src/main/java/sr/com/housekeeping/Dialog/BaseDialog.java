package sr.com.housekeeping.Dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
