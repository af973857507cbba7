package com.example.habittracker.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.habittracker.data.Habit
import com.example.habittracker.ui.components.ConfettiAnimation
import com.example.habittracker.ui.components.EnergyCheckIn
import com.example.habittracker.ui.components.EnergySuggestions
import com.example.habittracker.ui.components.UriImage
import com.example.habittracker.ui.components.WeeklyCalendarStrip
import com.example.habittracker.ui.components.rememberPhotoPicker
import com.example.habittracker.ui.theme.pastelLavender
import com.example.habittracker.ui.viewmodel.CompletionEvent
import com.example.habittracker.ui.viewmodel.HabitViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private val slots = ComposableSingletons_HabitListScreenKt

/** Marks [habit] done on [date], or undone when it already is. */
internal fun toggleHabit(viewModel: HabitViewModel, habit: Habit, date: LocalDate) {
    viewModel.toggleHabitCompletion(habit.id, date)
}

/**
 * Home: the week strip, the daily tip, search and category filters, the habits scheduled on the
 * selected day, then the energy check-in with its suggestions.
 */
@Composable
fun HabitListScreen(
    viewModel: HabitViewModel,
    onEditHabit: (Habit) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val habits by viewModel.habits.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val undoEvent by viewModel.undoEvent.collectAsState()
    val selectedDate = remember { mutableStateOf(LocalDate.now()) }
    val today = LocalDate.now()
    val isToday = selectedDate.value == today
    var query by rememberSaveable { mutableStateOf("") }
    // A category key as Habit.category stores it (the label in lower case); null shows all.
    var category by rememberSaveable { mutableStateOf<String?>(null) }
    var showAdd by remember { mutableStateOf(false) }
    var reordering by remember { mutableStateOf(false) }
    var completion by remember { mutableStateOf<CompletionEvent?>(null) }
    var confetti by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    // The energy level is kept per day, under the date, in the app's preferences.
    val energyPrefs = remember { context.getSharedPreferences("energy", Context.MODE_PRIVATE) }
    val dateKey = selectedDate.value.toString()
    var energy by remember(dateKey) { mutableStateOf(energyPrefs.getString(dateKey, null)) }

    LaunchedEffect(viewModel) {
        viewModel.completionEvents.collect {
            completion = it
            confetti = true
        }
    }
    LaunchedEffect(undoEvent) {
        val info = undoEvent ?: return@LaunchedEffect
        val result = snackbarHostState.showSnackbar(info.message, actionLabel = "Undo", duration = SnackbarDuration.Short)
        if (result == SnackbarResult.ActionPerformed) viewModel.undoDelete() else viewModel.clearUndoEvent()
    }

    val shown = habits.filter { habit ->
        habit.isScheduledOn(selectedDate.value) &&
            (query.isBlank() || habit.name.contains(query.trim(), ignoreCase = true)) &&
            (category == null || habit.category.equals(category, ignoreCase = true))
    }

    Box(modifier.fillMaxSize()) {
        Scaffold(
            containerColor = MaterialTheme.colorScheme.background,
            contentWindowInsets = WindowInsets(0),
            snackbarHost = { SnackbarHost(snackbarHostState, snackbar = slots.snackbar) },
            floatingActionButton = {
                FloatingActionButton(
                    onClick = { showAdd = true },
                    containerColor = pastelLavender,
                    content = slots.addHabitIcon
                )
            }
        ) { padding ->
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                item {
                    Row(
                        Modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp, top = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            if (isToday) "Today" else selectedDate.value.format(DateTimeFormatter.ofPattern("EEEE, MMM d")),
                            style = MaterialTheme.typography.headlineMedium,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onBackground,
                            modifier = Modifier.weight(1f)
                        )
                        TextButton(onClick = { reordering = !reordering }) { Text(if (reordering) "Done" else "Reorder") }
                    }
                }
                item {
                    WeeklyCalendarStrip(
                        habits = habits,
                        selectedDate = selectedDate.value,
                        onDateSelected = { selectedDate.value = it },
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
                    )
                }
                item(content = slots.dailyTipItem)
                item {
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        placeholder = slots.searchPlaceholder,
                        leadingIcon = slots.searchIcon,
                        trailingIcon = if (query.isNotEmpty()) {
                            { IconButton(onClick = { query = "" }, content = slots.clearSearchIcon) }
                        } else null,
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp)
                    )
                }
                item {
                    Row(
                        Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        FilterChip(selected = category == null, onClick = { category = null }, label = slots.allCategoriesLabel)
                        Habit.CATEGORIES.forEach { (emoji, label) ->
                            val key = label.lowercase()
                            FilterChip(
                                selected = category == key,
                                onClick = { category = key },
                                label = { Text("$emoji $label") }
                            )
                        }
                    }
                }
                when {
                    isLoading -> item(content = slots.loaderItem)
                    shown.isEmpty() -> item(content = slots.emptyStateItem)
                    // Reordering moves habits through the whole list, whatever the filters.
                    reordering -> items(habits.size, key = { habits[it].id }) { index ->
                        ReorderRow(habits, index, viewModel)
                    }
                    else -> {
                        val itemContent = HabitListItemContent(shown, viewModel, onEditHabit, selectedDate)
                        // Called directly: the class has no bridge for the generic function type.
                        items(
                            count = shown.size,
                            key = { shown[it].id },
                            contentType = HabitListItemContentType({ "habit" }, shown),
                            itemContent = { index -> itemContent(this, index) }
                        )
                    }
                }
                item {
                    Column(Modifier.padding(horizontal = 20.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Only today's level can be set; a past day shows what was recorded then.
                        EnergyCheckIn(
                            selectedEnergy = energy,
                            onEnergySelected = if (isToday) { level: String ->
                                energyPrefs.edit().putString(dateKey, level).apply()
                                energy = level
                            } else null
                        )
                        EnergySuggestions(
                            selectedEnergy = energy,
                            onSuggestionTapped = { emoji, title -> viewModel.addHabit(Habit(name = title, emoji = emoji)) }
                        )
                    }
                }
                item(content = slots.bottomSpacerItem)
            }
        }

        ConfettiAnimation(isPlaying = confetti, onFinished = { confetti = false })
    }

    if (showAdd) {
        AddHabitDialog(
            onAdd = { habit ->
                viewModel.addHabit(habit)
                showAdd = false
            },
            onDismiss = { showAdd = false }
        )
    }

    completion?.let { event ->
        CompletionSheet(
            event = event,
            onSkip = { completion = null },
            onSave = { note, photo ->
                viewModel.addCompletionMedia(event.habitId, photo?.toString(), note.ifBlank { null })
                completion = null
            }
        )
    }
}

/** One habit of the whole list with buttons that swap it with its neighbour above or below. */
@Composable
private fun ReorderRow(habits: List<Habit>, index: Int, viewModel: HabitViewModel) {
    val habit = habits[index]
    val move = { to: Int ->
        viewModel.reorderHabits(habits.toMutableList().apply { add(to, removeAt(index)) })
    }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("${habit.emoji} ${habit.name}", color = MaterialTheme.colorScheme.onSurface, modifier = Modifier.weight(1f))
        IconButton(onClick = { move(index - 1) }, enabled = index > 0) {
            Icon(Icons.Default.ArrowUpward, "Move ${habit.name} up")
        }
        IconButton(onClick = { move(index + 1) }, enabled = index < habits.lastIndex) {
            Icon(Icons.Default.ArrowDownward, "Move ${habit.name} down")
        }
    }
}

/** After a completion today: an optional quick note and photo for it. */
@Composable
private fun CompletionSheet(event: CompletionEvent, onSkip: () -> Unit, onSave: (String, Uri?) -> Unit) {
    var note by remember(event) { mutableStateOf("") }
    var photo by remember(event) { mutableStateOf<Uri?>(null) }
    val pickPhoto = rememberPhotoPicker { photo = it }
    ModalBottomSheet(onDismissRequest = onSkip, containerColor = MaterialTheme.colorScheme.surface) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
            Text(
                "${event.habitEmoji} ${event.habitName} done!",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(
                value = note,
                onValueChange = { note = it },
                placeholder = slots.notePlaceholder,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(12.dp))
            val picked = photo
            if (picked != null) {
                Box {
                    UriImage(picked, "Photo of ${event.habitName}", Modifier.size(120.dp).clip(RoundedCornerShape(12.dp)))
                    IconButton(
                        onClick = { photo = null },
                        modifier = Modifier.align(Alignment.TopEnd).size(28.dp).clip(CircleShape)
                            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.5f)),
                        content = slots.removePhotoIcon
                    )
                }
            } else {
                TextButton(onClick = pickPhoto) {
                    Icon(Icons.Default.AddAPhoto, "Add photo to ${event.habitName}")
                    Spacer(Modifier.width(8.dp))
                    Text("Add photo", color = MaterialTheme.colorScheme.onSurface)
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onSkip, content = slots.skipLabel)
                // The Save label is dark, so it sits on the light accent.
                Button(
                    onClick = { onSave(note, photo) },
                    colors = ButtonDefaults.buttonColors(containerColor = pastelLavender),
                    content = slots.saveLabel
                )
            }
        }
    }
}
