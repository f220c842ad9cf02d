/*
 * Reads and writes four SQLite tables (topic, training, progress and topic_offline) through a
 * RoomDatabase, mapping their rows to and from entity objects. Each write runs on the calling
 * thread inside its own transaction: inserts go through INSERT OR REPLACE adapters, and deletes
 * through shared statements that empty a whole table. Each read builds its query when the method
 * is called but runs it only when the returned RxJava Single is subscribed. Topic reads walk the
 * cursor twice: the first pass collects topic ids as keys in two sparse maps, the two private
 * fetch helpers then fill those maps with matching training and progress rows, and the second pass
 * builds one TopicRelation per topic row from the entity and those filled lists.
 */
package com.drasavio.x.android.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drasavio.x.android.db.table.ProgressEntity;
import com.drasavio.x.android.db.table.TopicEntity;
import com.drasavio.x.android.db.table.TopicRelation;
import com.drasavio.x.android.db.table.TrainingEntity;
import com.drasavio.x.android.db.table.UrlEntity;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TopicDao_Impl implements TopicDao {
  // The one database handle that every adapter, shared statement and query in this class is bound
  // to; transactions opened on it cover the adapters' inserts too.
  private final RoomDatabase __db;

  // Converts a TopicEntity into the thirteen bind values of the topic insert; the other three
  // adapters do the same for their own tables.
  private final EntityInsertionAdapter<TopicEntity> __insertionAdapterOfTopicEntity;

  private final EntityInsertionAdapter<TrainingEntity> __insertionAdapterOfTrainingEntity;

  private final EntityInsertionAdapter<ProgressEntity> __insertionAdapterOfProgressEntity;

  private final EntityInsertionAdapter<UrlEntity> __insertionAdapterOfUrlEntity;

  // Holds one reusable DELETE statement; callers must acquire it before use and release it
  // afterwards so the single cached statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTopics;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTrainings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProgress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUrlList;

  public TopicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a new row that conflicts with an existing key deletes the old row
    // and then inserts, so inserting a topic with an existing id overwrites it rather than
    // failing.
    this.__insertionAdapterOfTopicEntity = new EntityInsertionAdapter<TopicEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `topic`(`id`,`name`,`foreign`,`module`,`level`,`type`,`status`,`picture`,`picture_null_true`,`picture_round`,`order`,`theory`,`native_new`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicEntity value) {
        // Bind positions are 1-based and must follow the column order in createQuery exactly;
        // primitive getters are bound directly, and each nullable string is bound as SQL NULL when
        // absent.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getForeign() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getForeign());
        }
        stmt.bindLong(4, value.getModule());
        stmt.bindLong(5, value.getLevel());
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        // getPictureOld is written to the `picture` column and getPicture to `picture_null_true`;
        // the topic reads map them back the same way, so a change on one side must be made on the
        // other.
        if (value.getPictureOld() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPictureOld());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPicture());
        }
        if (value.getPictureRound() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPictureRound());
        }
        // Order goes in as a long from a primitive getter, so it is never NULL in rows written
        // here.
        stmt.bindLong(11, value.getOrder());
        if (value.getTheory() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTheory());
        }
        if (value.getNative_new() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getNative_new());
        }
      }
    };
    // In the training insert, exercises is the only column that can be NULL; id, topic_id, order
    // and difficulty come from primitives.
    this.__insertionAdapterOfTrainingEntity = new EntityInsertionAdapter<TrainingEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `training`(`id`,`topic_id`,`order`,`difficulty`,`exercises`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrainingEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTopicId());
        stmt.bindLong(3, value.getOrder());
        stmt.bindLong(4, value.getDifficulty());
        if (value.getExercises() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExercises());
        }
      }
    };
    // Progress id is a boxed value and may be absent; when it is, NULL is bound, and getProgress
    // turns a NULL id back into null rather than 0.
    this.__insertionAdapterOfProgressEntity = new EntityInsertionAdapter<ProgressEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `progress`(`id`,`topic_id`,`progress`,`difficulty`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgressEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getTopicId());
        // Progress is the only REAL value the four adapters bind; getProgress and the progress
        // fetch helper read it back with getDouble.
        stmt.bindDouble(3, value.getProgress());
        stmt.bindLong(4, value.getDifficulty());
      }
    };
    // Both url and path may be null and are then stored as NULL.
    this.__insertionAdapterOfUrlEntity = new EntityInsertionAdapter<UrlEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `topic_offline`(`url`,`path`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UrlEntity value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
      }
    };
    // None of the four DELETE statements has a WHERE clause, so each one removes every row of its
    // table.
    this.__preparedStmtOfDeleteTopics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from topic";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrainings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from training";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from progress";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUrlList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from topic_offline";
        return _query;
      }
    };
  }

  // The insert runs in an explicit transaction: setTransactionSuccessful must come before
  // endTransaction for the row to be committed, and if insert throws, the finally block ends the
  // transaction without that mark, so nothing is written.
  @Override
  public void insertTopic(final TopicEntity topic) {
    // Room's check that this blocking call is not being made from inside a suspending transaction;
    // it comes before beginTransaction so the check fails before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopicEntity.insert(topic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list goes in under one transaction, so either every training row is stored or, if
  // one insert throws, none are; an empty list still opens and commits an empty transaction.
  @Override
  public void insertTrainings(final List<TrainingEntity> trainings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrainingEntity.insert(trainings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing behaviour as insertTrainings; rows whose id is null are bound with a NULL
  // id by the adapter.
  @Override
  public void insertProgress(final List<ProgressEntity> progress) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProgressEntity.insert(progress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same adapter as insertUrl; only the number of rows per transaction differs.
  @Override
  public void insertUrlList(final List<UrlEntity> urlEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUrlEntity.insert(urlEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUrl(final UrlEntity urlEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUrlEntity.insert(urlEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction starts and released in the finally block
  // after endTransaction, so the shared statement is returned even when the delete throws.
  @Override
  public void deleteTopics() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTopics.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, but the count is dropped because
      // this method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTopics.release(_stmt);
    }
  }

  // Clears only the training table; a caller that wants topics and trainings both gone must call
  // each delete, and each runs in its own transaction.
  @Override
  public void deleteTrainings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrainings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTrainings.release(_stmt);
    }
  }

  @Override
  public void deleteProgress() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProgress.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProgress.release(_stmt);
    }
  }

  @Override
  public void deleteUrlList() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUrlList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUrlList.release(_stmt);
    }
  }

  // The query is acquired with zero bind arguments when this method is called, but it only runs
  // when the Single is subscribed, on whatever scheduler the subscriber chooses. The topic query
  // and the two relation queries inside call() are separate statements, with no transaction opened
  // around them here.
  @Override
  public Single<List<TopicRelation>> getTopics() {
    final String _sql = "SELECT * from topic";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<TopicRelation>>() {
      @Override
      public List<TopicRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          // getColumnIndexOrThrow fails the Single with an exception if the result lacks a column,
          // so a renamed column surfaces at read time instead of producing wrong values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign");
          final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPictureOld = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_null_true");
          final int _cursorIndexOfPictureRound = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_round");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfTheory = CursorUtil.getColumnIndexOrThrow(_cursor, "theory");
          final int _cursorIndexOfNativeNew = CursorUtil.getColumnIndexOrThrow(_cursor, "native_new");
          // Maps from topic id to the list that will hold that topic's trainings or progress rows.
          // Two topic rows with the same id share one list, because the put only happens when no
          // list exists yet for that key.
          final LongSparseArray<ArrayList<TrainingEntity>> _collectionTraining = new LongSparseArray<ArrayList<TrainingEntity>>();
          final LongSparseArray<ArrayList<ProgressEntity>> _collectionProgress = new LongSparseArray<ArrayList<ProgressEntity>>();
          while (_cursor.moveToNext()) {
            final long _key = _cursor.getLong(_cursorIndexOfId);
            ArrayList<TrainingEntity> _tmpTrainingRelation = _collectionTraining.get(_key);
            if (_tmpTrainingRelation == null) {
              _tmpTrainingRelation = new ArrayList<TrainingEntity>();
              _collectionTraining.put(_key, _tmpTrainingRelation);
            }
            // The id is read a second time for the progress map; both keys come from the same
            // column of the same row, so the two maps always hold the same key set.
            final long _key_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ProgressEntity> _tmpProgressRelation = _collectionProgress.get(_key_1);
            if (_tmpProgressRelation == null) {
              _tmpProgressRelation = new ArrayList<ProgressEntity>();
              _collectionProgress.put(_key_1, _tmpProgressRelation);
            }
          }
          // Rewinds to before the first row so the second loop's moveToNext starts again at row
          // one; without it, the second pass would see no rows and the result would be empty.
          _cursor.moveToPosition(-1);
          // The helpers add rows into the lists already stored in the maps, so they must run after
          // the key pass and before the build pass, which hands those same list objects to each
          // TopicRelation.
          __fetchRelationshiptrainingAscomParlaXAndroidDbTableTrainingEntity(_collectionTraining);
          __fetchRelationshipprogressAscomParlaXAndroidDbTableProgressEntity(_collectionProgress);
          // Capacity is preset to the row count; each cursor row produces exactly one
          // TopicRelation, including rows whose topic comes out null.
          final List<TopicRelation> _result = new ArrayList<TopicRelation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TopicEntity _item;
            final boolean _tmpIsNull_id = _cursor.isNull(_cursorIndexOfId);
            final boolean _tmpIsNull_name = _cursor.isNull(_cursorIndexOfName);
            final boolean _tmpIsNull_foreign = _cursor.isNull(_cursorIndexOfForeign);
            final boolean _tmpIsNull_module = _cursor.isNull(_cursorIndexOfModule);
            final boolean _tmpIsNull_level = _cursor.isNull(_cursorIndexOfLevel);
            final boolean _tmpIsNull_type = _cursor.isNull(_cursorIndexOfType);
            final boolean _tmpIsNull_status = _cursor.isNull(_cursorIndexOfStatus);
            final boolean _tmpIsNull_pictureOld = _cursor.isNull(_cursorIndexOfPictureOld);
            final boolean _tmpIsNull_picture = _cursor.isNull(_cursorIndexOfPicture);
            final boolean _tmpIsNull_pictureRound = _cursor.isNull(_cursorIndexOfPictureRound);
            final boolean _tmpIsNull_order = _cursor.isNull(_cursorIndexOfOrder);
            final boolean _tmpIsNull_theory = _cursor.isNull(_cursorIndexOfTheory);
            final boolean _tmpIsNull_nativeNew = _cursor.isNull(_cursorIndexOfNativeNew);
            // The topic entity is null only when all thirteen columns are NULL; a single non-NULL
            // column is enough to build it. Even then a TopicRelation is still added, pairing the
            // null topic with the lists looked up by id.
            if ((_tmpIsNull_id && _tmpIsNull_name && _tmpIsNull_foreign && _tmpIsNull_module && _tmpIsNull_level && _tmpIsNull_type && _tmpIsNull_status && _tmpIsNull_pictureOld && _tmpIsNull_picture && _tmpIsNull_pictureRound && _tmpIsNull_order && _tmpIsNull_theory && _tmpIsNull_nativeNew)) {
              _item = null;
            } else {
              _item = new TopicEntity();
              // Integer columns go through getInt and text columns through getString, which
              // returns null for NULL cells, so nullable text comes back as null.
              _item.setId(_cursor.getInt(_cursorIndexOfId));
              _item.setName(_cursor.getString(_cursorIndexOfName));
              _item.setForeign(_cursor.getString(_cursorIndexOfForeign));
              _item.setModule(_cursor.getInt(_cursorIndexOfModule));
              _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
              _item.setType(_cursor.getString(_cursorIndexOfType));
              _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
              _item.setPictureOld(_cursor.getString(_cursorIndexOfPictureOld));
              _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
              _item.setPictureRound(_cursor.getString(_cursorIndexOfPictureRound));
              _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
              _item.setTheory(_cursor.getString(_cursorIndexOfTheory));
              _item.setNative_new(_cursor.getString(_cursorIndexOfNativeNew));
            }
            // Looks up the list by the same id that was used as the key in the first pass; the
            // empty-list fallback only applies if no list is found, so the TopicRelation never
            // receives a null list.
            final ArrayList<TrainingEntity> _tmpTrainingRelation_1 = _collectionTraining.get(_cursor.getLong(_cursorIndexOfId));
            final ArrayList<TrainingEntity> _tmpTrainingEntity = _tmpTrainingRelation_1 != null ? _tmpTrainingRelation_1 : new ArrayList<TrainingEntity>();
            final ArrayList<ProgressEntity> _tmpProgressRelation_1 = _collectionProgress.get(_cursor.getLong(_cursorIndexOfId));
            final ArrayList<ProgressEntity> _tmpProgressEntity = _tmpProgressRelation_1 != null ? _tmpProgressRelation_1 : new ArrayList<ProgressEntity>();
            // The relation is given the map's own list instances, not copies, so every row sharing
            // an id gets the very same training and progress lists.
            final TopicRelation _tmp = new TopicRelation(_item,_tmpTrainingEntity,_tmpProgressEntity);
            _result.add(_tmp);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The SQL names `foreign` before `native_new`, so foreign is bound to slot 1 and nativeNew to
  // slot 2, the reverse of the parameter order. Both values are fixed at call time, before
  // subscription.
  @Override
  public Single<List<TopicRelation>> getTopicsWithParams(final String nativeNew,
      final String foreign) {
    final String _sql = "SELECT * from topic WHERE `foreign`=? AND `native_new`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument binds NULL, and in SQL `foreign`=NULL is never true, so a null foreign or
    // nativeNew makes the Single emit an empty list rather than matching rows whose column is
    // NULL.
    if (foreign == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foreign);
    }
    _argIndex = 2;
    if (nativeNew == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nativeNew);
    }
    return Single.fromCallable(new Callable<List<TopicRelation>>() {
      @Override
      public List<TopicRelation> call() throws Exception {
        // Decodes rows exactly as getTopics does; only the WHERE clause and its two bound
        // arguments differ.
        final Cursor _cursor = DBUtil.query(__db, _statement, true);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForeign = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign");
          final int _cursorIndexOfModule = CursorUtil.getColumnIndexOrThrow(_cursor, "module");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPictureOld = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_null_true");
          final int _cursorIndexOfPictureRound = CursorUtil.getColumnIndexOrThrow(_cursor, "picture_round");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfTheory = CursorUtil.getColumnIndexOrThrow(_cursor, "theory");
          final int _cursorIndexOfNativeNew = CursorUtil.getColumnIndexOrThrow(_cursor, "native_new");
          // Only ids that pass the WHERE filter become keys, so the relation helpers fetch
          // trainings and progress for the matching topics alone.
          final LongSparseArray<ArrayList<TrainingEntity>> _collectionTraining = new LongSparseArray<ArrayList<TrainingEntity>>();
          final LongSparseArray<ArrayList<ProgressEntity>> _collectionProgress = new LongSparseArray<ArrayList<ProgressEntity>>();
          while (_cursor.moveToNext()) {
            final long _key = _cursor.getLong(_cursorIndexOfId);
            ArrayList<TrainingEntity> _tmpTrainingRelation = _collectionTraining.get(_key);
            if (_tmpTrainingRelation == null) {
              _tmpTrainingRelation = new ArrayList<TrainingEntity>();
              _collectionTraining.put(_key, _tmpTrainingRelation);
            }
            final long _key_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<ProgressEntity> _tmpProgressRelation = _collectionProgress.get(_key_1);
            if (_tmpProgressRelation == null) {
              _tmpProgressRelation = new ArrayList<ProgressEntity>();
              _collectionProgress.put(_key_1, _tmpProgressRelation);
            }
          }
          // Rewinding is required here too; the helper calls below must come after the key pass
          // and before the build pass.
          _cursor.moveToPosition(-1);
          __fetchRelationshiptrainingAscomParlaXAndroidDbTableTrainingEntity(_collectionTraining);
          __fetchRelationshipprogressAscomParlaXAndroidDbTableProgressEntity(_collectionProgress);
          final List<TopicRelation> _result = new ArrayList<TopicRelation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TopicEntity _item;
            final boolean _tmpIsNull_id = _cursor.isNull(_cursorIndexOfId);
            final boolean _tmpIsNull_name = _cursor.isNull(_cursorIndexOfName);
            final boolean _tmpIsNull_foreign = _cursor.isNull(_cursorIndexOfForeign);
            final boolean _tmpIsNull_module = _cursor.isNull(_cursorIndexOfModule);
            final boolean _tmpIsNull_level = _cursor.isNull(_cursorIndexOfLevel);
            final boolean _tmpIsNull_type = _cursor.isNull(_cursorIndexOfType);
            final boolean _tmpIsNull_status = _cursor.isNull(_cursorIndexOfStatus);
            final boolean _tmpIsNull_pictureOld = _cursor.isNull(_cursorIndexOfPictureOld);
            final boolean _tmpIsNull_picture = _cursor.isNull(_cursorIndexOfPicture);
            final boolean _tmpIsNull_pictureRound = _cursor.isNull(_cursorIndexOfPictureRound);
            final boolean _tmpIsNull_order = _cursor.isNull(_cursorIndexOfOrder);
            final boolean _tmpIsNull_theory = _cursor.isNull(_cursorIndexOfTheory);
            final boolean _tmpIsNull_nativeNew = _cursor.isNull(_cursorIndexOfNativeNew);
            // All-NULL rows cannot match this query, because each one would have a NULL `foreign`,
            // which fails the equality test; so every topic built here is non-null.
            if ((_tmpIsNull_id && _tmpIsNull_name && _tmpIsNull_foreign && _tmpIsNull_module && _tmpIsNull_level && _tmpIsNull_type && _tmpIsNull_status && _tmpIsNull_pictureOld && _tmpIsNull_picture && _tmpIsNull_pictureRound && _tmpIsNull_order && _tmpIsNull_theory && _tmpIsNull_nativeNew)) {
              _item = null;
            } else {
              _item = new TopicEntity();
              _item.setId(_cursor.getInt(_cursorIndexOfId));
              _item.setName(_cursor.getString(_cursorIndexOfName));
              _item.setForeign(_cursor.getString(_cursorIndexOfForeign));
              _item.setModule(_cursor.getInt(_cursorIndexOfModule));
              _item.setLevel(_cursor.getInt(_cursorIndexOfLevel));
              _item.setType(_cursor.getString(_cursorIndexOfType));
              _item.setStatus(_cursor.getString(_cursorIndexOfStatus));
              _item.setPictureOld(_cursor.getString(_cursorIndexOfPictureOld));
              _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
              _item.setPictureRound(_cursor.getString(_cursorIndexOfPictureRound));
              _item.setOrder(_cursor.getInt(_cursorIndexOfOrder));
              _item.setTheory(_cursor.getString(_cursorIndexOfTheory));
              _item.setNative_new(_cursor.getString(_cursorIndexOfNativeNew));
            }
            final ArrayList<TrainingEntity> _tmpTrainingRelation_1 = _collectionTraining.get(_cursor.getLong(_cursorIndexOfId));
            final ArrayList<TrainingEntity> _tmpTrainingEntity = _tmpTrainingRelation_1 != null ? _tmpTrainingRelation_1 : new ArrayList<TrainingEntity>();
            final ArrayList<ProgressEntity> _tmpProgressRelation_1 = _collectionProgress.get(_cursor.getLong(_cursorIndexOfId));
            final ArrayList<ProgressEntity> _tmpProgressEntity = _tmpProgressRelation_1 != null ? _tmpProgressRelation_1 : new ArrayList<ProgressEntity>();
            // Each relation shares the list instances filled by the helpers, as in getTopics.
            final TopicRelation _tmp = new TopicRelation(_item,_tmpTrainingEntity,_tmpProgressEntity);
            _result.add(_tmp);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns training rows as a flat list with no grouping by topic; trainings for a specific topic
  // are otherwise only reachable through the TopicRelation reads.
  @Override
  public Single<List<TrainingEntity>> getTrainings() {
    final String _sql = "SELECT * from training";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<TrainingEntity>>() {
      @Override
      public List<TrainingEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
          final int _cursorIndexOfExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "exercises");
          final List<TrainingEntity> _result = new ArrayList<TrainingEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrainingEntity _item;
            final int _tmpId;
            // Every training column except exercises is read as a primitive int, so a NULL in any
            // of them comes back as whatever getInt gives for NULL, not as null.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpTopicId;
            _tmpTopicId = _cursor.getInt(_cursorIndexOfTopicId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpDifficulty;
            _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            final String _tmpExercises;
            // Exercises may be null, because getString returns null for a NULL cell and the
            // adapter writes NULL for a missing value.
            _tmpExercises = _cursor.getString(_cursorIndexOfExercises);
            _item = new TrainingEntity(_tmpId,_tmpTopicId,_tmpOrder,_tmpDifficulty,_tmpExercises);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable is garbage collected, not after call()
      // returns, so the same Single can be subscribed again and will rerun the same bound query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads every progress row in table order, with no filter or sorting applied in SQL.
  @Override
  public Single<List<ProgressEntity>> getProgress() {
    final String _sql = "SELECT * from progress";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<ProgressEntity>>() {
      @Override
      public List<ProgressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
          final List<ProgressEntity> _result = new ArrayList<ProgressEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProgressEntity _item;
            final Integer _tmpId;
            // Id is boxed, so it is checked with isNull first: a NULL cell becomes null instead of
            // being read as 0, which mirrors how the adapter writes a missing id.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final int _tmpTopicId;
            _tmpTopicId = _cursor.getInt(_cursorIndexOfTopicId);
            final double _tmpProgress;
            // Progress is read with getDouble, matching the bindDouble used when it was written.
            _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
            final int _tmpDifficulty;
            _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
            _item = new ProgressEntity(_tmpId,_tmpTopicId,_tmpProgress,_tmpDifficulty);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lists every stored url and path pair; because the adapter uses INSERT OR REPLACE, rows that
  // conflicted on a key have already been collapsed to the latest write.
  @Override
  public Single<List<UrlEntity>> getUrlList() {
    final String _sql = "SELECT * from topic_offline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<UrlEntity>>() {
      @Override
      public List<UrlEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final List<UrlEntity> _result = new ArrayList<UrlEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UrlEntity _item;
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            // Both fields go to the constructor as read, so a NULL url or path arrives as null.
            _item = new UrlEntity(_tmpUrl,_tmpPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fills each list in the map with training rows whose topic_id equals that list's key. The lists
  // are changed in place and nothing is returned; an empty map returns at once without querying.
  private void __fetchRelationshiptrainingAscomParlaXAndroidDbTableTrainingEntity(
      final LongSparseArray<ArrayList<TrainingEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // A query cannot bind more arguments than RoomDatabase.MAX_BIND_PARAMETER_CNT, so larger maps
    // are cut into chunks of that size and each chunk recurses. With a limit L and 2L+3 keys, the
    // loop makes two calls of L keys each, and the tail call handles the last 3.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<TrainingEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<TrainingEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk maps hold the same list objects as the original map, so rows found by a
        // recursive call land in the lists the caller will read.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiptrainingAscomParlaXAndroidDbTableTrainingEntity(_tmpInnerMap);
          // A fresh map is made after each flush, because the chunk just passed to the recursive
          // call keeps its own entries.
          _tmpInnerMap = new LongSparseArray<ArrayList<TrainingEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that did not fill a whole chunk; when the key count is an exact
      // multiple of the limit, _tmpIndex is 0 here and no extra call is made.
      if (_tmpIndex > 0) {
        __fetchRelationshiptrainingAscomParlaXAndroidDbTableTrainingEntity(_tmpInnerMap);
      }
      return;
    }
    // Builds `IN (?,?,…)` with one placeholder per key; for three keys the SQL ends in `IN
    // (?,?,?)`, and the argument count is 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`topic_id`,`order`,`difficulty`,`exercises` FROM `training` WHERE `topic_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's keyAt order starting at argument 1, so each placeholder matches
    // one key.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // getColumnIndex returns -1 rather than throwing when the column is missing; in that case no
      // rows can be matched to keys, and every list is left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "topic_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      final int _cursorIndexOfExercises = CursorUtil.getColumnIndexOrThrow(_cursor, "exercises");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose topic_id is not a key gets a null list and is skipped; a matching row is
        // appended. Without an ORDER BY, rows within a list come in whatever order SQLite returns
        // them.
        final ArrayList<TrainingEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final TrainingEntity _item1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final int _tmpTopicId;
          _tmpTopicId = _cursor.getInt(_cursorIndexOfTopicId);
          final int _tmpOrder;
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
          final int _tmpDifficulty;
          _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
          final String _tmpExercises;
          _tmpExercises = _cursor.getString(_cursorIndexOfExercises);
          _item1 = new TrainingEntity(_tmpId,_tmpTopicId,_tmpOrder,_tmpDifficulty,_tmpExercises);
          // Appending here is what fills the lists the topic read later attaches to each
          // TopicRelation.
          _tmpRelation.add(_item1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Does for progress rows what the training helper does for training rows: it splits large key
  // sets into chunks, binds one placeholder per topic id, and appends each matching row to its
  // topic's list.
  private void __fetchRelationshipprogressAscomParlaXAndroidDbTableProgressEntity(
      final LongSparseArray<ArrayList<ProgressEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Uses the same chunking rule as the training helper; each recursive call gets at most
    // RoomDatabase.MAX_BIND_PARAMETER_CNT keys, and the chunks share list objects with the
    // caller's map.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // check if the size is too big, if so divide;
      LongSparseArray<ArrayList<ProgressEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ProgressEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipprogressAscomParlaXAndroidDbTableProgressEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<ProgressEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipprogressAscomParlaXAndroidDbTableProgressEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list is spelled out instead of `*`, so each index lookup below always refers to
    // one of these four columns.
    _stringBuilder.append("SELECT `id`,`topic_id`,`progress`,`difficulty` FROM `progress` WHERE `topic_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // A missing topic_id column ends the fill early, leaving every progress list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "topic_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<ProgressEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ProgressEntity _item1;
          final Integer _tmpId;
          // A NULL progress id becomes null rather than 0, matching getProgress, so entities from
          // both reads look alike.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          final int _tmpTopicId;
          _tmpTopicId = _cursor.getInt(_cursorIndexOfTopicId);
          final double _tmpProgress;
          _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
          final int _tmpDifficulty;
          _tmpDifficulty = _cursor.getInt(_cursorIndexOfDifficulty);
          _item1 = new ProgressEntity(_tmpId,_tmpTopicId,_tmpProgress,_tmpDifficulty);
          // Each matching progress row is appended to the list shared with the caller's map, and
          // through it to the TopicRelation built afterwards.
          _tmpRelation.add(_item1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
