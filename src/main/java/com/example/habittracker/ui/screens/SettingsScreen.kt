/*
 * Shows two theme switches and an export button. Each switch writes its value to the settings
 * SharedPreferences before calling the matching callback, so the new theme applies at once. Export
 * builds a plain-text share intent from the view model's data inside a coroutine tied to this
 * screen.
 */
package com.example.habittracker.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.habittracker.ui.theme.darkBackground
import com.example.habittracker.ui.theme.pastelLavender
import com.example.habittracker.ui.viewmodel.HabitViewModel
import kotlinx.coroutines.launch

/**
 * Theme switches, applied at once and kept in the `settings` prefs that MainActivity reads at
 * start, and the data export through the system's share sheet.
 */
@Composable
fun SettingsScreen(
    viewModel: HabitViewModel,
    onDarkModeChange: (Boolean) -> Unit,
    onDynamicColorChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered, so the preferences object is looked up once per composition rather than on every
    // recomposition.
    val prefs = remember { context.getSharedPreferences("settings", Context.MODE_PRIVATE) }

    Column(modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(
            "Settings",
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground
        )
        // Defaults to true here and to false for dynamic colour, the same as HabitTrackerTheme's
        // parameter defaults.
        PreferenceSwitch("Dark mode", prefs.getBoolean("dark_mode", true)) {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // any read of prefs in the callback already sees the new value.
            prefs.edit().putBoolean("dark_mode", it).apply()
            onDarkModeChange(it)
        }
        PreferenceSwitch("Dynamic colour (Android 12+)", prefs.getBoolean("dynamic_color", false)) {
            prefs.edit().putBoolean("dynamic_color", it).apply()
            onDynamicColorChange(it)
        }
        Button(
            onClick = {
                scope.launch {
                    // Runs in rememberCoroutineScope, so leaving the screen cancels the export
                    // before the chooser opens; the chooser offers every app that takes
                    // text/plain.
                    val send = Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, viewModel.exportData())
                    context.startActivity(Intent.createChooser(send, "Export data"))
                }
            },
            colors = ButtonDefaults.buttonColors(containerColor = pastelLavender),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Export data", color = darkBackground) }
    }
}

@Composable
private fun PreferenceSwitch(label: String, initial: Boolean, onChange: (Boolean) -> Unit) {
    // initial is read only on first composition; after that the switch keeps its own state and
    // ignores later changes to the stored value.
    var checked by remember { mutableStateOf(initial) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = {
            checked = it
            onChange(it)
        })
    }
}
