package sr.com.housekeeping.utils;

import android.content.Context;

import java.io.File;

/**
 * 选图时复制到缓存里的图片
 */
public final class FileUtils {

    /** 选图复制到的缓存目录 */
    public static File getCacheImageDir(Context context) {
        File dir = new File(context.getCacheDir(), "image");
        dir.mkdirs();
        return dir;
    }

    /** 上传完成后删除缓存的图片 */
    public static void deleteAllCacheImage(Context context) {
        File[] files = getCacheImageDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
