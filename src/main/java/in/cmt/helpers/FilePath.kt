/*
 * Resolves a Uri to a filesystem path by its scheme and provider. file Uris give their own path,
 * and primary external-storage documents are joined to the external storage directory. Media
 * documents and plain content Uris are looked up through the MediaStore _data column. Any other
 * Uri gives null.
 */
package `in`.cmt.helpers

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Turns a Uri into a filesystem path, or null when none can be found.
 */
object FilePath {

    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest. Example: primary:Download/a.pdf splits into
            // primary and Download/a.pdf, which gives the external storage directory followed by
            // /Download/a.pdf.
            val split = DocumentsContract.getDocumentId(uri).split(":")
            if (uri.authority == "com.android.externalstorage.documents" && split[0].equals("primary", ignoreCase = true)) {
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            }
            if (uri.authority == "com.android.providers.media.documents") {
                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> return null
                }
                // For media documents, the part after the colon is the row id in the chosen media
                // table.
                return getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
            }
            return null
        }
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumn(context, uri, null, null)
        }
        return null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
        // use closes the cursor, even on the early return. A null cursor, a missing _data column
        // or an empty result gives null.
        context.contentResolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)?.use { cursor ->
            val index = cursor.getColumnIndex("_data")
            if (index >= 0 && cursor.moveToFirst()) {
                return cursor.getString(index)
            }
        }
        return null
    }
}
