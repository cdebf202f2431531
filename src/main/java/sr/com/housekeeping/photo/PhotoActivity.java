package sr.com.housekeeping.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import sr.com.housekeeping.utils.FileUtils;
import sr.com.housekeeping.utils.LUtil;

/**
 * 选一张图片: 交给系统相册, 复制到缓存后把本地路径交给监听
 */
public class PhotoActivity extends Activity {

    private static final int REQUEST_PICK = 0x2001;

    /** 选图期间持有的监听 */
    private static OnPhotoSelectListener sListener;

    public static void start(Activity activity, OnPhotoSelectListener listener) {
        sListener = listener;
        activity.startActivity(new Intent(activity, PhotoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有可以选择图片的应用");
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        OnPhotoSelectListener listener = sListener;
        sListener = null;
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = copyToCache(data.getData());
            if (path == null) {
                ToastUtils.show("图片读取失败");
            }
        }
        finish();
        if (listener == null) {
            return;
        }
        if (path == null) {
            listener.onCancel();
        } else {
            List<String> paths = new ArrayList<>();
            paths.add(path);
            listener.onSelected(paths);
        }
    }

    private void cancel() {
        OnPhotoSelectListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /** 复制到缓存目录, 返回本地路径; 失败返回 null */
    private String copyToCache(Uri uri) {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File file = new File(FileUtils.getCacheImageDir(this),
                "photo_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                file.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            LUtil.e("复制图片失败--->> " + e.getMessage());
            file.delete();
            return null;
        }
    }

    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        void onCancel();
    }
}
