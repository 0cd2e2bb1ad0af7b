/*
 * A data class with all-null defaults, so StatsDataListingModel() builds an empty entry.
 */
package `in`.cmt.models

data class StatsDataListingModel(
    val name: String? = null,
    val value: String? = null,
    val image: Int? = null
)
