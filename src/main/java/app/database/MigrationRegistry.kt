/*
 * Declares the migration callback and an always-empty migration list; addMigrations registers
 * nothing, so a version change finds no step to run.
 */
package app.database

import android.database.sqlite.SQLiteDatabase

/**
 * Schema migrations run by HttpDatabaseHelper on a version change. DATABASE_VERSION is still 1,
 * so there are none yet.
 */
object MigrationRegistry {
    fun interface Migration {
        fun migrate(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)
    }

    fun addMigrations() {}

    fun migrations(): List<Migration> = emptyList()
}
