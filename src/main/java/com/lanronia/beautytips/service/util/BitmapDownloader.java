/*
 * Fetches an image over HTTP and decodes it into a Bitmap, returning null on any failure: a null
 * or malformed URL, a network error, or data BitmapFactory cannot decode. Both methods run the
 * same steps and share the static url, connection and stream fields, so each call overwrites what
 * the previous call left.
 */
package com.lanronia.beautytips.service.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapDownloader {

    static URL url;
    static HttpURLConnection connection;
    static InputStream stream;
    static Bitmap bitmap;
    static Bitmap altBitmap;

    public static Bitmap downloadBitmap(String iconUrl){
        try {
            url = new URL(iconUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            stream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            // Runs on success and failure alike, releasing the connection held in the shared
            // field.
            if (connection != null) connection.disconnect();
        }
    }

    public static Bitmap downloadBitmapAlt(String bigImageUrl) {
        try {
            url = new URL(bigImageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            stream = connection.getInputStream();
            altBitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return altBitmap;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (connection != null) connection.disconnect();
        }
    }
}
