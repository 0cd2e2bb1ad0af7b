package `in`.cmt.helpers

/**
 *Call back delegate
 *
 */
interface ICallBack {
    /**
     * Both methods have empty default bodies, so an implementer overrides only the arity it needs.
     */
    fun delegates(any: Any?) {}
    fun delegates(any: Any?, any1: Any?) {}
}
