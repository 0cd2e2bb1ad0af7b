/*
 * Holds a file's bytes with an optional name and a type string.
 */
package `in`.cmt.helpers

class FileDataPart(
    var fileName: String?,
    var data: ByteArray,
    var type: String
)
