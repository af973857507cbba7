/*
 * Draws a rounded card where the user picks one of three energy levels, or sees a past pick in
 * read-only form. The caller holds the choice: `selectedEnergy` is compared against each entry's
 * `key` in `energyLevels`, and a tap only reports that key through `onEnergySelected`. The
 * highlight, the "Saved ✓" badge and the message update only when the caller passes the new key
 * back in. Passing a null callback switches the whole card into read-only mode.
 */
package com.example.habittracker.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.habittracker.R

/**
 * List order sets the left-to-right button order. Each `key` is both what the callback reports and
 * what `selectedEnergy` must equal. Each `color` tints the selected button's background, border
 * and label, and the message text.
 */
val energyLevels = listOf(
    EnergyLevel(
        key = "low",
        label = "Low",
        emoji = "🌙",
        iconRes = R.drawable.ic_energy_low,
        color = Color(0xFF90CAF9),
        message = "Take it easy today — small steps still count."
    ),
    EnergyLevel(
        key = "medium",
        label = "Medium",
        emoji = "🌤️",
        iconRes = R.drawable.ic_energy_medium,
        color = Color(0xFFFFCC80),
        message = "You've got steady energy — make it count!"
    ),
    EnergyLevel(
        key = "high",
        label = "High",
        emoji = "☀️",
        iconRes = R.drawable.ic_energy_high,
        color = Color(0xFFA5D6A7),
        message = "You're feeling great — aim high today!"
    )
)

/**
 * Stateless: nothing is remembered here but the background animations. A null `selectedEnergy`, or
 * a key not in `energyLevels`, highlights no button and shows no message.
 */
@Composable
fun EnergyCheckIn(
    selectedEnergy: String?,
    onEnergySelected: ((String) -> Unit)?,
    modifier: Modifier = Modifier
) {
    // The null check on the callback is the only read-only switch. It changes the header text,
    // hides the badge and removes click handling.
    val isReadOnly = onEnergySelected == null

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))
            .padding(16.dp)
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (isReadOnly) "Energy that day" else "How's your energy today?",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface
            )
            // The badge appears only in editable mode once some value is passed in. It reflects
            // the value given, not any confirmed write.
            if (selectedEnergy != null && !isReadOnly) {
                Text(
                    text = "Saved ✓",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFFA5D6A7)
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Energy buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            energyLevels.forEach { level ->
                val isSelected = selectedEnergy == level.key
                // When the selection changes, the background animates over 300 ms between the
                // level color at alpha 0.25 and the surface color at alpha 0.6. Because this call
                // sits inside `forEach`, each button's animation state is tied to its position in
                // the list.
                val backgroundColor by animateColorAsState(
                    targetValue = if (isSelected) level.color.copy(alpha = 0.25f)
                    else MaterialTheme.colorScheme.surface.copy(alpha = 0.6f),
                    animationSpec = tween(300),
                    label = "energyBg"
                )

                // `weight(1f)` gives each of the three buttons an equal share of the row. `clip`
                // comes before `background` so the fill is rounded. The border is added only when
                // the button is selected. `clickable` is added only in editable mode, so read-only
                // buttons have no click or ripple. Padding comes after `clickable`, so the padded
                // area is tappable too.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(backgroundColor)
                        .then(
                            if (isSelected) Modifier.border(2.dp, level.color, RoundedCornerShape(16.dp))
                            else Modifier
                        )
                        .then(
                            if (!isReadOnly) Modifier.clickable { onEnergySelected?.invoke(level.key) }
                            else Modifier
                        )
                        .padding(vertical = 14.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // アイコンあり → Image、なし → emoji Text
                    if (level.iconRes != null) {
                        // `contentDescription` reuses the level label so screen readers announce
                        // the choice.
                        Image(
                            painter = painterResource(level.iconRes),
                            contentDescription = level.label,
                            modifier = Modifier.size(40.dp)
                        )
                    } else {
                        Text(text = level.emoji, fontSize = 28.sp)
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // The selected label is drawn in bold in the level's color; the others use
                    // medium weight in `onSurfaceVariant`.
                    Text(
                        text = level.label,
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                        color = if (isSelected) level.color
                        else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }

        // Message
        energyLevels.firstOrNull { it.key == selectedEnergy }?.let { level ->
            Spacer(modifier = Modifier.height(10.dp))
            // Shown only when `selectedEnergy` matches a key. For example, "medium" shows the
            // medium message in that level's orange. With no match, both this text and the spacer
            // above it are skipped.
            Text(
                text = level.message,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Medium,
                color = level.color
            )
        }
    }
}
