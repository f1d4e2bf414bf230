/*
 * Holds one customer vehicle and builds a one-line label for it.
 */
package com.zalvetec.app.data

data class Vehicle(
    val id: Long = 0,
    val customerId: Long,
    val year: String = "",
    val make: String = "",
    val model: String = "",
    val plate: String = "",
    val vin: String = ""
) {
    fun display(): String {
        val main = listOf(year, make, model).filter { it.isNotBlank() }.joinToString(" ")
        return when {
            // Year "2015", blank make, model "Civic" and plate "ABC1" give "2015 Civic · ABC1"; if
            // everything is blank, the label is "Vehicle".
            main.isNotBlank() && plate.isNotBlank() -> "$main · $plate"
            main.isNotBlank() -> main
            plate.isNotBlank() -> plate
            else -> "Vehicle"
        }
    }
}
