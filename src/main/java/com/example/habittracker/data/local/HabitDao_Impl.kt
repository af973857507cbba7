package com.example.habittracker.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION", "FunctionName")
public class HabitDao_Impl(
  private val __db: RoomDatabase,
) : HabitDao {
  private val __insertAdapterOfHabitEntity: EntityInsertAdapter<HabitEntity> = object :
      EntityInsertAdapter<HabitEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `habits` (`id`,`name`,`emoji`,`colorArgb`,`targetDaysPerWeek`,`createdAt`,`orderIndex`,`category`,`scheduleType`,`scheduleDays`,`reminderTime`,`isNegative`,`streakFreezes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: HabitEntity) {
      __bindHabit(statement, entity)
    }
  }

  /**
   * Binds every column, then the id again for the WHERE clause.
   */
  private val __updateAdapterOfHabitEntity: EntityDeleteOrUpdateAdapter<HabitEntity> = object :
      EntityDeleteOrUpdateAdapter<HabitEntity>() {
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `habits` SET `id` = ?,`name` = ?,`emoji` = ?,`colorArgb` = ?,`targetDaysPerWeek` = ?,`createdAt` = ?,`orderIndex` = ?,`category` = ?,`scheduleType` = ?,`scheduleDays` = ?,`reminderTime` = ?,`isNegative` = ?,`streakFreezes` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: HabitEntity) {
      __bindHabit(statement, entity)
      statement.bindText(14, entity.id)
    }
  }

  private val __insertAdapterOfCompletionEntity: EntityInsertAdapter<CompletionEntity> = object :
      EntityInsertAdapter<CompletionEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `completions` (`habitId`,`epochDay`,`photoUri`,`note`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CompletionEntity) {
      statement.bindText(1, entity.habitId)
      statement.bindLong(2, entity.epochDay)
      __bindNullableText(statement, 3, entity.photoUri)
      __bindNullableText(statement, 4, entity.note)
    }
  }

  private val __insertAdapterOfJournalEntryEntity: EntityInsertAdapter<JournalEntryEntity> =
      object : EntityInsertAdapter<JournalEntryEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `journal_entries` (`id`,`text`,`photoUri`,`mood`,`epochDay`,`createdAtMillis`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: JournalEntryEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.text)
      __bindNullableText(statement, 3, entity.photoUri)
      statement.bindText(4, entity.mood)
      statement.bindLong(5, entity.epochDay)
      statement.bindLong(6, entity.createdAtMillis)
    }
  }

  // Flows re-run their query whenever one of the named tables changes.
  public override fun getAllHabits(): Flow<List<HabitEntity>> =
      createFlow(__db, false, arrayOf("habits")) { _connection ->
    __queryList(_connection, "SELECT * FROM habits ORDER BY orderIndex ASC", ::__readHabit)
  }

  public override fun getAllCompletions(): Flow<List<CompletionEntity>> =
      createFlow(__db, false, arrayOf("completions")) { _connection ->
    __queryList(_connection, "SELECT * FROM completions", ::__readCompletion)
  }

  public override suspend fun insertHabit(habit: HabitEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHabitEntity.insert(_connection, habit)
  }

  public override suspend fun updateHabit(habit: HabitEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfHabitEntity.handle(_connection, habit)
  }

  public override suspend fun deleteHabit(habitId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    __execute(_connection, "DELETE FROM habits WHERE id = ?", habitId)
  }

  public override suspend fun insertCompletion(completion: CompletionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCompletionEntity.insert(_connection, completion)
  }

  public override suspend fun deleteCompletion(habitId: String, epochDay: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    __execute(_connection, "DELETE FROM completions WHERE habitId = ? AND epochDay = ?", habitId,
        epochDay)
  }

  public override suspend fun isCompleted(habitId: String, epochDay: Long): Int =
      performSuspending(__db, true, false) { _connection ->
    __querySingle(_connection,
        "SELECT COUNT(*) FROM completions WHERE habitId = ? AND epochDay = ?",
        habitId, epochDay) { _stmt -> _stmt.getLong(0).toInt() } ?: 0
  }

  public override suspend fun getCompletion(habitId: String, epochDay: Long): CompletionEntity? =
      performSuspending(__db, true, false) { _connection ->
    __querySingle(_connection, "SELECT * FROM completions WHERE habitId = ? AND epochDay = ?",
        habitId, epochDay, read = ::__readCompletion)
  }

  public override suspend fun updateCompletionMedia(
    habitId: String,
    epochDay: Long,
    photoUri: String?,
    note: String?,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    __execute(_connection,
        "UPDATE completions SET photoUri = ?, note = ? WHERE habitId = ? AND epochDay = ?",
        photoUri, note, habitId, epochDay)
  }

  public override suspend fun getHabitById(habitId: String): HabitEntity? =
      performSuspending(__db, true, false) { _connection ->
    __querySingle(_connection, "SELECT * FROM habits WHERE id = ?", habitId, read = ::__readHabit)
  }

  // MAX over no rows yields one NULL row, which reads as null.
  public override suspend fun getMaxOrderIndex(): Int? =
      performSuspending(__db, true, false) { _connection ->
    __querySingle(_connection, "SELECT MAX(orderIndex) FROM habits") { _stmt ->
      if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt()
    }
  }

  public override fun getAllJournalEntries(): Flow<List<JournalEntryEntity>> =
      createFlow(__db, false, arrayOf("journal_entries")) { _connection ->
    __queryList(_connection,
        "SELECT * FROM journal_entries ORDER BY epochDay DESC, createdAtMillis DESC",
        ::__readJournalEntry)
  }

  public override suspend fun insertJournalEntry(entry: JournalEntryEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfJournalEntryEntity.insert(_connection, entry)
  }

  public override suspend fun deleteJournalEntry(entryId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    __execute(_connection, "DELETE FROM journal_entries WHERE id = ?", entryId)
  }

  private fun __bindHabit(statement: SQLiteStatement, entity: HabitEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.emoji)
    statement.bindLong(4, entity.colorArgb.toLong())
    statement.bindLong(5, entity.targetDaysPerWeek.toLong())
    statement.bindLong(6, entity.createdAt)
    statement.bindLong(7, entity.orderIndex.toLong())
    statement.bindText(8, entity.category)
    statement.bindText(9, entity.scheduleType)
    statement.bindText(10, entity.scheduleDays)
    __bindNullableText(statement, 11, entity.reminderTime)
    statement.bindLong(12, if (entity.isNegative) 1L else 0L)
    statement.bindLong(13, entity.streakFreezes.toLong())
  }

  private fun __bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  // Binds each argument to its 1-based position: strings as text, numbers as integers, null as NULL.
  private fun __prepare(connection: SQLiteConnection, sql: String, args: Array<out Any?>):
      SQLiteStatement {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    args.forEachIndexed { _index, _arg ->
      when (_arg) {
        null -> _stmt.bindNull(_index + 1)
        is Long -> _stmt.bindLong(_index + 1, _arg)
        else -> _stmt.bindText(_index + 1, _arg.toString())
      }
    }
    return _stmt
  }

  private fun __execute(connection: SQLiteConnection, sql: String, vararg args: Any?) {
    val _stmt: SQLiteStatement = __prepare(connection, sql, args)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun <T> __queryList(connection: SQLiteConnection, sql: String,
      read: (SQLiteStatement) -> T): List<T> {
    val _stmt: SQLiteStatement = connection.prepare(sql)
    try {
      val _result: MutableList<T> = mutableListOf()
      while (_stmt.step()) {
        _result.add(read(_stmt))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  private fun <T> __querySingle(connection: SQLiteConnection, sql: String, vararg args: Any?,
      read: (SQLiteStatement) -> T?): T? {
    val _stmt: SQLiteStatement = __prepare(connection, sql, args)
    try {
      return if (_stmt.step()) read(_stmt) else null
    } finally {
      _stmt.close()
    }
  }

  private fun __readHabit(_stmt: SQLiteStatement): HabitEntity = HabitEntity(
    id = _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
    name = _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
    emoji = _stmt.getText(getColumnIndexOrThrow(_stmt, "emoji")),
    colorArgb = _stmt.getLong(getColumnIndexOrThrow(_stmt, "colorArgb")).toInt(),
    targetDaysPerWeek = _stmt.getLong(getColumnIndexOrThrow(_stmt, "targetDaysPerWeek")).toInt(),
    createdAt = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAt")),
    orderIndex = _stmt.getLong(getColumnIndexOrThrow(_stmt, "orderIndex")).toInt(),
    category = _stmt.getText(getColumnIndexOrThrow(_stmt, "category")),
    scheduleType = _stmt.getText(getColumnIndexOrThrow(_stmt, "scheduleType")),
    scheduleDays = _stmt.getText(getColumnIndexOrThrow(_stmt, "scheduleDays")),
    reminderTime = __readNullableText(_stmt, "reminderTime"),
    isNegative = _stmt.getLong(getColumnIndexOrThrow(_stmt, "isNegative")) != 0L,
    streakFreezes = _stmt.getLong(getColumnIndexOrThrow(_stmt, "streakFreezes")).toInt(),
  )

  private fun __readCompletion(_stmt: SQLiteStatement): CompletionEntity = CompletionEntity(
    habitId = _stmt.getText(getColumnIndexOrThrow(_stmt, "habitId")),
    epochDay = _stmt.getLong(getColumnIndexOrThrow(_stmt, "epochDay")),
    photoUri = __readNullableText(_stmt, "photoUri"),
    note = __readNullableText(_stmt, "note"),
  )

  private fun __readJournalEntry(_stmt: SQLiteStatement): JournalEntryEntity = JournalEntryEntity(
    id = _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
    text = _stmt.getText(getColumnIndexOrThrow(_stmt, "text")),
    photoUri = __readNullableText(_stmt, "photoUri"),
    mood = _stmt.getText(getColumnIndexOrThrow(_stmt, "mood")),
    epochDay = _stmt.getLong(getColumnIndexOrThrow(_stmt, "epochDay")),
    createdAtMillis = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createdAtMillis")),
  )

  private fun __readNullableText(_stmt: SQLiteStatement, column: String): String? {
    val _index: Int = getColumnIndexOrThrow(_stmt, column)
    return if (_stmt.isNull(_index)) null else _stmt.getText(_index)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
