package com.example.habittracker

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.habittracker.ui.components.BrandIcons
import com.example.habittracker.ui.screens.EditHabitScreen
import com.example.habittracker.ui.screens.HabitDetailScreen
import com.example.habittracker.ui.screens.HabitListScreen
import com.example.habittracker.ui.screens.JournalScreen
import com.example.habittracker.ui.screens.OnboardingScreen
import com.example.habittracker.ui.screens.SettingsScreen
import com.example.habittracker.ui.screens.StatsScreen
import com.example.habittracker.ui.viewmodel.HabitViewModel

private class Tab(val label: String, val filled: ImageVector, val outlined: ImageVector)

private val tabs = listOf(
    Tab("Home", BrandIcons.HomeFilled, BrandIcons.HomeOutlined),
    Tab("Stats", BrandIcons.StatsFilled, BrandIcons.StatsOutlined),
    Tab("Journal", BrandIcons.JournalFilled, BrandIcons.JournalOutlined),
    Tab("Settings", BrandIcons.SettingsFilled, BrandIcons.SettingsOutlined),
)

/**
 * Onboarding on the first launch only (remembered in the `settings` prefs), then the tabs.
 */
@Composable
fun HabitTrackerScreen(
    onDarkModeChange: (Boolean) -> Unit,
    onDynamicColorChange: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("settings", Context.MODE_PRIVATE) }
    val viewModel: HabitViewModel = viewModel()
    var onboardingDone by remember { mutableStateOf(prefs.getBoolean("onboarding_done", false)) }

    if (!onboardingDone) {
        OnboardingScreen(onFinished = { habits ->
            viewModel.addHabits(habits)
            prefs.edit().putBoolean("onboarding_done", true).apply()
            onboardingDone = true
        })
        return
    }

    val habits by viewModel.habits.collectAsState()
    var openHabitId by rememberSaveable { mutableStateOf<String?>(null) }
    var editing by rememberSaveable { mutableStateOf(false) }
    val openHabit = habits.find { it.id == openHabitId }
    if (openHabit != null) {
        if (editing) {
            BackHandler { editing = false }
            EditHabitScreen(
                habit = openHabit,
                onSave = {
                    viewModel.updateHabit(it)
                    editing = false
                },
                onBack = { editing = false }
            )
        } else {
            BackHandler { openHabitId = null }
            HabitDetailScreen(viewModel, openHabit, onBack = { openHabitId = null }, onEdit = { editing = true })
        }
        return
    }

    var selectedTab by rememberSaveable { mutableIntStateOf(0) }
    // System back leaves another tab for Home.
    BackHandler(enabled = selectedTab != 0) { selectedTab = 0 }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        bottomBar = {
            NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
                tabs.forEachIndexed { index, tab ->
                    val selected = selectedTab == index
                    NavigationBarItem(
                        selected = selected,
                        onClick = { selectedTab = index },
                        // The brand icons carry their own colours.
                        icon = { Icon(if (selected) tab.filled else tab.outlined, tab.label, tint = Color.Unspecified) },
                        label = { Text(tab.label) }
                    )
                }
            }
        }
    ) { padding ->
        val modifier = Modifier.padding(padding)
        when (selectedTab) {
            1 -> StatsScreen(viewModel = viewModel, onBack = { selectedTab = 0 }, modifier = modifier)
            2 -> JournalScreen(viewModel = viewModel, modifier = modifier)
            3 -> SettingsScreen(viewModel, onDarkModeChange, onDynamicColorChange, modifier)
            else -> HabitListScreen(
                viewModel = viewModel,
                onEditHabit = {
                    openHabitId = it.id
                    editing = false
                },
                modifier = modifier
            )
        }
    }
}
