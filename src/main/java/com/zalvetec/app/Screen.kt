/*
 * Lists navigation destinations as a sealed type; data objects take no arguments, while data
 * classes carry the record id they target.
 */
package com.zalvetec.app

sealed interface Screen {
    data object Quotes : Screen
    data object Customers : Screen
    data object SettingsScr : Screen
    data class QuoteNew(val customerId: Long = 0) : Screen
    data class QuoteDetail(val id: Long) : Screen
    data class QuoteEdit(val id: Long) : Screen
    data object CustomerNew : Screen
    data class CustomerEdit(val id: Long) : Screen
    data class CustomerDetail(val id: Long) : Screen
}
