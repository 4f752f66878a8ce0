/*
 * Turns a content, document or file Uri into a filesystem path string. getPath first rewrites
 * document Uris from the external storage, downloads and media providers, which the three helpers
 * recognise by authority. Each becomes either a direct path or a content Uri with an _id
 * selection. getPath then reads that Uri's data column, or for a file Uri returns its path. Any
 * other scheme, an empty result or a query error gives null.
 */
package com.renrodor.consumerapp;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class PathUtil {

    public static String getPath(final Context context, final Uri uri) throws URISyntaxException {
        String selection = null;
        String[] selectionArgs = null;
        Uri uri1 = uri;

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri1)) {
            if (isExternalStorageDocument(uri1)) {
                final String docId = DocumentsContract.getDocumentId(uri1);
                // A document id such as primary:Download/a.pdf yields the external storage
                // directory followed by /Download/a.pdf; the part before the colon is ignored, and
                // an id without a colon throws ArrayIndexOutOfBoundsException.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];

            } else if (isDownloadsDocument(uri1)) {
                final String id = DocumentsContract.getDocumentId(uri1);
                // The id must parse as a long, or NumberFormatException leaves this method; the
                // rebuilt Uri is queried below with no selection.
                uri1 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

            } else if (isMediaDocument(uri1)) {
                final String docId = DocumentsContract.getDocumentId(uri1);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("image".equals(type)) {
                    uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // The id after the colon picks the row; a type other than image, video or audio
                // leaves the document Uri itself to be queried with this selection.
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};

            }
        }
        if ("content".equalsIgnoreCase(uri1.getScheme())) {

            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri1, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }

            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri1.getScheme())) {
            return uri1.getPath();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
