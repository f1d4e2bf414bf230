/*
 * Writes each incoming string, untrimmed, into the shared make state, so Compose readers
 * recompose.
 */
package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState

internal class VehicleMakeChange(
    private val makeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        makeState.value = value
    }
}
