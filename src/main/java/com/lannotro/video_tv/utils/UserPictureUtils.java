package com.lannotro.video_tv.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

public class UserPictureUtils {
    static Bitmap cacheBitmap = null;
    static String cacheUrl = null;

    /**
     * Keeps a single cached bitmap; only a repeat of the last URL is served from it.
     */
    public static Bitmap FromUrl(String url) {
        synchronized (UserPictureUtils.class) {
            if (url.equals(cacheUrl) && cacheBitmap != null)
                return cacheBitmap;
        }
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setDoInput(true);
            con.setInstanceFollowRedirects(true);
            con.connect();
            String path_url = url;
            // A 3xx code with a Location header makes the redirect target's file name decide the
            // decoding key; after redirects that were followed, the URL reached decides it.
            if (con.getResponseCode() / 100 == 3) {
                String redirect_url = con.getHeaderField("Location");
                if (redirect_url != null) path_url = redirect_url;
            } else {
                path_url = con.getURL().toString();
            }
            InputStream in = con.getInputStream();
            Bitmap new_bitmap = BitmapFactory.decodeStream(in);
            in.close();
            con.disconnect();
            if (new_bitmap != null) {
                String path = new URL(path_url).getPath();
                String file_name = path.substring(path.lastIndexOf('/') + 1);
                // A file name without a dot is its own id.
                int dot = file_name.lastIndexOf('.');
                String file_id = dot < 0 ? file_name : file_name.substring(0, dot);
                // file names of the form "<name>_<key>.<ext>" carry a scrambled image
                if (file_id.contains("_")) {
                    String[] file_id_split = file_id.split("_");
                    // Uses the part after the first underscore as the key, with 32 by 32 as the
                    // block grid passed to the decoder.
                    new_bitmap = ImageMixer.decode(new_bitmap, file_id_split[1], 32, 32);
                }
                // The cache is only filled when decoding produced a bitmap, so failures are
                // retried next call.
                synchronized (UserPictureUtils.class) {
                    cacheUrl = url;
                    cacheBitmap = new_bitmap;
                }
                return new_bitmap;
            }
        } catch (IOException | ImageMixer.ImageMixerException | NoSuchAlgorithmException e) {
            return null;
        }
        return null;
    }
}
