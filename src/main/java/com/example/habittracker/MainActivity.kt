/*
 * Builds the activity's Compose UI and starts notification scheduling when the activity is
 * created. Reminder and weekly-report workers are scheduled only once posting notifications is
 * allowed, either right away or from the permission callback. The theme's dark-mode and
 * dynamic-colour flags live in Compose state that starts from the "settings" preferences and is
 * changed through callbacks passed to the screen.
 */
package com.example.habittracker

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.example.habittracker.notifications.HabitReminderWorker
import com.example.habittracker.notifications.WeeklyReportWorker
import com.example.habittracker.ui.theme.HabitTrackerTheme

class MainActivity : FragmentActivity() {

    /**
     * Registered as a field initialiser because the activity result API requires registration
     * before the activity is started. On denial nothing is scheduled, and the prompt can appear
     * again on the next onCreate.
     */
    private val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            HabitReminderWorker.schedule(this)
            WeeklyReportWorker.schedule(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Runs on every creation, including after configuration changes, so schedule is called
        // again each time permission is already granted.
        requestNotificationPermission()

        setContent {
            val prefs = getSharedPreferences("settings", MODE_PRIVATE)
            // Preferences are read only on first composition; a missing key gives dark mode true
            // and dynamic colour false.
            var isDarkMode by remember { mutableStateOf(prefs.getBoolean("dark_mode", true)) }
            var isDynamicColor by remember { mutableStateOf(prefs.getBoolean("dynamic_color", false)) }

            // Setting either flag through the callbacks recomposes the theme at once.
            HabitTrackerTheme(darkTheme = isDarkMode, dynamicColor = isDynamicColor) {
                HabitTrackerScreen(
                    onDarkModeChange = { isDarkMode = it },
                    onDynamicColorChange = { isDynamicColor = it }
                )
            }
        }
    }

    /**
     * Schedules the notification workers when notifications are allowed; on Android 13+
     * asks for the notification permission first if it has not been granted yet.
     */
    private fun requestNotificationPermission() {
        // Below Android 13 posting notifications needs no runtime permission, so the workers are
        // scheduled straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED -> {
                    HabitReminderWorker.schedule(this)
                    WeeklyReportWorker.schedule(this)
                }
                else -> {
                    // The answer arrives asynchronously in the launcher callback declared above.
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            HabitReminderWorker.schedule(this)
            WeeklyReportWorker.schedule(this)
        }
    }
}
