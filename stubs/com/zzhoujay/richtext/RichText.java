/*
 * Stand-in for RichText 3.0.x (com.zzhoujay.richtext), which the registry does not serve: turns the HTML into text
 * with Android's Html.fromHtml and shows it in the TextView (links clickable). Images (<img src>) are loaded with
 * Glide and shown at their own size (or the size(..) given), no wider than the TextView, with a thin border if
 * showBorder(true).
 */
package com.zzhoujay.richtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class RichText {

    /** size(..) 的宽或高取这个值时用图片自己的尺寸 */
    private static final int WRAP_CONTENT = Integer.MIN_VALUE;

    private final String mSource;
    private boolean mShowBorder;
    private int mWidth = WRAP_CONTENT;
    private int mHeight = WRAP_CONTENT;

    private RichText(String source) {
        mSource = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** 图片用应用级的 Glide 加载, 不必跟着 tag 释放 */
    public RichText bind(Object tag) {
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        mShowBorder = showBorder;
        return this;
    }

    public RichText size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                final ImageDrawable drawable = new ImageDrawable(mShowBorder);
                Glide.with(textView.getContext().getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int width = mWidth == WRAP_CONTENT ? resource.getIntrinsicWidth() : mWidth;
                        int height = mHeight == WRAP_CONTENT ? resource.getIntrinsicHeight() : mHeight;
                        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        if (maxWidth > 0 && width > maxWidth) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        drawable.setImage(resource, width, height);
                        // 图片到了, 重新排版
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                return drawable;
            }
        };
        Spanned text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            text = Html.fromHtml(mSource, imageGetter, null);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** 图片到之前大小为 0, 到了以后画图片 (和边框) */
    private static final class ImageDrawable extends Drawable {

        private final Paint mBorderPaint;
        private Drawable mImage;

        ImageDrawable(boolean showBorder) {
            if (showBorder) {
                mBorderPaint = new Paint();
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setColor(Color.LTGRAY);
            } else {
                mBorderPaint = null;
            }
        }

        void setImage(Drawable image, int width, int height) {
            mImage = image;
            image.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (mImage == null) {
                return;
            }
            mImage.draw(canvas);
            if (mBorderPaint != null) {
                canvas.drawRect(getBounds(), mBorderPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
