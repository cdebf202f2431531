package sr.com.housekeeping.sendView;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import sr.com.housekeeping.R;

/**
 * 底部分享面板: 微信好友, 朋友圈 (和可选的地图), setClick 后显示
 */
public class SinaSendView extends Dialog implements View.OnClickListener {

    private final View mMapView;
    private final View mFriendView;
    private final View mMomentsView;
    private SinaSendDialog mListener;

    public SinaSendView(Context context, int themeResId, boolean showMap) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sina_send);
        mMapView = findViewById(R.id.tv_send_map);
        mFriendView = findViewById(R.id.tv_send_friend);
        mMomentsView = findViewById(R.id.tv_send_moments);
        mMapView.setVisibility(showMap ? View.VISIBLE : View.GONE);
        mMapView.setOnClickListener(this);
        mFriendView.setOnClickListener(this);
        mMomentsView.setOnClickListener(this);
        findViewById(R.id.tv_send_cancel).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.BottomAnimStyle;
            window.setAttributes(params);
        }
    }

    /**
     * 设置回调并显示面板
     */
    public void setClick(SinaSendDialog listener) {
        mListener = listener;
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == mMapView) {
            mListener.onMapClick();
        } else if (v == mFriendView) {
            mListener.onNormalClick();
        } else if (v == mMomentsView) {
            mListener.onTimeClick();
        }
    }
}
