/*
 * Writes each incoming string, untrimmed, into the shared model state, so Compose readers
 * recompose.
 */
package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState

internal class VehicleModelChange(
    private val modelState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        modelState.value = value
    }
}
