package `in`.cmt.models

/**
 * The data of vendor/maintenance_check; maintenance_mode_enabled is 1 while the service is down.
 */
class MaintenanceModel {
    /**
     * Defaults to 0, meaning not in maintenance, when the reply omits it.
     */
    val maintenance_mode_enabled: Int = 0
    val title: String? = null
    val message: String? = null
    val image: String? = null
}
