/*
 * Checks that the reminder and weekly-report workers get scheduled, and what each one posts.
 * Scheduling is read back from WorkManager by unique name, both when notifications are already
 * allowed and when the permission dialog is granted. The content tests skip WorkManager: run
 * builds the worker by hand and calls doWork, and posted reads the resulting notification's text
 * through the Robolectric shadow.
 */
package com.example.habittracker

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.DefaultWorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.example.habittracker.data.Habit
import com.example.habittracker.notifications.HabitReminderWorker
import com.example.habittracker.notifications.WeeklyReportWorker
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WorkerTest : AppTestBase() {
    private val today = LocalDate.now()

    /**
     * Builds WorkerParameters by hand: a random id, empty input data, one single-thread executor
     * and progress and foreground updaters whose futures never complete. doWork then runs blocking
     * on the test thread, with no scheduling involved. A constructor reference such as
     * ::HabitReminderWorker fits create.
     */
    private fun run(create: (Context, WorkerParameters) -> CoroutineWorker) {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), DefaultWorkerFactory,
            ProgressUpdater { _, _, _ -> SettableFuture.create() }, ForegroundUpdater { _, _, _ -> SettableFuture.create() }
        )
        runBlocking { create(app, params).doWork() }
    }

    /**
     * Returns the "android.text" extra of the notification posted under that id, or null if none
     * was posted.
     */
    private fun posted(id: Int): String? {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(manager).getNotification(id)?.extras?.getCharSequence("android.text")?.toString()
    }

    @Test
    fun workersAreScheduledOnceNotificationsAreAllowed() {
        launch(notificationsAllowed = true)
        val manager = WorkManager.getInstance(app)
        listOf("habit_reminder", "weekly_report").forEach { name ->
            val infos = manager.getWorkInfosForUniqueWork(name).get()
            // Exactly one entry under each unique name.
            assertEquals(1, infos.size)
            // With no initial delay, WorkManager may already be running the first period.
            assertTrue(infos.single().state in setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))
        }
    }

    @Test
    fun workersAreScheduledWhenThePermissionIsGrantedInTheDialog() {
        launch()
        // Without notificationsAllowed, launch ends in a permission request, which is read back
        // from the activity shadow.
        val request = shadowOf(activity()).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // The grant goes into the shadow first, so the permission is already granted when the
        // result callback runs.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val manager = WorkManager.getInstance(app)
        listOf("habit_reminder", "weekly_report").forEach { assertEquals(it, 1, manager.getWorkInfosForUniqueWork(it).get().size) }
    }

    @Test
    fun reminderNamesTodaysHabitsNotYetDone() {
        // Read is open, Walk is done today and Swim is scheduled only for tomorrow's weekday, so
        // Read is the only name left.
        store(
            Habit(name = "Read", emoji = "📚"),
            Habit(name = "Walk", emoji = "🚶", completedDates = setOf(today)),
            // scheduled on another day of the week only
            Habit(name = "Swim", emoji = "🏊", scheduleType = "specific_days", scheduleDays = setOf(today.plusDays(1).dayOfWeek.value))
        )
        run(::HabitReminderWorker)
        assertEquals("📚 Read", posted(HabitReminderWorker.REMINDER_NOTIFICATION_ID))
    }

    @Test
    fun reminderPostsNothingWhenAllAreDone() {
        store(Habit(name = "Walk", emoji = "🚶", completedDates = setOf(today)))
        run(::HabitReminderWorker)
        assertNull(posted(HabitReminderWorker.REMINDER_NOTIFICATION_ID))
    }

    @Test
    fun weeklyReportCountsThisWeeksCompletionsPerHabit() {
        // Goes back dayOfWeek.value − 1 days; on a Wednesday (value 3) that is 2 days back.
        // monday.minusDays(1) is the Sunday before, outside this week.
        val monday = today.minusDays(today.dayOfWeek.value - 1L)
        store(
            Habit(name = "Read", emoji = "📚", completedDates = setOf(monday, monday.minusDays(1))),
            Habit(name = "Walk", emoji = "🚶")
        )
        run(::WeeklyReportWorker)
        val text = posted(WeeklyReportWorker.REPORT_NOTIFICATION_ID)
        // Read counts 1 because the Sunday falls in the week before; lines are "emoji name: count"
        // joined by newlines, in stored order.
        assertEquals("📚 Read: 1\n🚶 Walk: 0", text)
    }
}
