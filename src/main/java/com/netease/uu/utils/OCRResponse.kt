/*
 * Holds one OCR service response, and every field has a default so that absent values come out as
 * zero or empty.
 */
package com.netease.uu.utils

data class OCRResponse(
        val code: Int = 0,
        val cost_time: Double = 0.0,
        val det_time: Double = 0.0,
        val message: String = "",
        val position: List<List<List<Int>>> = listOf(),
        val rec_time: Double = 0.0,
        val result: String = "",
        val texts: List<String> = listOf(),
        val trans_time: Double = 0.0,
        val translation: List<String> = listOf()
)
