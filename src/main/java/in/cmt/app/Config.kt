package `in`.cmt.app

/**
 * Intent actions of the local broadcasts sent by FirebaseTokenService.
 */
object Config {
    /**
     * Receivers must match these exact action strings.
     */
    const val REGISTRATION_COMPLETE = "registrationComplete"
    const val PUSH_NOTIFICATION = "pushNotification"
}
