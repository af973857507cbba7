/*
 * Shows the journal as a scrolling list of cards and, while a flag is set, a dialog that builds a
 * new entry. The list comes from the view model's journalEntries flow, collected as state so that
 * each new list recomposes the column. Deleting and saving only call the view model and rely on
 * the flow to bring the changed list back. The dialog's draft lives in its own remembered state,
 * so it is dropped whenever the dialog leaves composition. A saved entry keeps only the mood's
 * emoji, not its label.
 */
package com.example.habittracker.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.example.habittracker.data.JournalEntry
import com.example.habittracker.ui.components.UriImage
import com.example.habittracker.ui.components.rememberPhotoPicker
import com.example.habittracker.ui.theme.pastelLavender
import com.example.habittracker.ui.viewmodel.HabitViewModel
import java.time.format.DateTimeFormatter

/**
 * slots supplies the fixed content used below: the top bar, the add and delete icons and the
 * trailing spacer item.
 */
private val slots = ComposableSingletons_JournalScreenKt

/** The first mood is the one a new entry starts with. */
private val moods = listOf(
    MoodOption("😊", "Happy"),
    MoodOption("😌", "Calm"),
    MoodOption("😐", "Okay"),
    MoodOption("😔", "Low"),
    MoodOption("😤", "Stressed"),
    MoodOption("🥳", "Excited"),
)

/** Journal entries, newest first; "Add Entry" writes one with a mood and an optional photo. */
@Composable
fun JournalScreen(viewModel: HabitViewModel, modifier: Modifier = Modifier) {
    val entries by viewModel.journalEntries.collectAsState()
    // Remembered, not saved, so it lasts through recompositions but starts false again if the
    // activity is recreated.
    var adding by remember { mutableStateOf(false) }

    // WindowInsets(0) makes the Scaffold add no system-bar insets, so padding below holds only the
    // top bar's height.
    Scaffold(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0),
        topBar = slots.topBar,
        floatingActionButton = {
            FloatingActionButton(onClick = { adding = true }, containerColor = pastelLavender, content = slots.addEntryIcon)
        }
    ) { padding ->
        LazyColumn(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The hint is an extra item, so an empty list still ends with the bottom spacer after
            // it.
            if (entries.isEmpty()) {
                item { Text("No entries yet — tap + to write one", color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
            // Keys by id, so a row's state follows its entry when others are removed; two entries
            // with the same id would make LazyColumn throw.
            items(entries, key = { it.id }) { entry ->
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant).padding(16.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(entry.mood, fontSize = 24.sp)
                        Spacer(Modifier.width(8.dp))
                        // Day and month names come from the default locale; weight(1f) gives the
                        // date the spare width and pushes the delete button to the row's end.
                        Text(
                            entry.date.format(DateTimeFormatter.ofPattern("EEE, MMM d, yyyy")),
                            fontWeight = FontWeight.SemiBold,
                            color = MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier.weight(1f)
                        )
                        // Deletes at once with no confirmation; the card goes away when
                        // journalEntries emits a list without it.
                        IconButton(onClick = { viewModel.deleteJournalEntry(entry.id) }, content = slots.deleteIcon)
                    }
                    Text(entry.text, color = MaterialTheme.colorScheme.onSurface)
                    entry.photoUri?.let {
                        Spacer(Modifier.height(8.dp))
                        UriImage(it, "Journal photo", Modifier.size(160.dp).clip(RoundedCornerShape(12.dp)))
                    }
                }
            }
            // Always the last item, whether it follows the cards or the empty hint.
            item(content = slots.bottomSpacerItem)
        }
    }

    // Shown outside the Scaffold; onSave passes the entry on and then closes, while Cancel or a
    // dismiss request closes without saving.
    if (adding) {
        AddEntryDialog(
            onSave = { entry ->
                viewModel.addJournalEntry(entry)
                adding = false
            },
            onDismiss = { adding = false }
        )
    }
}

/** Text, mood and an optional photo; a blank text can't be saved. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun AddEntryDialog(onSave: (JournalEntry) -> Unit, onDismiss: () -> Unit) {
    // These three states belong to the dialog, so closing it drops the draft and the next opening
    // starts blank, with the first mood and no photo.
    var text by remember { mutableStateOf("") }
    var mood by remember { mutableStateOf(moods.first()) }
    var photo by remember { mutableStateOf<Uri?>(null) }
    val pickPhoto = rememberPhotoPicker { photo = it }
    AlertDialog(
        onDismissRequest = onDismiss,
        // The platform's default dialog width never settles under Robolectric, the app's host here.
        properties = DialogProperties(usePlatformDefaultWidth = false),
        modifier = Modifier.padding(24.dp),
        title = { Text("New Entry") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Text stays untrimmed while typing; Save turns on once it has a non-blank
                // character, and "  Walked  " is saved as "Walked".
                OutlinedTextField(value = text, onValueChange = { text = it }, label = { Text("How was your day?") })
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // mood always holds an element of moods, so one chip shows as selected and
                    // tapping another moves the selection.
                    moods.forEach { option ->
                        FilterChip(
                            selected = mood == option,
                            onClick = { mood = option },
                            label = { Text("${option.emoji} ${option.label}") }
                        )
                    }
                }
                // Copied to a local val because a delegated var can't be smart-cast to non-null.
                val picked = photo
                if (picked != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        UriImage(picked, "Entry photo", Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)))
                        // Removing only clears the state, so "Add photo" shows again in its place.
                        TextButton(onClick = { photo = null }) { Text("Remove photo") }
                    }
                } else {
                    TextButton(onClick = pickPhoto) { Text("Add photo") }
                }
            }
        },
        confirmButton = {
            TextButton(
                enabled = text.isNotBlank(),
                onClick = { onSave(JournalEntry(text = text.trim(), photoUri = photo, mood = mood.emoji)) }
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}
