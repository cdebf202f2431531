package sr.com.housekeeping.sendView;

/**
 * 分享面板的按钮回调
 */
public interface SinaSendDialog {

    /** 地图 (面板创建时 showMap 为 true 才显示) */
    void onMapClick();

    /** 微信好友 */
    void onNormalClick();

    /** 朋友圈 */
    void onTimeClick();
}
