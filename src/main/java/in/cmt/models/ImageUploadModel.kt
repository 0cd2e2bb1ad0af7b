/*
 * Pairs an image value with a url, both nullable strings.
 */
package `in`.cmt.models

class ImageUploadModel {
    val image: String? = null
    val url: String? = null
}
