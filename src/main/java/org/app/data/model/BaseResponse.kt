package org.app.data.model

/**
 * The link API's answer, and the form the repositories hand to the view models.
 */
data class BaseResponse<T>(
    val success: Boolean,
    val message: String? = null,
    val result: T? = null
)
