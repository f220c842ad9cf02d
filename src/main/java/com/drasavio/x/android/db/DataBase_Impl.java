/*
 * Defines the on-disk SQLite schema of a Room database and hands out its data-access objects.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks twelve tables
 * plus room_master_table. Every later query opens through the helper it returns.
 * createInvalidationTracker registers the same twelve table names for change notification, and
 * clearAllTables empties them in one transaction. Each of the six DAO getters builds its
 * implementation lazily, at most once, under this object's lock, and passes this database to the
 * DAO constructor.
 */
package com.drasavio.x.android.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.drasavio.x.android.costume.CostumeDao;
import com.drasavio.x.android.costume.CostumeDao_Impl;
import com.drasavio.x.android.db.dao.OfferDao;
import com.drasavio.x.android.db.dao.OfferDao_Impl;
import com.drasavio.x.android.db.dao.ProfileDao;
import com.drasavio.x.android.db.dao.ProfileDao_Impl;
import com.drasavio.x.android.db.dao.TopicDao;
import com.drasavio.x.android.db.dao.TopicDao_Impl;
import com.drasavio.x.android.pairs.PairsDao;
import com.drasavio.x.android.pairs.PairsDao_Impl;
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedDao;
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database behind the abstract DataBase type; each DAO getter here overrides an accessor
 * declared there. The same twelve table names appear in createAllTables, dropAllTables,
 * validateMigration, createInvalidationTracker and clearAllTables, so adding or renaming a table
 * means changing all five together.
 */
public final class DataBase_Impl extends DataBase {
  /**
   * Cached DAO instances start as null and are filled on first request. They are volatile so that
   * a thread taking the unlocked fast path in a getter sees a fully constructed object, not a
   * half-initialised one.
   */
  private volatile ProfileDao _profileDao;

  private volatile TopicDao _topicDao;

  private volatile CostumeDao _costumeDao;

  private volatile OfferDao _offerDao;

  private volatile PairsDao _pairsDao;

  private volatile TopicsUpdatedDao _topicsUpdatedDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's constructor argument is the schema version. When the stored database reports
    // a different version, RoomOpenHelper runs the migrations supplied in the configuration
    // between onPreMigrate and onPostMigrate, then calls validateMigration to check the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // createAllTables runs only when the database file is new, or after dropAllTables under a
        // destructive fallback. IF NOT EXISTS keeps it harmless if a table is already present.
        // Every column listed without NOT NULL here must be declared with notNull false in
        // validateMigration, or a migrated database will fail that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER NOT NULL, `token` TEXT NOT NULL, `login` TEXT NOT NULL, `email` TEXT, `status` TEXT NOT NULL, `reg_method` TEXT NOT NULL, `role` TEXT NOT NULL, `native_lang` TEXT NOT NULL, `foreign_lang` TEXT NOT NULL, `costume_id` INTEGER, `money` INTEGER NOT NULL, `premium` INTEGER NOT NULL, `tariff_expire` TEXT, `timezone` TEXT, `utm_source` TEXT, `utm_medium` TEXT, `utm_campaign` TEXT, `energy` INTEGER, `until_refill` INTEGER, `max_energy` INTEGER, `refill_interval` INTEGER, `expId` INTEGER NOT NULL, `module` INTEGER NOT NULL, `level` INTEGER NOT NULL, `stars` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `costume` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `pictures` TEXT NOT NULL, `poses` TEXT, `parts` INTEGER NOT NULL, `parts_owned` INTEGER NOT NULL, `parts_names` TEXT NOT NULL, `parts_pictures` TEXT NOT NULL, `description` TEXT NOT NULL, `trigger` TEXT NOT NULL, `icon` TEXT NOT NULL, `icon_with_hand` TEXT, `max_energy` INTEGER, `product` TEXT, `refill_interval` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_exp` (`expId` INTEGER NOT NULL, `module` INTEGER NOT NULL, `level` INTEGER NOT NULL, `stars` INTEGER NOT NULL, PRIMARY KEY(`expId`))");
        // id is nullable, so an insert without an id gets the next rowid. AUTOINCREMENT makes
        // SQLite track the highest id ever used in sqlite_sequence, so ids of deleted rows are
        // never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `temp_user_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `native_lang` TEXT, `foreign_lang` TEXT, `timezone` TEXT, `utm_source` TEXT, `utm_medium` TEXT, `utm_campaign` TEXT, `level` INTEGER, `costume_id` INTEGER, `push_token` TEXT)");
        // The backticks are required because foreign and order are SQL keywords; unquoted, these
        // statements would fail to parse.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `foreign` TEXT NOT NULL, `module` INTEGER NOT NULL, `level` INTEGER NOT NULL, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `picture` TEXT NOT NULL, `picture_null_true` TEXT, `picture_round` TEXT, `order` INTEGER NOT NULL, `theory` TEXT, `native_new` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `training` (`id` INTEGER NOT NULL, `topic_id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `difficulty` INTEGER NOT NULL, `exercises` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // A nullable INTEGER PRIMARY KEY is an alias for the rowid. Inserting NULL assigns one
        // more than the current largest id; with rows 1, 2 and 3 present, the new row gets 4.
        // Without AUTOINCREMENT, deleting row 3 first would let the next insert reuse 3.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `progress` (`id` INTEGER, `topic_id` INTEGER NOT NULL, `progress` REAL NOT NULL, `difficulty` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_energy` (`id` INTEGER NOT NULL, `available` INTEGER NOT NULL, `max` INTEGER NOT NULL, `time_from_refill` INTEGER NOT NULL, `time_to_refill` INTEGER NOT NULL, `is_infinite` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every column here is nullable, including the rowid-alias key, so an offer row can be
        // stored with any subset of fields present. validateMigration mirrors this with notNull
        // false for all 22 columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offer` (`id` INTEGER, `product_id` INTEGER, `type` TEXT, `trigger` TEXT, `name` TEXT, `template` TEXT, `title` TEXT, `text` TEXT, `date_since` TEXT, `date_until` TEXT, `duration` INTEGER, `picture` TEXT, `background_picture` TEXT, `background_color` TEXT, `icon` TEXT, `earn_costumes_id` TEXT, `earn_chest` TEXT, `earn_energy` INTEGER, `earn_premium` INTEGER, `enabled` INTEGER, `accepted` INTEGER, `product` TEXT, PRIMARY KEY(`id`))");
        // The text url is the key, so there is at most one stored path per url.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topic_offline` (`url` TEXT NOT NULL, `path` TEXT, PRIMARY KEY(`url`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pairs` (`group_title` TEXT NOT NULL, `pairsList` TEXT NOT NULL, PRIMARY KEY(`group_title`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topics_updated` (`langPairs` TEXT NOT NULL, `last_modified` TEXT, PRIMARY KEY(`langPairs`))");
        // room_master_table is excluded from dropAllTables and from invalidation tracking; it only
        // holds the schema identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against a fixed id keeps exactly one row, overwriting any earlier
        // hash. The value must equal the first hash string passed with this delegate.
        // RoomOpenHelper compares the two when the database is opened and refuses to open on a
        // mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d0c6ede9a57e9d759bdb615d7e1a826')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables, not room_master_table. Under destructive fallback, Room
        // calls createAllTables right after this, and that call rewrites the hash row.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `costume`");
        _db.execSQL("DROP TABLE IF EXISTS `user_exp`");
        _db.execSQL("DROP TABLE IF EXISTS `temp_user_info`");
        _db.execSQL("DROP TABLE IF EXISTS `topic`");
        _db.execSQL("DROP TABLE IF EXISTS `training`");
        _db.execSQL("DROP TABLE IF EXISTS `progress`");
        _db.execSQL("DROP TABLE IF EXISTS `user_energy`");
        _db.execSQL("DROP TABLE IF EXISTS `offer`");
        _db.execSQL("DROP TABLE IF EXISTS `topic_offline`");
        _db.execSQL("DROP TABLE IF EXISTS `pairs`");
        _db.execSQL("DROP TABLE IF EXISTS `topics_updated`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when no callback was added while building the database. Callbacks
        // run in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set up before user callbacks
        // run, so a callback that queries through this database finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's full-text-search sync triggers before migration statements run, so no
        // such trigger fires against tables a migration is rewriting.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after migrations, because no tables in this schema are
      // full-text-search tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // validateMigration describes each table as the entities expect it and compares that with
        // what the migrated file actually holds. It checks the tables in the order they are
        // created and throws at the first mismatch. Each Column gets a name, a type affinity, a
        // not-null flag and a primary-key position, which is 1 for the single key column and 0 for
        // the rest. The HashMap argument is the column count, used only as a sizing hint, so a
        // wrong number changes no result.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(25);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", true, 0));
        _columnsUser.put("login", new TableInfo.Column("login", "TEXT", true, 0));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUser.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsUser.put("reg_method", new TableInfo.Column("reg_method", "TEXT", true, 0));
        _columnsUser.put("role", new TableInfo.Column("role", "TEXT", true, 0));
        _columnsUser.put("native_lang", new TableInfo.Column("native_lang", "TEXT", true, 0));
        _columnsUser.put("foreign_lang", new TableInfo.Column("foreign_lang", "TEXT", true, 0));
        _columnsUser.put("costume_id", new TableInfo.Column("costume_id", "INTEGER", false, 0));
        _columnsUser.put("money", new TableInfo.Column("money", "INTEGER", true, 0));
        _columnsUser.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0));
        _columnsUser.put("tariff_expire", new TableInfo.Column("tariff_expire", "TEXT", false, 0));
        _columnsUser.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0));
        _columnsUser.put("utm_source", new TableInfo.Column("utm_source", "TEXT", false, 0));
        _columnsUser.put("utm_medium", new TableInfo.Column("utm_medium", "TEXT", false, 0));
        _columnsUser.put("utm_campaign", new TableInfo.Column("utm_campaign", "TEXT", false, 0));
        _columnsUser.put("energy", new TableInfo.Column("energy", "INTEGER", false, 0));
        _columnsUser.put("until_refill", new TableInfo.Column("until_refill", "INTEGER", false, 0));
        _columnsUser.put("max_energy", new TableInfo.Column("max_energy", "INTEGER", false, 0));
        _columnsUser.put("refill_interval", new TableInfo.Column("refill_interval", "INTEGER", false, 0));
        _columnsUser.put("expId", new TableInfo.Column("expId", "INTEGER", true, 0));
        _columnsUser.put("module", new TableInfo.Column("module", "INTEGER", true, 0));
        _columnsUser.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsUser.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0));
        // Empty sets mean the expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read describes the table as SQLite reports it. For example, if a migration had
        // added email as TEXT NOT NULL, read would report notNull true, equals would fail, and the
        // exception would print both descriptions so the differing column can be spotted.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle user(com.drasavio.x.android.db.table.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // trigger is a SQL keyword; the schema quotes it with backticks, while here it is only a
        // map key and column name string.
        final HashMap<String, TableInfo.Column> _columnsCostume = new HashMap<String, TableInfo.Column>(15);
        _columnsCostume.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCostume.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCostume.put("pictures", new TableInfo.Column("pictures", "TEXT", true, 0));
        _columnsCostume.put("poses", new TableInfo.Column("poses", "TEXT", false, 0));
        _columnsCostume.put("parts", new TableInfo.Column("parts", "INTEGER", true, 0));
        _columnsCostume.put("parts_owned", new TableInfo.Column("parts_owned", "INTEGER", true, 0));
        _columnsCostume.put("parts_names", new TableInfo.Column("parts_names", "TEXT", true, 0));
        _columnsCostume.put("parts_pictures", new TableInfo.Column("parts_pictures", "TEXT", true, 0));
        _columnsCostume.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsCostume.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 0));
        _columnsCostume.put("icon", new TableInfo.Column("icon", "TEXT", true, 0));
        _columnsCostume.put("icon_with_hand", new TableInfo.Column("icon_with_hand", "TEXT", false, 0));
        _columnsCostume.put("max_energy", new TableInfo.Column("max_energy", "INTEGER", false, 0));
        _columnsCostume.put("product", new TableInfo.Column("product", "TEXT", false, 0));
        _columnsCostume.put("refill_interval", new TableInfo.Column("refill_interval", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCostume = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCostume = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCostume = new TableInfo("costume", _columnsCostume, _foreignKeysCostume, _indicesCostume);
        final TableInfo _existingCostume = TableInfo.read(_db, "costume");
        if (! _infoCostume.equals(_existingCostume)) {
          throw new IllegalStateException("Migration didn't properly handle costume(com.drasavio.x.android.costume.CostumeEntity).\n"
                  + " Expected:\n" + _infoCostume + "\n"
                  + " Found:\n" + _existingCostume);
        }
        // Holds the same four columns that also appear at the end of the user table, but as its
        // own table keyed by expId.
        final HashMap<String, TableInfo.Column> _columnsUserExp = new HashMap<String, TableInfo.Column>(4);
        _columnsUserExp.put("expId", new TableInfo.Column("expId", "INTEGER", true, 1));
        _columnsUserExp.put("module", new TableInfo.Column("module", "INTEGER", true, 0));
        _columnsUserExp.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsUserExp.put("stars", new TableInfo.Column("stars", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserExp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserExp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserExp = new TableInfo("user_exp", _columnsUserExp, _foreignKeysUserExp, _indicesUserExp);
        final TableInfo _existingUserExp = TableInfo.read(_db, "user_exp");
        if (! _infoUserExp.equals(_existingUserExp)) {
          throw new IllegalStateException("Migration didn't properly handle user_exp(com.drasavio.x.android.db.table.UserExpEntity).\n"
                  + " Expected:\n" + _infoUserExp + "\n"
                  + " Found:\n" + _existingUserExp);
        }
        final HashMap<String, TableInfo.Column> _columnsTempUserInfo = new HashMap<String, TableInfo.Column>(10);
        // The key is nullable with position 1, matching the AUTOINCREMENT declaration. The
        // AUTOINCREMENT keyword itself is not among the things compared, since only name, type,
        // nullability and key position are described.
        _columnsTempUserInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTempUserInfo.put("native_lang", new TableInfo.Column("native_lang", "TEXT", false, 0));
        _columnsTempUserInfo.put("foreign_lang", new TableInfo.Column("foreign_lang", "TEXT", false, 0));
        _columnsTempUserInfo.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0));
        _columnsTempUserInfo.put("utm_source", new TableInfo.Column("utm_source", "TEXT", false, 0));
        _columnsTempUserInfo.put("utm_medium", new TableInfo.Column("utm_medium", "TEXT", false, 0));
        _columnsTempUserInfo.put("utm_campaign", new TableInfo.Column("utm_campaign", "TEXT", false, 0));
        _columnsTempUserInfo.put("level", new TableInfo.Column("level", "INTEGER", false, 0));
        _columnsTempUserInfo.put("costume_id", new TableInfo.Column("costume_id", "INTEGER", false, 0));
        _columnsTempUserInfo.put("push_token", new TableInfo.Column("push_token", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTempUserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTempUserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTempUserInfo = new TableInfo("temp_user_info", _columnsTempUserInfo, _foreignKeysTempUserInfo, _indicesTempUserInfo);
        final TableInfo _existingTempUserInfo = TableInfo.read(_db, "temp_user_info");
        if (! _infoTempUserInfo.equals(_existingTempUserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle temp_user_info(com.drasavio.x.android.db.table.TempUserInfoEntity).\n"
                  + " Expected:\n" + _infoTempUserInfo + "\n"
                  + " Found:\n" + _existingTempUserInfo);
        }
        // order and foreign appear here as plain strings. The comparison matches them against the
        // names SQLite reports, without the backticks used in the schema.
        final HashMap<String, TableInfo.Column> _columnsTopic = new HashMap<String, TableInfo.Column>(13);
        _columnsTopic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTopic.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsTopic.put("foreign", new TableInfo.Column("foreign", "TEXT", true, 0));
        _columnsTopic.put("module", new TableInfo.Column("module", "INTEGER", true, 0));
        _columnsTopic.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsTopic.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsTopic.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsTopic.put("picture", new TableInfo.Column("picture", "TEXT", true, 0));
        _columnsTopic.put("picture_null_true", new TableInfo.Column("picture_null_true", "TEXT", false, 0));
        _columnsTopic.put("picture_round", new TableInfo.Column("picture_round", "TEXT", false, 0));
        _columnsTopic.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsTopic.put("theory", new TableInfo.Column("theory", "TEXT", false, 0));
        _columnsTopic.put("native_new", new TableInfo.Column("native_new", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopic = new TableInfo("topic", _columnsTopic, _foreignKeysTopic, _indicesTopic);
        final TableInfo _existingTopic = TableInfo.read(_db, "topic");
        if (! _infoTopic.equals(_existingTopic)) {
          throw new IllegalStateException("Migration didn't properly handle topic(com.drasavio.x.android.db.table.TopicEntity).\n"
                  + " Expected:\n" + _infoTopic + "\n"
                  + " Found:\n" + _existingTopic);
        }
        // topic_id is an ordinary integer column. No foreign key to topic is expected, so the
        // table is valid whatever values topic_id holds.
        final HashMap<String, TableInfo.Column> _columnsTraining = new HashMap<String, TableInfo.Column>(5);
        _columnsTraining.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTraining.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 0));
        _columnsTraining.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsTraining.put("difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0));
        _columnsTraining.put("exercises", new TableInfo.Column("exercises", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTraining = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTraining = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTraining = new TableInfo("training", _columnsTraining, _foreignKeysTraining, _indicesTraining);
        final TableInfo _existingTraining = TableInfo.read(_db, "training");
        if (! _infoTraining.equals(_existingTraining)) {
          throw new IllegalStateException("Migration didn't properly handle training(com.drasavio.x.android.db.table.TrainingEntity).\n"
                  + " Expected:\n" + _infoTraining + "\n"
                  + " Found:\n" + _existingTraining);
        }
        final HashMap<String, TableInfo.Column> _columnsProgress = new HashMap<String, TableInfo.Column>(4);
        _columnsProgress.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsProgress.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 0));
        // progress is the only REAL column in the schema, so a migration that recreated it as
        // INTEGER would fail this check even if its values were whole numbers.
        _columnsProgress.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsProgress.put("difficulty", new TableInfo.Column("difficulty", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProgress = new TableInfo("progress", _columnsProgress, _foreignKeysProgress, _indicesProgress);
        final TableInfo _existingProgress = TableInfo.read(_db, "progress");
        if (! _infoProgress.equals(_existingProgress)) {
          throw new IllegalStateException("Migration didn't properly handle progress(com.drasavio.x.android.db.table.ProgressEntity).\n"
                  + " Expected:\n" + _infoProgress + "\n"
                  + " Found:\n" + _existingProgress);
        }
        // max is quoted in the schema with backticks like every other name, and compared here by
        // its plain name.
        final HashMap<String, TableInfo.Column> _columnsUserEnergy = new HashMap<String, TableInfo.Column>(6);
        _columnsUserEnergy.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserEnergy.put("available", new TableInfo.Column("available", "INTEGER", true, 0));
        _columnsUserEnergy.put("max", new TableInfo.Column("max", "INTEGER", true, 0));
        _columnsUserEnergy.put("time_from_refill", new TableInfo.Column("time_from_refill", "INTEGER", true, 0));
        _columnsUserEnergy.put("time_to_refill", new TableInfo.Column("time_to_refill", "INTEGER", true, 0));
        _columnsUserEnergy.put("is_infinite", new TableInfo.Column("is_infinite", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEnergy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEnergy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEnergy = new TableInfo("user_energy", _columnsUserEnergy, _foreignKeysUserEnergy, _indicesUserEnergy);
        final TableInfo _existingUserEnergy = TableInfo.read(_db, "user_energy");
        if (! _infoUserEnergy.equals(_existingUserEnergy)) {
          throw new IllegalStateException("Migration didn't properly handle user_energy(com.drasavio.x.android.db.table.EnergyEntity).\n"
                  + " Expected:\n" + _infoUserEnergy + "\n"
                  + " Found:\n" + _existingUserEnergy);
        }
        // All 22 columns are expected to be nullable, including the key, as in the offer schema.
        final HashMap<String, TableInfo.Column> _columnsOffer = new HashMap<String, TableInfo.Column>(22);
        _columnsOffer.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsOffer.put("product_id", new TableInfo.Column("product_id", "INTEGER", false, 0));
        _columnsOffer.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsOffer.put("trigger", new TableInfo.Column("trigger", "TEXT", false, 0));
        _columnsOffer.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOffer.put("template", new TableInfo.Column("template", "TEXT", false, 0));
        _columnsOffer.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsOffer.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsOffer.put("date_since", new TableInfo.Column("date_since", "TEXT", false, 0));
        _columnsOffer.put("date_until", new TableInfo.Column("date_until", "TEXT", false, 0));
        _columnsOffer.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0));
        _columnsOffer.put("picture", new TableInfo.Column("picture", "TEXT", false, 0));
        _columnsOffer.put("background_picture", new TableInfo.Column("background_picture", "TEXT", false, 0));
        _columnsOffer.put("background_color", new TableInfo.Column("background_color", "TEXT", false, 0));
        _columnsOffer.put("icon", new TableInfo.Column("icon", "TEXT", false, 0));
        _columnsOffer.put("earn_costumes_id", new TableInfo.Column("earn_costumes_id", "TEXT", false, 0));
        _columnsOffer.put("earn_chest", new TableInfo.Column("earn_chest", "TEXT", false, 0));
        _columnsOffer.put("earn_energy", new TableInfo.Column("earn_energy", "INTEGER", false, 0));
        _columnsOffer.put("earn_premium", new TableInfo.Column("earn_premium", "INTEGER", false, 0));
        _columnsOffer.put("enabled", new TableInfo.Column("enabled", "INTEGER", false, 0));
        _columnsOffer.put("accepted", new TableInfo.Column("accepted", "INTEGER", false, 0));
        _columnsOffer.put("product", new TableInfo.Column("product", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffer = new TableInfo("offer", _columnsOffer, _foreignKeysOffer, _indicesOffer);
        final TableInfo _existingOffer = TableInfo.read(_db, "offer");
        if (! _infoOffer.equals(_existingOffer)) {
          throw new IllegalStateException("Migration didn't properly handle offer(com.drasavio.x.android.offer.OfferEntity).\n"
                  + " Expected:\n" + _infoOffer + "\n"
                  + " Found:\n" + _existingOffer);
        }
        // Two-column tables keyed by text follow. topic_offline, pairs and topics_updated each
        // have one TEXT key at position 1, and only the key may not be null, except in pairs,
        // where both columns are required.
        final HashMap<String, TableInfo.Column> _columnsTopicOffline = new HashMap<String, TableInfo.Column>(2);
        _columnsTopicOffline.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsTopicOffline.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicOffline = new TableInfo("topic_offline", _columnsTopicOffline, _foreignKeysTopicOffline, _indicesTopicOffline);
        final TableInfo _existingTopicOffline = TableInfo.read(_db, "topic_offline");
        if (! _infoTopicOffline.equals(_existingTopicOffline)) {
          throw new IllegalStateException("Migration didn't properly handle topic_offline(com.drasavio.x.android.db.table.UrlEntity).\n"
                  + " Expected:\n" + _infoTopicOffline + "\n"
                  + " Found:\n" + _existingTopicOffline);
        }
        final HashMap<String, TableInfo.Column> _columnsPairs = new HashMap<String, TableInfo.Column>(2);
        _columnsPairs.put("group_title", new TableInfo.Column("group_title", "TEXT", true, 1));
        _columnsPairs.put("pairsList", new TableInfo.Column("pairsList", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPairs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPairs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPairs = new TableInfo("pairs", _columnsPairs, _foreignKeysPairs, _indicesPairs);
        final TableInfo _existingPairs = TableInfo.read(_db, "pairs");
        if (! _infoPairs.equals(_existingPairs)) {
          throw new IllegalStateException("Migration didn't properly handle pairs(com.drasavio.x.android.api.scheme.response.PairsResponse).\n"
                  + " Expected:\n" + _infoPairs + "\n"
                  + " Found:\n" + _existingPairs);
        }
        final HashMap<String, TableInfo.Column> _columnsTopicsUpdated = new HashMap<String, TableInfo.Column>(2);
        _columnsTopicsUpdated.put("langPairs", new TableInfo.Column("langPairs", "TEXT", true, 1));
        _columnsTopicsUpdated.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicsUpdated = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicsUpdated = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicsUpdated = new TableInfo("topics_updated", _columnsTopicsUpdated, _foreignKeysTopicsUpdated, _indicesTopicsUpdated);
        final TableInfo _existingTopicsUpdated = TableInfo.read(_db, "topics_updated");
        if (! _infoTopicsUpdated.equals(_existingTopicsUpdated)) {
          throw new IllegalStateException("Migration didn't properly handle topics_updated(com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedModel).\n"
                  + " Expected:\n" + _infoTopicsUpdated + "\n"
                  + " Found:\n" + _existingTopicsUpdated);
        }
      }
    }, "7d0c6ede9a57e9d759bdb615d7e1a826", "ca0db9468ffa8d3346208b7fd3bddaad");
    // The helper is configured with the context and file name carried in the Room configuration,
    // and with the RoomOpenHelper above as its callback. This is how create, open and migrate
    // events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whichever factory the configuration holds builds the actual helper, so the SQLite
    // implementation can be swapped without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No full-text-search shadow tables and no views exist, so both maps are empty. The tracker
    // then watches only the listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can only be registered for table names passed here. A table missing from this list
    // would never trigger invalidation callbacks.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","costume","user_exp","temp_user_info","topic","training","progress","user_energy","offer","topic_offline","pairs","topics_updated");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built, because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The twelve deletes share one transaction, so either all tables are emptied or, if any
      // statement throws, none are. Table definitions and room_master_table are kept; only rows
      // go.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `costume`");
      _db.execSQL("DELETE FROM `user_exp`");
      _db.execSQL("DELETE FROM `temp_user_info`");
      _db.execSQL("DELETE FROM `topic`");
      _db.execSQL("DELETE FROM `training`");
      _db.execSQL("DELETE FROM `progress`");
      _db.execSQL("DELETE FROM `user_energy`");
      _db.execSQL("DELETE FROM `offer`");
      _db.execSQL("DELETE FROM `topic_offline`");
      _db.execSQL("DELETE FROM `pairs`");
      _db.execSQL("DELETE FROM `topics_updated`");
      // Skipping this call, for example because a delete threw, makes endTransaction roll back
      // every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction is always closed before the file is
      // compacted.
      super.endTransaction();
      // A FULL checkpoint copies pending write-ahead-log pages into the main file before
      // vacuuming. The query returns a cursor that is closed straight away, since only its side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already held an outer transaction,
      // endTransaction closes only the inner level, inTransaction stays true, and the compaction
      // is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProfileDao profileDao() {
    // Fast path without locking once the DAO exists; the volatile read makes this safe to use.
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the first check and entering synchronized. Without the recheck, two instances could be
        // built and one caller would keep a different object.
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  @Override
  public TopicDao topicDao() {
    if (_topicDao != null) {
      return _topicDao;
    } else {
      // All six getters lock the same object, so two threads building different DAOs for the first
      // time wait on each other briefly. Each later call takes the lock-free path.
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new TopicDao_Impl(this);
        }
        return _topicDao;
      }
    }
  }

  @Override
  public CostumeDao costumeDao() {
    if (_costumeDao != null) {
      return _costumeDao;
    } else {
      synchronized(this) {
        if(_costumeDao == null) {
          _costumeDao = new CostumeDao_Impl(this);
        }
        return _costumeDao;
      }
    }
  }

  @Override
  public OfferDao offerDao() {
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized(this) {
        if(_offerDao == null) {
          _offerDao = new OfferDao_Impl(this);
        }
        return _offerDao;
      }
    }
  }

  @Override
  public PairsDao pairsDao() {
    if (_pairsDao != null) {
      return _pairsDao;
    } else {
      synchronized(this) {
        if(_pairsDao == null) {
          _pairsDao = new PairsDao_Impl(this);
        }
        return _pairsDao;
      }
    }
  }

  @Override
  public TopicsUpdatedDao topicsUpdatedDao() {
    if (_topicsUpdatedDao != null) {
      return _topicsUpdatedDao;
    } else {
      synchronized(this) {
        if(_topicsUpdatedDao == null) {
          // Each implementation receives this database in its constructor, and the instance is
          // reused for the lifetime of this object.
          _topicsUpdatedDao = new TopicsUpdatedDao_Impl(this);
        }
        return _topicsUpdatedDao;
      }
    }
  }
}
