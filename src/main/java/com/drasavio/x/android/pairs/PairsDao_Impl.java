/*
 * Stores PairsResponse rows in the SQLite table `pairs` through Room. Each row holds a group title
 * and the group's list of Pairs, which the shared ListPairsConverter turns into a JSON string on
 * write and back into a list on read. Every write runs inside its own transaction that commits
 * only when no exception is thrown. getAll builds its query up front but runs it only when the
 * returned Single is subscribed.
 */
package com.drasavio.x.android.pairs;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavio.x.android.api.scheme.response.Pairs;
import com.drasavio.x.android.api.scheme.response.PairsResponse;
import com.drasavio.x.android.db.converter.ListPairsConverter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PairsDao_Impl implements PairsDao {
  private final RoomDatabase db;

  /**
   * INSERT OR REPLACE makes a row that hits a table constraint overwrite the existing row instead
   * of failing.
   */
  private final EntityInsertionAdapter insertionAdapterOfPairsResponse;

  private final EntityDeletionOrUpdateAdapter updateAdapterOfPairsResponse;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  /**
   * One converter instance serves both the binding code and the cursor-reading code.
   */
  private final ListPairsConverter listPairsConverter = new ListPairsConverter();

  public PairsDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfPairsResponse = new EntityInsertionAdapter<PairsResponse>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pairs`(`group_title`,`pairsList`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PairsResponse value) {
        // A null title is bound as SQL NULL, because bindString does not accept null.
        if (value.getGroup_title() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroup_title());
        }
        final String _tmp;
        // The list is stored as JSON text; a null conversion result is bound as NULL.
        _tmp = listPairsConverter.pairsToJsonString(value.getPairsList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.updateAdapterOfPairsResponse = new EntityDeletionOrUpdateAdapter<PairsResponse>(db) {
      @Override
      public String createQuery() {
        // Rows are matched by group_title, and the same title is bound to both the first and the
        // third parameter, so in practice only pairsList changes.
        return "UPDATE OR REPLACE `pairs` SET `group_title` = ?,`pairsList` = ? WHERE `group_title` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PairsResponse value) {
        if (value.getGroup_title() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroup_title());
        }
        final String _tmp;
        _tmp = listPairsConverter.pairsToJsonString(value.getPairsList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getGroup_title() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroup_title());
        }
      }
    };
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pairs";
        return _query;
      }
    };
  }

  @Override
  public void insert(PairsResponse entity) {
    // The try/finally makes endTransaction run on every path, and setTransactionSuccessful is
    // reached only if the insert returns normally, so a failure rolls the write back.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfPairsResponse.insert(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insert(List<PairsResponse> entities) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list goes into one transaction, so either every entity is written or none is.
      insertionAdapterOfPairsResponse.insert(entities);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(PairsResponse entity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of affected rows, and that count is dropped here.
      updateAdapterOfPairsResponse.handle(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(List<PairsResponse> entity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapterOfPairsResponse.handleMultiple(entity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it is
    // handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<PairsResponse>> getAll() {
    final String _sql = "SELECT * FROM pairs";
    // The query takes zero bind arguments. Each subscription calls the callable again and re-runs
    // the SELECT against the current table contents.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<PairsResponse>>() {
      @Override
      public List<PairsResponse> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false);
        try {
          final int _cursorIndexOfGroupTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_title");
          final int _cursorIndexOfPairsList = CursorUtil.getColumnIndexOrThrow(_cursor, "pairsList");
          // The list is presized to the cursor's row count to avoid regrowth.
          final List<PairsResponse> _result = new ArrayList<PairsResponse>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PairsResponse _item;
            final String _tmpGroup_title;
            _tmpGroup_title = _cursor.getString(_cursorIndexOfGroupTitle);
            final List<Pairs> _tmpPairsList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPairsList);
            // Turns the stored JSON text back into the list of Pairs for this row.
            _tmpPairsList = listPairsConverter.jsonStringToPair(_tmp);
            _item = new PairsResponse(_tmpGroup_title,_tmpPairsList);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally also covers a getColumnIndexOrThrow failure.
          _cursor.close();
        }
      }

    @Override
    protected void finalize() {
      // The pooled query object is returned when the callable is garbage-collected, not after each
      // run.
      _statement.release();
    }
  });
  }
}
