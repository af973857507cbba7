/*
 * Exposes habits and journal entries as StateFlows fed by two repositories that share one DAO, and
 * runs each write in viewModelScope so callers return at once. Completion toggles emit one-shot
 * events through a shared flow, and deletions leave an undo record that undoDelete consumes. The
 * loading flag clears on the first habit list from the repository.
 */
package com.example.habittracker.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.habittracker.HabitTrackerApp
import com.example.habittracker.data.Habit
import com.example.habittracker.data.HabitRepository
import com.example.habittracker.data.JournalEntry
import com.example.habittracker.data.JournalRepository
import com.example.habittracker.data.local.CompletionEntity
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HabitViewModel(application: Application) : AndroidViewModel(application) {

    private val habitRepository: HabitRepository
    private val journalRepository: JournalRepository

    val habits: StateFlow<List<Habit>>
    val journalEntries: StateFlow<List<JournalEntry>>

    /**
     * No replay or buffer is set, so an event emitted while nothing is collecting is lost, not
     * queued.
     */
    private val _completionEvents = MutableSharedFlow<CompletionEvent>()
    val completionEvents: SharedFlow<CompletionEvent> = _completionEvents

    /**
     * Holds only the latest deletion: a second delete overwrites the first, so only the most
     * recent can be undone.
     */
    private val _undoEvent = MutableStateFlow<DeletedHabitInfo?>(null)
    val undoEvent = _undoEvent.asStateFlow()

    /**
     * True until the first list of habits arrives from the database.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()

    init {
        val database = (application as HabitTrackerApp).database
        val habitDao = database.habitDao()

        habitRepository = HabitRepository(habitDao)
        journalRepository = JournalRepository(habitDao)

        // The upstream runs only while collected, and WhileSubscribed(5000) keeps it running five
        // seconds after the last collector leaves. Until the first emission, habits.value is the
        // empty initial list.
        habits = habitRepository.habits
            .onEach { _isLoading.value = false }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )

        journalEntries = journalRepository.entries
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = emptyList()
            )
    }

    fun toggleHabitCompletion(habitId: String, date: LocalDate = LocalDate.now()) {
        viewModelScope.launch {
            val wasCompleted = habitRepository.toggleHabitCompletion(habitId, date)
            // An event is emitted only when the repository returns true and the date is today. The
            // habit is looked up in habits.value, so if that list is still empty, no event is
            // sent.
            if (wasCompleted && date == LocalDate.now()) {
                val habit = habits.value.find { it.id == habitId }
                if (habit != null) {
                    _completionEvents.emit(
                        CompletionEvent(habitId, habit.name, habit.emoji)
                    )
                }
            }
        }
    }

    fun addCompletionMedia(
        habitId: String,
        photoUri: String?,
        note: String?,
        date: LocalDate = LocalDate.now()
    ) {
        viewModelScope.launch {
            habitRepository.addCompletionMedia(
                habitId, photoUri, note, date
            )
        }
    }

    fun addHabit(habit: Habit) {
        viewModelScope.launch {
            habitRepository.addHabit(habit)
        }
    }

    /**
     * Adds one after another in list order, so each takes the next position.
     */
    fun addHabits(habits: List<Habit>) {
        viewModelScope.launch {
            habits.forEach { habitRepository.addHabit(it) }
        }
    }

    fun updateHabit(habit: Habit) {
        viewModelScope.launch {
            habitRepository.updateHabit(habit)
        }
    }

    fun deleteHabit(habitId: String) {
        viewModelScope.launch {
            // The snapshot is taken before deleting, since afterwards the flow would no longer
            // hold the habit. If the habit isn't in the current list, the row is still deleted but
            // no undo is offered.
            val habit = habits.value.find { it.id == habitId }
            habitRepository.deleteHabit(habitId)
            if (habit != null) {
                _undoEvent.value = DeletedHabitInfo(habit, "${habit.emoji} ${habit.name} deleted")
            }
        }
    }

    fun undoDelete() {
        // The record is read before launching, so a clearUndoEvent that runs afterwards can't
        // cancel a restore already started. It is reset only after restoreHabit returns.
        val info = _undoEvent.value ?: return
        viewModelScope.launch {
            habitRepository.restoreHabit(info.habit)
            _undoEvent.value = null
        }
    }

    fun clearUndoEvent() {
        // After this, undoDelete returns without doing anything until another deletion sets a new
        // record.
        _undoEvent.value = null
    }

    fun reorderHabits(habits: List<Habit>) {
        viewModelScope.launch {
            habitRepository.reorderHabits(habits)
        }
    }

    /**
     * The stored note and photo of that day's completion; null when the habit wasn't done then.
     */
    suspend fun getCompletion(habitId: String, date: LocalDate): CompletionEntity? =
        habitRepository.getCompletion(habitId, date)

    /**
     * This runs in the caller's coroutine, not viewModelScope, so cancelling the caller cancels
     * the export.
     */
    suspend fun exportData(): String = habitRepository.exportData()

    fun addJournalEntry(entry: JournalEntry) {
        viewModelScope.launch {
            journalRepository.addEntry(entry)
        }
    }

    fun deleteJournalEntry(entryId: String) {
        viewModelScope.launch {
            journalRepository.deleteEntry(entryId)
        }
    }
}
