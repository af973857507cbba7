/*
 * Creates, opens and checks the SQLite schema behind HabitDatabase, and hands out its one
 * HabitDao. createOpenDelegate returns a delegate that builds the habits, completions and
 * journal_entries tables, turns on foreign keys at every open and, in onValidateSchema, compares
 * the live schema against the expected column, key and index layout. The same three table names
 * appear in createAllTables, dropAllTables, onValidateSchema, the invalidation tracker and
 * clearAllTables, so a new or renamed table has to be changed in each of them. The DAO is built on
 * the first habitDao call and then reused.
 */
package com.example.habittracker.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class HabitDatabase_Impl : HabitDatabase() {
  /**
   * Kotlin's lazy is synchronized by default, so concurrent first calls to habitDao still create a
   * single HabitDao_Impl, which is given this database.
   */
  private val _habitDao: Lazy<HabitDao> = lazy {
    HabitDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 6. The first hash string is also written into room_master_table in
    // createAllTables, so the two must stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6,
        "e3348758f9a76c046f6fe033602f4db7", "49c4638984ccb7c5e7d1a54ef9d4557c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `habits` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `emoji` TEXT NOT NULL, `colorArgb` INTEGER NOT NULL, `targetDaysPerWeek` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `orderIndex` INTEGER NOT NULL, `category` TEXT NOT NULL, `scheduleType` TEXT NOT NULL, `scheduleDays` TEXT NOT NULL, `reminderTime` TEXT, `isNegative` INTEGER NOT NULL, `streakFreezes` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `completions` (`habitId` TEXT NOT NULL, `epochDay` INTEGER NOT NULL, `photoUri` TEXT, `note` TEXT, PRIMARY KEY(`habitId`, `epochDay`), FOREIGN KEY(`habitId`) REFERENCES `habits`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index name, column and non-unique flag must match _indicesCompletions in
        // onValidateSchema, or validation reports completions as mismatched.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_completions_habitId` ON `completions` (`habitId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `journal_entries` (`id` TEXT NOT NULL, `text` TEXT NOT NULL, `photoUri` TEXT, `mood` TEXT NOT NULL, `epochDay` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 together with INSERT OR REPLACE keeps a single row, so running this
        // again overwrites the hash instead of adding a row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e3348758f9a76c046f6fe033602f4db7')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only the three entity tables are dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `habits`")
        connection.execSQL("DROP TABLE IF EXISTS `completions`")
        connection.execSQL("DROP TABLE IF EXISTS `journal_entries`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite starts each connection with foreign key enforcement off, so this has to run on
        // every open; without it the cascade from habits to completions does nothing.
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before any migration step runs.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Each table is checked in turn: an expected TableInfo is built from its columns, foreign
      // keys and indices and then compared with what read finds on the connection. The first
      // mismatch returns false with both descriptions, and later tables are not checked.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsHabits: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the column's position in the primary key, so 1 marks id as the
        // only key column and 0 on the other columns means they are not part of it.
        _columnsHabits.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsHabits.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsHabits.put("emoji", TableInfo.Column("emoji", "TEXT", true, 0, null, 1))
        _columnsHabits.put("colorArgb", TableInfo.Column("colorArgb", "INTEGER", true, 0, null, 1))
        _columnsHabits.put("targetDaysPerWeek", TableInfo.Column("targetDaysPerWeek", "INTEGER", true, 0, null, 1))
        _columnsHabits.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsHabits.put("orderIndex", TableInfo.Column("orderIndex", "INTEGER", true, 0, null, 1))
        _columnsHabits.put("category", TableInfo.Column("category", "TEXT", true, 0, null, 1))
        _columnsHabits.put("scheduleType", TableInfo.Column("scheduleType", "TEXT", true, 0, null, 1))
        _columnsHabits.put("scheduleDays", TableInfo.Column("scheduleDays", "TEXT", true, 0, null, 1))
        // reminderTime is the only column here with notNull false, matching the String? field in
        // HabitEntity and the missing NOT NULL in createAllTables.
        _columnsHabits.put("reminderTime", TableInfo.Column("reminderTime", "TEXT", false, 0, null, 1))
        _columnsHabits.put("isNegative", TableInfo.Column("isNegative", "INTEGER", true, 0, null, 1))
        _columnsHabits.put("streakFreezes", TableInfo.Column("streakFreezes", "INTEGER", true, 0, null, 1))
        val _foreignKeysHabits: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHabits: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHabits: TableInfo = TableInfo("habits", _columnsHabits, _foreignKeysHabits, _indicesHabits)
        val _existingHabits: TableInfo = read(connection, "habits")
        // The foreign key and index sets take part in the comparison, so an index present on
        // habits in the database but absent from the empty set above makes validation fail.
        if (!_infoHabits.equals(_existingHabits)) {
          return ValidationResult(false, """
              |habits(com.example.habittracker.data.local.HabitEntity).
              | Expected:
              |""".trimMargin() + _infoHabits + """
              |
              | Found:
              |""".trimMargin() + _existingHabits)
        }
        val _columnsCompletions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCompletions.put("habitId", TableInfo.Column("habitId", "TEXT", true, 1, null, 1))
        // Key positions 1 and 2 mirror PRIMARY KEY(habitId, epochDay); swapping them would make
        // the comparison fail even though the same columns are keyed.
        _columnsCompletions.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 2, null, 1))
        _columnsCompletions.put("photoUri", TableInfo.Column("photoUri", "TEXT", false, 0, null, 1))
        _columnsCompletions.put("note", TableInfo.Column("note", "TEXT", false, 0, null, 1))
        val _foreignKeysCompletions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are the referenced table, the on-delete action, the on-update action, then the
        // child and parent columns. They must agree with the completions CREATE TABLE in
        // createAllTables.
        _foreignKeysCompletions.add(TableInfo.ForeignKey("habits", "CASCADE", "NO ACTION",
            listOf("habitId"), listOf("id")))
        val _indicesCompletions: MutableSet<TableInfo.Index> = mutableSetOf()
        // false marks the index as non-unique and ASC gives the sort order of habitId, both
        // matching the CREATE INDEX statement.
        _indicesCompletions.add(TableInfo.Index("index_completions_habitId", false,
            listOf("habitId"), listOf("ASC")))
        val _infoCompletions: TableInfo = TableInfo("completions", _columnsCompletions,
            _foreignKeysCompletions, _indicesCompletions)
        val _existingCompletions: TableInfo = read(connection, "completions")
        if (!_infoCompletions.equals(_existingCompletions)) {
          return ValidationResult(false, """
              |completions(com.example.habittracker.data.local.CompletionEntity).
              | Expected:
              |""".trimMargin() + _infoCompletions + """
              |
              | Found:
              |""".trimMargin() + _existingCompletions)
        }
        val _columnsJournalEntries: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsJournalEntries.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsJournalEntries.put("text", TableInfo.Column("text", "TEXT", true, 0, null, 1))
        _columnsJournalEntries.put("photoUri", TableInfo.Column("photoUri", "TEXT", false, 0, null, 1))
        _columnsJournalEntries.put("mood", TableInfo.Column("mood", "TEXT", true, 0, null, 1))
        _columnsJournalEntries.put("epochDay", TableInfo.Column("epochDay", "INTEGER", true, 0, null, 1))
        _columnsJournalEntries.put("createdAtMillis", TableInfo.Column("createdAtMillis", "INTEGER", true, 0, null, 1))
        val _foreignKeysJournalEntries: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesJournalEntries: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoJournalEntries: TableInfo = TableInfo("journal_entries", _columnsJournalEntries,
            _foreignKeysJournalEntries, _indicesJournalEntries)
        val _existingJournalEntries: TableInfo = read(connection, "journal_entries")
        if (!_infoJournalEntries.equals(_existingJournalEntries)) {
          return ValidationResult(false, """
              |journal_entries(com.example.habittracker.data.local.JournalEntryEntity).
              | Expected:
              |""".trimMargin() + _infoJournalEntries + """
              |
              | Found:
              |""".trimMargin() + _existingJournalEntries)
        }
        // Reached only when all three tables match.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Observers are notified by these three table names; no shadow or view tables are declared, so
    // both maps stay empty.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "habits", "completions",
        "journal_entries")
  }

  public override fun clearAllTables() {
    // The true argument signals that foreign keys are in use, which matches the reference from
    // completions to habits.
    super.performClear(true, "habits", "completions", "journal_entries")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converters needed by HabitDao_Impl are registered under the HabitDao key, so the database
    // can check that they were provided.
    _typeConvertersMap.put(HabitDao::class, HabitDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // Both this set and the list below are empty, so no automatic migration steps are declared for
    // this schema.
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same lazily created instance.
   */
  public override fun habitDao(): HabitDao = _habitDao.value
}
