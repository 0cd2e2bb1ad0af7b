package `in`.cmt.helpers

/**
 * One ViewPager tab: id is its position as a string, title its label.
 */
class Pager {
    /**
     * The position is kept as a string, "0" for the first tab.
     */
    var id: String? = null
    var title: String? = null
}
