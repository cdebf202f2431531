/*
 * Stand-in for the Phoenix picker 1.0.x (com.guoxiaoxing.phoenix), which the registry does not serve. It hands on to
 * Android's own picker: Phoenix.with()...start(activity, 1, requestCode) starts ACTION_GET_CONTENT for the chosen kind
 * (several at once when more than one may be picked) with startActivityForResult; start(activity, 3, requestCode)
 * opens the first picked file with ACTION_VIEW. Phoenix.result(data) turns the returned Intent into one MediaEntity
 * per returned uri (at most the maximum), copying content:// into the app's cache so getFinalPath() is a local file.
 */
package com.guoxiaoxing.phoenix.picker;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Phoenix {

    /** set by PhoenixOption.start: the app, to read what the picker returns, and the most that may be picked */
    static Context sContext;
    static int sMaxPickNumber = Integer.MAX_VALUE;

    private Phoenix() {
    }

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    /** 选择的结果 (在 onActivityResult 里调用) */
    public static List<MediaEntity> result(Intent data) {
        List<MediaEntity> picked = new ArrayList<>();
        if (data == null) {
            return picked;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (picked.size() >= sMaxPickNumber) {
                break;
            }
            String path = uri == null ? null : localPath(uri);
            if (path != null) {
                picked.add(new MediaEntity(uri, path));
            }
        }
        return picked;
    }

    /** file:// as it is, anything else copied into the cache */
    private static String localPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sContext == null) {
            throw new IllegalStateException("Phoenix.with()...start() first");
        }
        ContentResolver resolver = sContext.getContentResolver();
        File dir = new File(sContext.getCacheDir(), "phoenix");
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) {
                return null;
            }
            String extension = extension(resolver, uri);
            File file = File.createTempFile("pick_", extension == null ? null : "." + extension, dir);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e("Phoenix", "读不到所选的文件: " + uri, e);
            return null;
        }
    }

    /** the file extension of the uri's type, null if unknown */
    private static String extension(ContentResolver resolver, Uri uri) {
        try {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
