package com.netease.uu.model.error

object PaymentErrorJSAlertHelper {
    /**
     * Being a set, recording the same code and message twice keeps one entry, which a single match
     * then consumes.
     */
    private val occurringErrors = mutableSetOf<Pair<ErrorCode, String>>()

    @JvmStatic
    fun addOccurringError(code: ErrorCode, message: String) {
        occurringErrors.add(Pair(code, message))
    }

    // Returns and forgets the first recorded error whose text is contained in the message
    @JvmStatic
    fun isErrorOccurring(message: String?): Pair<ErrorCode, String>? =
        if (!occurringErrors.isNullOrEmpty() && message != null) {
            // mutableSetOf keeps insertion order, so the earliest recorded match wins.
            occurringErrors.firstOrNull { message.contains(it.second) }?.also {
                occurringErrors.remove(it)
            }
        } else null
}
