package sr.com.housekeeping.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片
 */
public final class GlideUtil {

    public static void loadImg(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** 圆角图片, radius 单位 dp */
    public static void loadCirImg(String url, ImageView imageView, int radius) {
        int px = (int) (radius * imageView.getResources().getDisplayMetrics().density + 0.5f);
        Glide.with(imageView)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(px, 1)))))
                .into(imageView);
    }
}
