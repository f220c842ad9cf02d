/*
 * Persists rows of the topics_updated table, where each row pairs a langPairs string with a
 * last_modified string. The constructor builds three statements tied to the database: an
 * insert-or-replace, an update matched on langPairs, and a delete of every row. Each write runs
 * inside its own transaction, which is marked successful only if the statement returns without
 * throwing, so a failure rolls back. getAll returns a lazy Single that runs its query only when
 * subscribed.
 */
package com.drasavio.x.android.topicsUpdatedData;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TopicsUpdatedDao_Impl implements TopicsUpdatedDao {
  private final RoomDatabase __db;

  // On a constraint conflict, the INSERT OR REPLACE query replaces the existing row instead of
  // failing.
  private final EntityInsertionAdapter __insertionAdapterOfTopicsUpdatedModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTopicsUpdatedModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TopicsUpdatedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTopicsUpdatedModel = new EntityInsertionAdapter<TopicsUpdatedModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `topics_updated`(`langPairs`,`last_modified`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicsUpdatedModel value) {
        // Null fields are bound as SQL NULL instead of being passed to bindString.
        if (value.getLangPairs() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLangPairs());
        }
        if (value.getLastModified() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastModified());
        }
      }
    };
    this.__updateAdapterOfTopicsUpdatedModel = new EntityDeletionOrUpdateAdapter<TopicsUpdatedModel>(__db) {
      @Override
      public String createQuery() {
        // The third placeholder is the WHERE key, and it takes the same langPairs value as the
        // first, so an update can change last_modified but never moves a row to a different key.
        return "UPDATE OR REPLACE `topics_updated` SET `langPairs` = ?,`last_modified` = ? WHERE `langPairs` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicsUpdatedModel value) {
        if (value.getLangPairs() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLangPairs());
        }
        if (value.getLastModified() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastModified());
        }
        if (value.getLangPairs() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLangPairs());
        }
      }
    };
    // A SharedSQLiteStatement keeps one compiled statement for reuse, so every acquire must be
    // matched by a release, as deleteAll does in its finally block.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM topics_updated";
        return _query;
      }
    };
  }

  @Override
  public void insert(TopicsUpdatedModel topicsUpdatedModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopicsUpdatedModel.insert(topicsUpdatedModel);
      // Reached only if the insert did not throw; endTransaction then commits, and otherwise it
      // rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<TopicsUpdatedModel> topicsUpdatedList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so an exception on any element rolls back every
      // insert in the list.
      __insertionAdapterOfTopicsUpdatedModel.insert(topicsUpdatedList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(TopicsUpdatedModel topicsUpdatedModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this langPairs, nothing changes and no error is raised; the count of
      // affected rows is discarded.
      __updateAdapterOfTopicsUpdatedModel.handle(topicsUpdatedModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<TopicsUpdatedModel> topicsUpdatedList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTopicsUpdatedModel.handleMultiple(topicsUpdatedList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<TopicsUpdatedModel>> getAll() {
    final String _sql = "SELECT * FROM topics_updated";
    // The query has zero bind arguments, so the acquired query needs no binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable delays the query until subscription and runs it again on each subscription, on
    // whatever thread subscribes.
    return Single.fromCallable(new Callable<List<TopicsUpdatedModel>>() {
      @Override
      public List<TopicsUpdatedModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // These lookups throw if a column is missing, so a schema that lacks either column fails
          // before any row is read.
          final int _cursorIndexOfLangPairs = CursorUtil.getColumnIndexOrThrow(_cursor, "langPairs");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final List<TopicsUpdatedModel> _result = new ArrayList<TopicsUpdatedModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpLangPairs;
            // A NULL column comes back as a null string, which passes straight into the model.
            _tmpLangPairs = _cursor.getString(_cursorIndexOfLangPairs);
            final String _tmpLastModified;
            _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
            final TopicsUpdatedModel _item = new TopicsUpdatedModel(_tmpLangPairs,_tmpLastModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is finalized, not after each query
        // run.
        _statement.release();
      }
    });
  }
}
