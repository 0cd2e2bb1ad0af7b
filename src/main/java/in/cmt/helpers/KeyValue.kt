package `in`.cmt.helpers

/**
 * A generic key/label pair: settings rows, time slots, business-hour days and location choices.
 */
class KeyValue {
    var id: String? = null
    var key: String? = null
    var value: String? = null
    var name: String? = null
    /**
     * An Int flag rather than a Boolean; it starts at 0.
     */
    var isChecked: Int = 0
    var fromTime: String? = null
    var toTime: String? = null
}
