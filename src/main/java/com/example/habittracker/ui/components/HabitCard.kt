/*
 * Shows one habit as a Compose card that can be swiped away, tapped and long-pressed. HabitCard
 * works out once whether the habit counts as done on selectedDate, and that result sets the
 * background tint, the weight of the name, the badge and status texts and the round indicator on
 * the right. A swipe from end to start deletes the habit through onDelete, a tap goes to onToggle
 * and a long press goes to onLongPress, and each of these also gives haptic feedback. The avatar
 * comes from emojiToIconRes, which maps an emoji to a bundled drawable; when the emoji has no
 * mapping, the card shows the emoji itself as text. The card holds no habit state of its own: the
 * caller passes in a fresh Habit after each toggle or delete.
 */
package com.example.habittracker.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.habittracker.R
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.theme.streakOrange
import java.time.LocalDate

/**
 * Stateless apart from the swipe, animation and interaction state that Compose remembers. If the
 * caller omits selectedDate, LocalDate.now() is read again on every recomposition, so a card left
 * open past midnight moves to the new day the next time it recomposes.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun HabitCard(
    habit: Habit,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
    onLongPress: () -> Unit = {},
    selectedDate: LocalDate = LocalDate.now(),
    modifier: Modifier = Modifier
) {
    val haptic = LocalHapticFeedback.current
    // Worked out once per composition and reused for every visual choice below. For a negative
    // habit, "completed" means the user slipped, not that they succeeded.
    val isCompletedOnDate = habit.isCompletedOn(selectedDate)

    // ── Dismiss (swipe-to-delete) state ──
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = { value ->
            if (value == SwipeToDismissBoxValue.EndToStart) {
                // Only an end-to-start swipe is accepted, and the haptic fires just before the
                // delete request goes out.
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                // Called as soon as the swipe crosses the threshold, before the dismiss animation
                // finishes, so the caller can remove the habit from its list right away.
                onDelete()
                // Returning true lets the box settle in the dismissed position.
                true
            } else {
                // Any other target is rejected, so the card snaps back to its resting place.
                false
            }
        }
    )

    // Only end-to-start dismissal is enabled, which matches the single direction that
    // confirmValueChange accepts.
    SwipeToDismissBox(
        state = dismissState,
        modifier = modifier,
        backgroundContent = {
            // Only while a swipe is under way: the card above it is partly transparent.
            if (dismissState.dismissDirection != SwipeToDismissBoxValue.EndToStart) return@SwipeToDismissBox
            Box(
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFFF05050))
                    .padding(horizontal = 24.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The Box aligns this icon to CenterEnd, the side the card uncovers as it slides
                // toward the start edge.
                Icon(
                    Icons.Default.Delete,
                    contentDescription = "Delete",
                    tint = Color.White,
                    modifier = Modifier.size(24.dp)
                )
            }
        },
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = true
    ) {
        // ── Scale animation ──
        val scale by animateFloatAsState(
            targetValue = 1f,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
            label = "scale"
        )

        // Used only to colour the "Slipped" badge text.
        val negativeRedTint = Color(0xFFFF6B6B)

        // ── Background transition based on completion status & type ──
        val targetBg = if (habit.isNegative && isCompletedOnDate) {
            // Slipped on negative habit → use subtle warning red
            Color(0xFF3D2020).copy(alpha = 0.6f)
        } else if (isCompletedOnDate) {
            // A completed positive habit gets the solid surface variant. The
            // negative-and-completed case is tested first, so a slip always takes the warning
            // colour instead of this one.
            MaterialTheme.colorScheme.surfaceVariant
        } else {
            // A habit not done on selectedDate gets the same colour at 60% alpha, which makes it
            // look faded next to completed cards.
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
        }
        // Fades between target colours over 300 ms. For example, tapping an open positive habit
        // moves the background from 60% to full surface variant instead of jumping.
        val cardBackground by animateColorAsState(
            targetValue = targetBg,
            animationSpec = tween(300),
            label = "background"
        )

        // Remembered so the same source survives recomposition. Because indication is null below,
        // there is no ripple, and the haptic pulses are the only touch feedback.
        val interactionSource = remember { MutableInteractionSource() }

        // The order of modifiers matters here. Clip comes before background so the fill has
        // rounded corners, and combinedClickable comes before padding so the 16 dp inner margin
        // also takes taps and long presses.
        val cardModifier = Modifier
            .fillMaxWidth()
            .scale(scale)
            .clip(RoundedCornerShape(20.dp))
            .background(cardBackground)
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    onLongPress()
                },
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    onToggle()
                }
            )
            .padding(16.dp)

        Box(modifier = cardModifier, contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ── Emoji avatar with weekly progress ring ──
                Box(contentAlignment = Alignment.Center) {
                    // The 56 dp ring is drawn first and the 28 dp image or emoji is stacked on top
                    // of it, centred by the enclosing Box.
                    AnimatedCircularProgress(
                        progress = habit.weeklyProgress,
                        color = habit.color,
                        strokeWidth = 5.dp,
                        size = 56.dp
                    )
                    // A null result means the emoji has no bundled drawable, so the emoji is drawn
                    // as text instead.
                    val drawableRes = emojiToIconRes(habit.emoji)
                    if (drawableRes != null) {
                        // The description uses the habit name rather than the emoji, so
                        // accessibility services announce which habit this is.
                        Image(
                            painter = painterResource(id = drawableRes),
                            contentDescription = habit.name,
                            modifier = Modifier.size(28.dp)
                        )
                    } else {
                        // Text fallback for unmapped emoji, sized to fit inside the ring like the
                        // 28 dp image.
                        Text(
                            text = habit.emoji,
                            fontSize = 22.sp
                        )
                    }
                }

                Spacer(Modifier.width(16.dp))

                // ── Name + type badge + status line ──
                Column(modifier = Modifier.weight(1f)) {
                    // The name becomes bold once the habit is done on selectedDate, and uses
                    // medium weight otherwise.
                    Text(
                        text = habit.name,
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = if (isCompletedOnDate) FontWeight.Bold else FontWeight.Medium
                    )
                    Spacer(Modifier.height(4.dp))
                    // Holds up to three labels: the negative-habit badge or a streak line, and
                    // then the weekly percentage, which is always shown.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Negative habit type badge
                        if (habit.isNegative) {
                            // For a negative habit, completion means a slip. Not completing it on
                            // the date counts as having avoided it.
                            val badgeText = if (isCompletedOnDate) "⚠️ Slipped" else "✅ Avoided"
                            Text(
                                text = badgeText,
                                style = MaterialTheme.typography.labelSmall,
                                color = if (isCompletedOnDate) negativeRedTint else MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        }

                        // Streak display — only for positive habits
                        if (!habit.isNegative && habit.currentStreak > 0) {
                            // Appears only for positive habits with a streak of at least one day,
                            // for example "3 day streak" with a flame icon in the streak colour.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Icons.Default.LocalFireDepartment,
                                    contentDescription = "Streak",
                                    tint = streakOrange,
                                    modifier = Modifier.size(16.dp)
                                )
                                Text(
                                    text = "${habit.currentStreak} day streak",
                                    style = MaterialTheme.typography.labelSmall,
                                    color = streakOrange
                                )
                            }
                        } else if (!habit.isNegative && habit.currentStreak == 0 && !isCompletedOnDate) {
                            // Shown only for a positive habit with no streak that is also not done
                            // on selectedDate. A positive habit that is done but still has a
                            // streak of 0 shows neither this line nor a streak.
                            Text(
                                "It's okay — start fresh today 💜",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f)
                            )
                        }
                        // The percentage is truncated, not rounded, and capped at 100. For
                        // example, 0.857 becomes 85.7 and then "85% this week", while 1.2 becomes
                        // 120 and is capped to "100% this week".
                        Text(
                            "${(habit.weeklyProgress * 100).toInt().coerceAtMost(100)}% this week",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }

                // ── Completion indicator ──
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(
                            if (isCompletedOnDate) Brush.linearGradient(
                                listOf(habit.color, habit.color.copy(alpha = 0.7f))
                            ) else Brush.linearGradient(
                                listOf(
                                    MaterialTheme.colorScheme.surfaceVariant,
                                    MaterialTheme.colorScheme.surfaceVariant
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // When the habit is not done, the circle stays empty. Its gradient uses the
                    // same colour at both stops, so it draws as a flat surface variant fill.
                    if (isCompletedOnDate) {
                        // Positive habits get a check mark and negative habits get a cross, shown
                        // in white over the habit-coloured gradient.
                        Icon(
                            imageVector = if (habit.isNegative) Icons.Default.Close else Icons.Default.Check,
                            contentDescription = "Completed",
                            tint = Color.White,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Map an emoji string to a bundled drawable resource.
 * Returns null if no mapping exists (emoji Text fallback will be used).
 */
fun emojiToIconRes(emoji: String): Int? = when(emoji) {
    "🏃" -> R.drawable.ic_running
    "🧘" -> R.drawable.ic_nav_meditation
    "💧" -> R.drawable.ic_nav_water
    "📚" -> R.drawable.ic_reading
    "📱" -> R.drawable.ic_nav_phone
    "🧹" -> R.drawable.ic_cleaning
    "✍️" -> R.drawable.ic_writing
    "💪" -> R.drawable.ic_dumbbell
    "🎨" -> R.drawable.ic_painting
    "🎵" -> R.drawable.ic_guitar
    "💤" -> R.drawable.ic_sleep
    
    "🔥" -> R.drawable.ic_nav_streak
    "📅" -> R.drawable.ic_nav_calendar
    "📆" -> R.drawable.ic_nav_calendar
    "🧠" -> R.drawable.ic_learning
    "📖" -> R.drawable.ic_reading
    "📝" -> R.drawable.ic_journal
    "🧴" -> R.drawable.ic_nav_skincare
    "💜" -> R.drawable.ic_nav_heart
    "💚" -> R.drawable.ic_nav_heart
    "❤️" -> R.drawable.ic_nav_heart
    
    // Emoji variants
    "🧘‍♀️" -> R.drawable.ic_nav_meditation
    "🧘‍♂️" -> R.drawable.ic_nav_meditation
    "🏃‍♀️" -> R.drawable.ic_running
    "🏃‍♂️" -> R.drawable.ic_running
    "🖊️" -> R.drawable.ic_writing
    
    "📵" -> R.drawable.ic_nav_phone
    "🧼" -> R.drawable.ic_cleaning
    "🎸" -> R.drawable.ic_guitar
    "🎶" -> R.drawable.ic_guitar
    "🍎" -> R.drawable.ic_health
    "💡" -> R.drawable.ic_learning
    "😴" -> R.drawable.ic_sleep
    "🥗" -> R.drawable.ic_health
    "🖌️" -> R.drawable.ic_painting
    
    else -> null
}
