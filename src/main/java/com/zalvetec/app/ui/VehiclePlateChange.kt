/*
 * Writes each incoming string, untrimmed, into the shared plate state, so Compose readers
 * recompose.
 */
package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState

internal class VehiclePlateChange(
    private val plateState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        plateState.value = value
    }
}
