package com.example.habittracker.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * A ring that fills clockwise from the top to [progress] (capped at a full ring) over a faint
 * track of the same colour; changes animate.
 */
@Composable
fun AnimatedCircularProgress(progress: Float, color: Color, strokeWidth: Dp, size: Dp) {
    val animated by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(600),
        label = "progress"
    )
    Canvas(modifier = Modifier.size(size)) {
        val stroke = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        drawArc(color.copy(alpha = 0.2f), 0f, 360f, useCenter = false, style = stroke)
        drawArc(color, -90f, 360f * animated, useCenter = false, style = stroke)
    }
}
