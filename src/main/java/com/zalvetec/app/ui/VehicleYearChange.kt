/*
 * Writes each incoming string, untrimmed and unvalidated, into the shared year state for Compose
 * readers.
 */
package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState

internal class VehicleYearChange(
    private val yearState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        yearState.value = value
    }
}
