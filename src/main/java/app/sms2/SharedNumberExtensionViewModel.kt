package app.sms2

/**
 * One row of the shared-number sheet: an extension that shares the SMS number, with its name
 * and its avatar file name, which the contact icon loads as its avatar url.
 */
data class SharedNumberExtensionViewModel(
    val extension: String?,
    val name: String,
    val avatarUrl: String?
)
