/*
 * Builds a multipart/form-data body by hand for Volley. getBody writes each getParams entry as a
 * text field, then each getByteData entry as a file part, then the closing boundary. Subclasses
 * override getParams and getByteData to supply the content, and either may return null. The
 * response is not parsed: parseNetworkResponse wraps the raw NetworkResponse and deliverResponse
 * passes it to the listener.
 */
package `in`.cmt.helpers

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.ByteArrayOutputStream

/**
 * A multipart/form-data request: getParams() entries go as form fields, getByteData() entries as
 * file parts. The raw NetworkResponse is handed to the listener.
 */
open class VolleyFileUploadRequest(
    method: Int,
    url: String,
    private val listener: Response.Listener<NetworkResponse>,
    errorListener: Response.ErrorListener
) : Request<NetworkResponse>(method, url, errorListener) {
    /**
     * Fixed for each request object. It separates the parts of the body and must match the
     * boundary declared in getBodyContentType.
     */
    private val boundary = "apiclient-" + System.currentTimeMillis()

    open fun getByteData(): Map<String, FileDataPart>? {
        return null
    }

    override fun getBodyContentType(): String {
        return "multipart/form-data;boundary=$boundary"
    }

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray {
        val out = ByteArrayOutputStream()
        // Kotlin's toByteArray encodes as UTF-8. Example: key name with value Tea becomes a
        // --boundary line, a form-data name line, a blank line, then Tea.
        params?.forEach { (key, value) ->
            out.write(("--$boundary\r\n" +
                    "Content-Disposition: form-data; name=\"$key\"\r\n\r\n" +
                    "$value\r\n").toByteArray())
        }
        getByteData()?.forEach { (key, part) ->
            out.write(("--$boundary\r\n" +
                    "Content-Disposition: form-data; name=\"$key\"; filename=\"${part.fileName}\"\r\n" +
                    "Content-Type: ${part.type}\r\n\r\n").toByteArray())
            // File bytes are written unchanged between the part headers and the CRLF that ends the
            // part.
            out.write(part.data)
            out.write("\r\n".toByteArray())
        }
        // The closing delimiter is the boundary with two trailing dashes.
        out.write("--$boundary--\r\n".toByteArray())
        return out.toByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<NetworkResponse> {
        // The cache entry is built from the response headers, and the response itself is passed on
        // unchanged.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response))
    }

    override fun deliverResponse(response: NetworkResponse) {
        listener.onResponse(response)
    }
}
