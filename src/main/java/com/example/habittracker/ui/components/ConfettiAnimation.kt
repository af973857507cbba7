/*
 * Draws a one-shot confetti burst: while isPlaying is true, 61 randomly styled particles fall down
 * a full-size Canvas over 2.5 seconds, then onFinished runs. A single Animatable supplies the
 * shared time t from 0 to 1, and each particle derives its own position from t and its fixed
 * random traits.
 */
package com.example.habittracker.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.example.habittracker.ui.theme.habitCoral
import com.example.habittracker.ui.theme.habitLavender
import com.example.habittracker.ui.theme.habitLemon
import com.example.habittracker.ui.theme.habitMint
import com.example.habittracker.ui.theme.habitPeach
import com.example.habittracker.ui.theme.habitRose
import com.example.habittracker.ui.theme.habitSky
import kotlin.math.sin
import kotlin.random.Random

/**
 * One-shot confetti burst. Pass [isPlaying] = true to start; [onFinished] is called when done.
 */
@Composable
fun ConfettiAnimation(
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
    onFinished: () -> Unit = {}
) {
    // When not playing, the remembered state below leaves composition, so the next burst gets a
    // fresh Animatable and new particles.
    if (!isPlaying) return

    val progress = remember { Animatable(0f) }
    val particles = remember {
        (0..60).map {
            val colors = listOf(habitRose, habitPeach, habitLemon, habitMint, habitSky, habitLavender, habitCoral)
            ConfettiParticle(
                x = Random.nextFloat(),
                speed = 0.3f + Random.nextFloat() * 0.7f,
                size = 4f + Random.nextFloat() * 8f,
                color = colors[Random.nextInt(colors.size)],
                angle = Random.nextFloat() * 360f,
                wobble = Random.nextFloat() * 40f
            )
        }
    }

    LaunchedEffect(isPlaying) {
        progress.snapTo(0f)
        // Linear easing keeps t proportional to elapsed time, so the per-particle maths below maps
        // directly onto seconds.
        progress.animateTo(1f, animationSpec = tween(2500, easing = LinearEasing))
        onFinished()
    }

    Canvas(modifier = modifier.fillMaxSize()) {
        val t = progress.value
        particles.forEach { p ->
            val progressForParticle = (t * p.speed * 1.2f) - 0.1f
            if (progressForParticle < 0 || progressForParticle > 1.1f) return@forEach
            val xOffset = p.x * size.width + (sin(progressForParticle * 10 + p.angle) * p.wobble)
            val yPos = progressForParticle * size.height
            // The fade covers the last 30% of the time, for example t=0.85 gives alpha 0.5.
            val alpha = if (t > 0.7f) 1f - ((t - 0.7f) / 0.3f) else 1f

            drawCircle(
                color = p.color.copy(alpha = alpha.coerceIn(0f, 1f)),
                radius = p.size,
                center = Offset(xOffset, yPos)
            )
        }
    }
}

/**
 * The particle's x is a fraction of the width, size is the radius in pixels, and wobble is the
 * sideways sway amplitude.
 */
private data class ConfettiParticle(
    val x: Float,
    val speed: Float,
    val size: Float,
    val color: Color,
    val angle: Float,
    val wobble: Float
)
