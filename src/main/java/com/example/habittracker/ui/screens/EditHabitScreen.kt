package com.example.habittracker.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.habittracker.data.Habit
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

private val slots = ComposableSingletons_EditHabitScreenKt

/**
 * Edits one habit; "Save Changes" hands the changed copy to [onSave] and can't be pressed with a
 * blank name. Back leaves without saving.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EditHabitScreen(
    habit: Habit,
    onSave: (Habit) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    var name by remember(habit.id) { mutableStateOf(habit.name) }
    var emoji by remember(habit.id) { mutableStateOf(habit.emoji) }
    var category by remember(habit.id) { mutableStateOf(habit.category) }
    var specificDays by remember(habit.id) { mutableStateOf(habit.scheduleType == "specific_days") }
    var days by remember(habit.id) { mutableStateOf(habit.scheduleDays) }
    var target by remember(habit.id) { mutableIntStateOf(habit.targetDaysPerWeek) }
    var isNegative by remember(habit.id) { mutableStateOf(habit.isNegative) }
    var freezes by remember(habit.id) { mutableIntStateOf(habit.streakFreezes) }

    Scaffold(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = slots.title,
                navigationIcon = { IconButton(onClick = onBack, content = slots.backIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("Name") },
                singleLine = true,
                trailingIcon = { IconButton(onClick = { name = "" }, content = slots.clearNameIcon) },
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(value = emoji, onValueChange = { emoji = it }, label = { Text("Emoji") }, singleLine = true, modifier = Modifier.fillMaxWidth())

            Text("Category", style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onBackground)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Habit.CATEGORIES.forEach { (icon, label) ->
                    FilterChip(
                        selected = category.equals(label, ignoreCase = true),
                        onClick = { category = label.lowercase() },
                        label = { Text("$icon $label") }
                    )
                }
            }

            Text("Frequency", style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onBackground)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = !specificDays, onClick = { specificDays = false }, label = slots.everyDayLabel)
                FilterChip(selected = specificDays, onClick = { specificDays = true }, label = slots.specificDaysLabel)
            }
            if (specificDays) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    DayOfWeek.entries.forEach { day ->
                        FilterChip(
                            selected = day.value in days,
                            onClick = { days = if (day.value in days) days - day.value else days + day.value },
                            label = { Text(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())) }
                        )
                    }
                }
            }

            Stepper("Target days per week", target, 1..7) { target = it }
            Stepper("Streak freezes", freezes, 0..7) { freezes = it }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Quit habit (avoid it)", color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.weight(1f))
                Switch(checked = isNegative, onCheckedChange = { isNegative = it })
            }

            Button(
                onClick = {
                    onSave(
                        habit.copy(
                            name = name.trim(),
                            emoji = emoji.trim().ifEmpty { habit.emoji },
                            category = category,
                            scheduleType = if (specificDays) "specific_days" else "daily",
                            scheduleDays = if (specificDays) days else emptySet(),
                            targetDaysPerWeek = target,
                            isNegative = isNegative,
                            streakFreezes = freezes
                        )
                    )
                },
                enabled = name.isNotBlank(),
                shape = RoundedCornerShape(16.dp),
                // Deep enough for the white label.
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF6F5BB5)),
                modifier = Modifier.fillMaxWidth().height(56.dp),
                content = slots.saveLabel
            )
        }
    }
}

/** A whole number within [range], changed one step at a time. */
@Composable
private fun Stepper(label: String, value: Int, range: IntRange, onChange: (Int) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.weight(1f))
        TextButton(onClick = { onChange(value - 1) }, enabled = value > range.first) { Text("−") }
        Text("$value", color = MaterialTheme.colorScheme.onBackground)
        TextButton(onClick = { onChange(value + 1) }, enabled = value < range.last) { Text("+") }
    }
}
