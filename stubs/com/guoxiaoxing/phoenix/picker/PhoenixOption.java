/*
 * Stand-in for the Phoenix picker 1.0.x (com.guoxiaoxing.phoenix), see Phoenix: the options of one pick. The app
 * never names this class (it only chains Phoenix.with()), so it sits next to Phoenix. Android's picker has no theme,
 * grid, camera, compression, thumbnails, sounds or minimum, so those options are taken and left unused.
 */
package com.guoxiaoxing.phoenix.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.core.model.MimeType;

import java.util.ArrayList;
import java.util.List;

public class PhoenixOption {

    /** start type: 选择 */
    private static final int TYPE_PICK = 1;
    /** start type: 预览已选的 */
    private static final int TYPE_PREVIEW = 3;

    /** 0: 任何文件 */
    private int fileType;
    private int maxPickNumber = Integer.MAX_VALUE;
    private List<MediaEntity> pickedMediaList = new ArrayList<>();

    PhoenixOption() {
    }

    public PhoenixOption theme(int color) {
        return this;
    }

    public PhoenixOption fileType(int type) {
        fileType = type;
        return this;
    }

    public PhoenixOption maxPickNumber(int max) {
        maxPickNumber = max;
        return this;
    }

    public PhoenixOption minPickNumber(int min) {
        return this;
    }

    public PhoenixOption spanCount(int count) {
        return this;
    }

    public PhoenixOption enablePreview(boolean enable) {
        return this;
    }

    public PhoenixOption enableCamera(boolean enable) {
        return this;
    }

    public PhoenixOption enableAnimation(boolean enable) {
        return this;
    }

    public PhoenixOption enableCompress(boolean enable) {
        return this;
    }

    public PhoenixOption compressPictureFilterSize(int size) {
        return this;
    }

    public PhoenixOption thumbnailHeight(int height) {
        return this;
    }

    public PhoenixOption thumbnailWidth(int width) {
        return this;
    }

    public PhoenixOption enableClickSound(boolean enable) {
        return this;
    }

    /** 已选的 (预览时打开第一个) */
    public PhoenixOption pickedMediaList(List<MediaEntity> picked) {
        pickedMediaList = picked;
        return this;
    }

    /** type 1: 选择, 结果回到 activity 的 onActivityResult(requestCode); type 3: 预览已选的 */
    public void start(Activity activity, int type, int requestCode) {
        Phoenix.sContext = activity.getApplicationContext();
        Intent intent;
        if (type == TYPE_PICK) {
            Phoenix.sMaxPickNumber = maxPickNumber;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(fileType == MimeType.ofImage() ? "image/*" : "*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (maxPickNumber > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        } else if (type == TYPE_PREVIEW) {
            if (pickedMediaList == null || pickedMediaList.isEmpty()) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(pickedMediaList.get(0).getUri());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            throw new IllegalArgumentException("Phoenix stand-in: unknown start type " + type);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e("Phoenix", "没有可以打开的应用: " + intent, e);
            Toast.makeText(activity, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
