/*
 * Reads the five field states when invoked, builds a Vehicle with customerId fixed at 0L, and
 * hands it to the save callback.
 */
package com.zalvetec.app.ui

import androidx.compose.runtime.MutableState
import com.zalvetec.app.data.Vehicle

internal class VehicleSaveAction(
    private val onSave: (Vehicle) -> Unit,
    private val yearState: MutableState<String>,
    private val makeState: MutableState<String>,
    private val modelState: MutableState<String>,
    private val plateState: MutableState<String>,
    private val vinState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Only this step trims input, so " Ford " is saved as "Ford"; empty or blank fields pass
        // through as empty strings.
        onSave(Vehicle(customerId = 0L, year = yearState.value.trim(), make = makeState.value.trim(), model = modelState.value.trim(), plate = plateState.value.trim(), vin = vinState.value.trim()))
    }
}
