/*
 * Renders a card of two habit suggestions taken from one of three fixed lists, chosen by an energy
 * string of "low", "medium" or "high". The composable maps that string to a list, an accent colour
 * and a header line. It then picks two neighbouring entries by day of year, so the pair changes
 * from day to day. When a callback is supplied, tapping a card highlights it in local state and,
 * after a 500 ms coroutine delay, passes the card's emoji and title to the callback. Any other
 * value, including null, renders nothing.
 */
package com.example.habittracker.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Energy-level habit suggestions — shows/hides based on selected energy.
 * LOW energy → soothing, grounding activities.
 * MEDIUM energy → gentle productivity/maintenance nudges.
 * HIGH energy → challenging, confidence-boosting actions.
 */

private val lowEnergySuggestions = listOf(
    EnergySuggestion("🫧", "Breathing Exercise", "Box breathing: inhale 4s, hold 4s, exhale 4s, hold 4s"),
    EnergySuggestion("🚶", "Gentle Walk", "Even 5 minutes outside can reset your mood"),
    EnergySuggestion("💧", "Drink Water", "Dehydration is a sneaky energy killer"),
    EnergySuggestion("🛋️", "Rest & Recover", "Rest days are productive days — your brain needs downtime"),
    EnergySuggestion("🎵", "Listen to Music", "Put on something calming and let your mind unwind"),
    EnergySuggestion("🫖", "Make a Cup of Tea", "A warm drink and a quiet moment can do wonders"),
    EnergySuggestion("📖", "Read Something Light", "A few pages of fiction — no pressure, just escape"),
    EnergySuggestion("🌿", "Sit in Nature", "Fresh air and greenery naturally lower stress")
)

/**
 * Each list must be non-empty, because the daily rotation takes the day of year modulo the list
 * size, and an integer modulo zero throws. With eight entries, the two daily picks are always
 * different.
 */
private val mediumEnergySuggestions = listOf(
    EnergySuggestion("📚", "Read a Chapter", "Read a chapter or watch something educational"),
    EnergySuggestion("🧹", "Tidy Up", "A clean space = a clear mind"),
    EnergySuggestion("📝", "Journal", "Capturing thoughts builds self-awareness"),
    EnergySuggestion("🧘", "Meditate", "10 minutes of calm can boost your afternoon"),
    EnergySuggestion("🎨", "Do Something Creative", "Draw, doodle, or colour — creativity restores energy"),
    EnergySuggestion("📞", "Call a Friend", "Connection is fuel — check in with someone you love"),
    EnergySuggestion("🍳", "Cook Something New", "Try a recipe you've been saving — feed your soul"),
    EnergySuggestion("🧴", "Skincare Routine", "A little self-care ritual can shift your whole mood")
)

/**
 * Within each list the titles are distinct, which matters because the tap highlight matches cards
 * by title rather than by position.
 */
private val highEnergySuggestions = listOf(
    EnergySuggestion("💪", "Exercise", "Push yourself a bit further today"),
    EnergySuggestion("🎯", "Tackle Hardest Habit", "High energy = fewer excuses. Go for it!"),
    EnergySuggestion("🧠", "Learn New Skill", "Your brain is primed for growth right now"),
    EnergySuggestion("🌟", "Help Someone", "Positive energy is contagious — share it"),
    EnergySuggestion("🏃", "Go for a Run", "Runner's high is real — chase it today"),
    EnergySuggestion("🗂️", "Organise Your Week", "Plan ahead while you've got the clarity"),
    EnergySuggestion("✍️", "Write Something", "Blog post, story, letter — put that energy into words"),
    EnergySuggestion("🧗", "Try Something New", "Sign up, show up, level up — today's the day")
)

/**
 * The selectedEnergy match is exact and case-sensitive. A null onSuggestionTapped leaves the cards
 * non-clickable and hides the add icon. The modifier is applied only to the outer card column.
 */
@Composable
fun EnergySuggestions(
    selectedEnergy: String?,
    onSuggestionTapped: ((emoji: String, title: String) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Any string other than the three lowercase keys yields null here; "Low", for example, maps to
    // null. The check below then skips all rendering.
    val suggestions = when (selectedEnergy) {
        "low" -> lowEnergySuggestions
        "medium" -> mediumEnergySuggestions
        "high" -> highEnergySuggestions
        else -> null
    }

    // suggestions is non-null only for the three known keys, so inside this block the energy is
    // always one of them.
    if (selectedEnergy != null && suggestions != null) {
        // The accent colour is reused for the header text, the tapped card's tint and border, the
        // tapped title and the add icon.
        val accentColor = when (selectedEnergy) {
            "low" -> Color(0xFF90CAF9)
            "medium" -> Color(0xFFFFCC80)
            "high" -> Color(0xFFA5D6A7)
            else -> Color.White
        }

        val headerText = when (selectedEnergy) {
            "low" -> "💜 Be gentle with yourself today"
            "medium" -> "🌤️ Here's what fits your energy"
            "high" -> "🔥 You've got fuel — make it count"
            else -> ""
        }

        AnimatedVisibility(
            visible = selectedEnergy != null,
            enter = fadeIn() + expandVertically()
        ) {
            // The caller's modifier comes first in the chain, so any size or padding it sets
            // applies outside the rounded clip and the inner 16 dp padding.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f))
                    .padding(16.dp)
            ) {
                // Header
                Text(
                    headerText,
                    color = accentColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall
                )

                Spacer(Modifier.height(12.dp))

                // Show 2 rotating suggestions based on day
                val dayIndex = LocalDate.now().dayOfYear
                // The second index is one past the first, wrapping at the list end. With eight
                // items, day 45 gives indices 5 and 6, and day 7 gives 7 and 0. The date is read
                // on every recomposition, so the picks change only when something recomposes after
                // midnight.
                val picks = listOf(
                    suggestions[dayIndex % suggestions.size],
                    suggestions[(dayIndex + 1) % suggestions.size]
                )

                // The scope is tied to this composition. If the card leaves composition during the
                // delay, the pending callback is cancelled.
                val scope = rememberCoroutineScope()
                // Title of the last tapped suggestion, highlighted until recomposition drops it
                var tappedTitle by remember { mutableStateOf<String?>(null) }

                picks.forEach { suggestion ->
                    val isTapped = tappedTitle == suggestion.title
                    // The background eases between the plain surface tone and a 35% accent tint
                    // over 200 ms whenever isTapped changes.
                    val cardBg by animateColorAsState(
                        targetValue = if (isTapped) accentColor.copy(alpha = 0.35f)
                            else MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
                        animationSpec = tween(200),
                        label = "suggBg"
                    )

                    // Clipping comes before the background and border so both follow the rounded
                    // corners. The click modifier comes before the padding, so the whole padded
                    // row is the touch target.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(cardBg)
                            .then(
                                if (isTapped) Modifier.border(1.5.dp, accentColor, RoundedCornerShape(14.dp))
                                else Modifier
                            )
                            .then(
                                if (onSuggestionTapped != null) Modifier.clickable {
                                    // The highlight is set before the delay, so the card shows as
                                    // tapped while the callback waits.
                                    tappedTitle = suggestion.title
                                    scope.launch {
                                        // The 500 ms wait is longer than the 200 ms colour
                                        // animation, so the highlight is fully drawn before the
                                        // callback runs. Each tap starts its own coroutine, so two
                                        // quick taps call the callback twice.
                                        delay(500)
                                        // Only the emoji and title are passed on; the detail text
                                        // is not.
                                        onSuggestionTapped(suggestion.emoji, suggestion.title)
                                    }
                                } else Modifier
                            )
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(suggestion.emoji, fontSize = 24.sp)
                        Spacer(Modifier.width(12.dp))
                        // The weight makes the text column take the width left over after the
                        // emoji, which keeps the optional icon at the row's end.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                suggestion.title,
                                color = if (isTapped) accentColor else MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Text(
                                suggestion.detail,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The icon appears exactly when the row is clickable, since both depend on
                        // the same callback check.
                        if (onSuggestionTapped != null) {
                            Icon(
                                Icons.Default.Add,
                                contentDescription = "Add as habit",
                                modifier = Modifier.size(20.dp),
                                tint = accentColor
                            )
                        }
                    }
                    // The spacer follows every card, the last one included, so 8 dp of extra space
                    // sits above the container's bottom padding.
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}
