/*
 * Immutable data class wrapping one text string; equality compares that text.
 */
package com.quaveza.tommys.event

data class WebEvent(
    val text: String)
