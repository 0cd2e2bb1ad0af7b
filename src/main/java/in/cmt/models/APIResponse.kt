package `in`.cmt.models

/**
 * The server's common reply {err_code, message, data}; a paged list arrives as Paging in data.
 */
class APIResponse<T> {
    val err_code: String? = null
    val message: String? = null
    val data: T? = null

    class Paging<T> {
        /**
         * Defaults to 1 when the reply omits it, so paging stops after the first page.
         */
        val total_pages: Int = 1
        val results: T? = null
    }
}
