package `in`.cmt.menu

/**
 * Argument keys for the fragment's Bundle; each one must be unique within that Bundle.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
