/*
 * Room access to the TopOnLog table: insert a row, delete a row by its primary key, count the
 * rows, and fetch a limited batch.
 */
package com.soldetec.business.ad.report.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface LogDao {

    @Insert
    fun insert(record: TopOnLog)

    @Delete
    fun delete(record: TopOnLog)

    @Query("select count(*) from TopOnLog ")
    suspend fun countLogs(): Int

    /**
     * There is no ORDER BY, so SQLite decides which rows are returned.
     */
    @Query("select * from TopOnLog limit :count")
    suspend fun queryLogs(count: Int): List<TopOnLog>
}
