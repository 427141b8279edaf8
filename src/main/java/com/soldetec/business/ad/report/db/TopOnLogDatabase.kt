/*
 * Room database that holds only the TopOnLog table, stored in the "db_topon_log" file. It is
 * exposed through a single instance created when the companion initializes.
 */
package com.soldetec.business.ad.report.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.soldetec.business.AppProvider

@Database(entities = [(TopOnLog::class)], version = 1, exportSchema = false)
abstract class TopOnLogDatabase : RoomDatabase() {

    companion object {

        /**
         * Built with the application context from AppProvider. Queries are allowed on the main
         * thread, and a version mismatch drops and recreates the tables, which discards stored
         * rows.
         */
        private val instance =
                Room.databaseBuilder(AppProvider.getApplication(), TopOnLogDatabase::class.java, "db_topon_log")
                        .allowMainThreadQueries()
                        .addCallback(object : RoomDatabase.Callback() {

                            // Does nothing beyond the default behavior.
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                            }
                        })
                        .fallbackToDestructiveMigration()
                        .build()

        fun getDatabase(): TopOnLogDatabase {
            return instance
        }
    }

    /**
     * Room generates the implementation of this method.
     */
    abstract fun logDao(): LogDao
}
