package com.qonversion.android.sdk

/**
 * An enum defining states in which an app can be.
 */
internal enum class AppState {
    /**
     * App is in foreground
     */
    Foreground,

    /**
     * App is in background
     */
    Background,

    /**
     * Intermediate state on the way to background
     */
    PendingBackground,

    /**
     * Intermediate state on the way to foreground
     */
    PendingForeground;

    /**
     * Determines if this [AppState] is exactly [Background].
     */
    fun isBackground() = this == Background
}
