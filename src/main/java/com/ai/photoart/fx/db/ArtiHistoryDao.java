/*
 * Room DAO for the Arti_History table. Insert, delete and update each accept either varargs or a
 * list, and inserts and updates replace rows when they conflict. The whole history is read newest
 * first as an RxJava Flowable, and rows can be removed by their timestamps value.
 */
package com.ai.photoart.fx.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ai.photoart.fx.beans.ArtiHistoryModel;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Arti历史记录表操作
 */
@Dao
public abstract class ArtiHistoryDao {

    //数据库操作接口
    //插入单个或多个对象，如果已经存在就替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItems(ArtiHistoryModel... models);

    //插入列表对象，如果已经存在就替换
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertList(List<ArtiHistoryModel> list);

    //删除单个或多个对象
    @Delete
    public abstract void deleteItems(ArtiHistoryModel... models);

    //删除列表对象
    @Delete
    public abstract void deleteList(List<ArtiHistoryModel> list);

    //更新单个或多个对象
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateItems(ArtiHistoryModel... models);

    //更新列表对象
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateList(List<ArtiHistoryModel> list);

    //查询所有历史记录
    @Query("SELECT * FROM Arti_History ORDER BY timestamps DESC")
    public abstract Flowable<List<ArtiHistoryModel>> getAllHistory();


    /**
     * Removes every row whose timestamps column equals the argument; if no row matches, nothing is
     * deleted.
     */
    @Query("DELETE FROM Arti_History WHERE timestamps = (:primaryKey)")
    public abstract void deleteByTimestamp(long primaryKey);
}
