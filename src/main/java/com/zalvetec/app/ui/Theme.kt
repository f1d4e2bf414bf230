/*
 * Builds one fixed light Material 3 colour scheme from the two brand colours and applies it to
 * whatever composable content is wrapped in AutoRepairTheme.
 */
package com.zalvetec.app.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val BrandBlue = Color(0xFF1565C0)
val AccentOrange = Color(0xFFFF8F00)

/**
 * Colour roles not given here keep the default values of lightColorScheme.
 */
private val Scheme: ColorScheme = lightColorScheme(
    primary = BrandBlue,
    onPrimary = Color.White,
    secondary = AccentOrange,
    background = Color(0xFFF7F9FB),
    surface = Color(0xFFFFFFFF)
)

@Composable
fun AutoRepairTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = Scheme, content = content)
}
