package com.example.habittracker.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.example.habittracker.ui.theme.pastelLavender

/** The app's spinner while data loads. */
@Composable
fun BrandedLoader(size: Dp) {
    CircularProgressIndicator(modifier = Modifier.size(size), color = pastelLavender)
}
