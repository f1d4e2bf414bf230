/*
 * Customer record whose id defaults to 0 and optional text fields to empty strings.
 */
package com.zalvetec.app.data

data class Customer(
    val id: Long = 0,
    val name: String,
    val phone: String = "",
    val email: String = "",
    val notes: String = ""
)
