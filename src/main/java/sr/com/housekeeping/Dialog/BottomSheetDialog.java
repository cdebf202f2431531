package sr.com.housekeeping.Dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 底部可拖动的对话框: 内容放在 CoordinatorLayout 里, 由 BottomSheetBehavior 控制, 拖到底部即关闭
 */
public class BottomSheetDialog extends BaseDialog {

    private final CoordinatorLayout mCoordinatorLayout;
    private final FrameLayout mBottomSheet;
    private final BottomSheetBehavior<FrameLayout> mBehavior;

    public BottomSheetDialog(Context context, int themeId) {
        super(context, themeId);
        mCoordinatorLayout = new CoordinatorLayout(getContext());
        mBottomSheet = new FrameLayout(getContext());
        mBehavior = new BottomSheetBehavior<>();
        mBehavior.setHideable(true);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setBehavior(mBehavior);
        mCoordinatorLayout.addView(mBottomSheet, params);
    }

    @Override
    public void setContentView(View view) {
        mBottomSheet.removeAllViews();
        mBottomSheet.addView(view);
        super.setContentView(mCoordinatorLayout);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // 不可取消时也不能拖走
        mBehavior.setHideable(flag);
    }

    public BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return mBehavior;
    }
}
