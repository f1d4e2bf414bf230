/*
 * Writes each incoming string, untrimmed, into the shared VIN state, so Compose readers recompose.
 */
package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState

internal class VehicleVinChange(
    private val vinState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        vinState.value = value
    }
}
