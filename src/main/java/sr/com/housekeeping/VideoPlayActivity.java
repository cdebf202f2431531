package sr.com.housekeeping;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.hjq.toast.ToastUtils;

import sr.com.housekeeping.baseActivity.CommonActivity;

/**
 * 视频播放: 标题和带控制条的视频
 */
public class VideoPlayActivity extends CommonActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SOURCE = "source";

    private VideoView mVideoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    protected void initView() {
        TextView titleView = findViewById(R.id.tv_video_title);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        mVideoView = findViewById(R.id.vv_video_play);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.show("视频无法播放");
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        if (source == null || source.isEmpty()) {
            ToastUtils.show("没有视频地址");
            return;
        }
        mVideoView.setVideoURI(Uri.parse(source));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    public static class Builder {

        private String mTitle;
        private String mSource;

        public Builder setVideoTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setVideoSource(String url) {
            mSource = url;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra(EXTRA_TITLE, mTitle);
            intent.putExtra(EXTRA_SOURCE, mSource);
            activity.startActivity(intent);
        }
    }
}
