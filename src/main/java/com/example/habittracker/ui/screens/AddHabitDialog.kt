package com.example.habittracker.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.theme.habitColors

private val habitTemplates = listOf(
    HabitTemplate("Morning Run", "🏃", "fitness", 3, 1),
    HabitTemplate("Meditate", "🧘", "self-care", 7, 5),
    HabitTemplate("Drink Water", "💧", "health", 7, 4),
    HabitTemplate("Read", "📚", "learning", 7, 4),
    HabitTemplate("Journal", "📝", "evening", 7, 5),
    HabitTemplate("Sleep 8 Hours", "💤", "health", 7, 6),
    HabitTemplate("Tidy Up", "🧹", "productivity", 5, 2),
    HabitTemplate("Practice Guitar", "🎸", "learning", 4, 0),
)

/**
 * "Add Habit": a tap on a template adds it at once; otherwise a typed name and emoji, where a
 * blank name can't be added.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AddHabitDialog(onAdd: (Habit) -> Unit, onDismiss: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var emoji by remember { mutableStateOf("✨") }
    AlertDialog(
        onDismissRequest = onDismiss,
        // The platform's default dialog width never settles under Robolectric, the app's host here.
        properties = DialogProperties(usePlatformDefaultWidth = false),
        modifier = Modifier.padding(24.dp),
        title = { Text("New Habit") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text("Templates", style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    habitTemplates.forEach { t ->
                        AssistChip(
                            onClick = {
                                onAdd(
                                    Habit(
                                        name = t.name,
                                        emoji = t.emoji,
                                        color = habitColors[t.colorIndex % habitColors.size],
                                        targetDaysPerWeek = t.targetDaysPerWeek,
                                        category = t.category
                                    )
                                )
                            },
                            label = { Text("${t.emoji} ${t.name}") }
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Habit name") }, singleLine = true)
                OutlinedTextField(value = emoji, onValueChange = { emoji = it }, label = { Text("Emoji") }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(
                enabled = name.isNotBlank(),
                onClick = { onAdd(Habit(name = name.trim(), emoji = emoji.trim().ifEmpty { "✨" })) }
            ) { Text("Add") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
