/*
 * Renders one row of a lazy habit list. It picks the habit by position, wraps it in a box that
 * springs to new positions when the list reorders, and plays a one-time fade and grow entrance.
 * The card's toggle and delete go to the view model, and a long press goes to the edit callback.
 * The shared selectedDate state is read both for display and when the card is clicked.
 */
package com.example.habittracker.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.components.HabitCard
import com.example.habittracker.ui.viewmodel.HabitViewModel
import java.time.LocalDate

/**
 * Item content for the habit list: animates the item's placement, fades and scales the card in
 * on first composition, and shows a [HabitCard] for `items[index]`.
 */
internal class HabitListItemContent(
    private val items: List<Habit>,
    private val viewModel: HabitViewModel,
    private val onEditHabit: (Habit) -> Unit,
    private val selectedDate: MutableState<LocalDate>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Index must lie within items, so the list's item count has to match items.size, or this
        // throws.
        val habit: Habit = items[index]
        with(itemScope) {
            Box(
                modifier = Modifier.animateItemPlacement(
                    spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow)
                )
            ) {
                // remember keeps one Animatable per item across recompositions, starting hidden at
                // 0.
                val entranceProgress = remember { Animatable(0f) }
                // Keyed on Unit, so the entrance runs once when the item enters composition, not
                // on every recomposition.
                LaunchedEffect(Unit) {
                    entranceProgress.animateTo(1f)
                }
                Box(
                    modifier = Modifier.graphicsLayer {
                        // Reading the value inside the graphicsLayer block updates only the layer,
                        // not the whole composition, on each frame.
                        alpha = entranceProgress.value
                        // Scale runs from 0.9 to 1.0, so a progress of 0.5 gives 0.9 + 0.05 =
                        // 0.95.
                        scaleX = 0.9f + (0.1f * entranceProgress.value)
                        scaleY = 0.9f + (0.1f * entranceProgress.value)
                    }
                ) {
                    // onToggle reads selectedDate at click time, while the selectedDate argument is
                    // read during composition.
                    HabitCard(
                        habit = habit,
                        onToggle = { toggleHabit(viewModel, habit, selectedDate.value) },
                        onDelete = { viewModel.deleteHabit(habit.id) },
                        onLongPress = { onEditHabit(habit) },
                        selectedDate = selectedDate.value
                    )
                }
            }
        }
    }
}
