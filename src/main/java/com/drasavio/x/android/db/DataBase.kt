/*
 * Declares the Room database behind the app's local store: the entity tables, the converters that
 * turn list and object fields into storable columns, and schema version 15. Room generates the
 * subclass that implements the abstract DAO getters, and callers reach every table through those
 * DAOs. The companion holds the file name and one Migration object for each version step from 1 to
 * 15. Each step creates or alters tables so that an older file can reach the current schema. Steps
 * 12→13 and 13→14 also write or read rows while they migrate.
 */
package com.drasavio.x.android.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.drasavio.x.android.api.scheme.response.PairsResponse
import com.drasavio.x.android.costume.CostumeDao
import com.drasavio.x.android.costume.CostumeEntity
import com.drasavio.x.android.db.converter.CostumePosesConverter
import com.drasavio.x.android.db.converter.ListPairsConverter
import com.drasavio.x.android.db.converter.OfferEarnChestConverter
import com.drasavio.x.android.db.converter.OfferEarnCostumeIdConverter
import com.drasavio.x.android.db.converter.OfferTitleConverter
import com.drasavio.x.android.db.converter.PairsConverter
import com.drasavio.x.android.db.converter.ProductConverter
import com.drasavio.x.android.db.converter.StringConverter
import com.drasavio.x.android.db.dao.OfferDao
import com.drasavio.x.android.db.dao.ProfileDao
import com.drasavio.x.android.db.dao.TopicDao
import com.drasavio.x.android.db.table.EnergyEntity
import com.drasavio.x.android.db.table.ProgressEntity
import com.drasavio.x.android.db.table.TempUserInfoEntity
import com.drasavio.x.android.db.table.TopicEntity
import com.drasavio.x.android.db.table.TrainingEntity
import com.drasavio.x.android.db.table.UrlEntity
import com.drasavio.x.android.db.table.UserEntity
import com.drasavio.x.android.db.table.UserExpEntity
import com.drasavio.x.android.offer.OfferEntity
import com.drasavio.x.android.pairs.PairsDao
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedDao
import com.drasavio.x.android.topicsUpdatedData.TopicsUpdatedModel

/**
 * Converters declared at database level apply to every entity and DAO of this database, so a field
 * of a converted type is stored through them in any table.
 */
@TypeConverters(
        StringConverter::class,
        CostumePosesConverter::class,
        ProductConverter::class,
        OfferTitleConverter::class,
        OfferEarnChestConverter::class,
        OfferEarnCostumeIdConverter::class,
        PairsConverter::class,
        ListPairsConverter::class
)
/**
 * Room checks the migrated file against these entities at version 15, so a change to the entity
 * list or to a column needs a higher version and a matching Migration below.
 */
@Database(
        entities = [
            UserEntity::class,
            CostumeEntity::class,
            UserExpEntity::class,
            TempUserInfoEntity::class,
            TopicEntity::class,
            TrainingEntity::class,
            ProgressEntity::class,
            EnergyEntity::class,
            OfferEntity::class,
            UrlEntity::class,
            PairsResponse::class,
            TopicsUpdatedModel::class
        ],
        version = 15
)
/**
 * Instances come from Room's builder rather than a constructor, because Room supplies the concrete
 * class and its DAO implementations.
 */
abstract class DataBase : RoomDatabase() {
    abstract fun profileDao(): ProfileDao
    abstract fun costumeDao(): CostumeDao
    abstract fun topicDao(): TopicDao
    abstract fun offerDao(): OfferDao
    abstract fun pairsDao(): PairsDao
    abstract fun topicsUpdatedDao(): TopicsUpdatedDao

    companion object {

        const val NAME = "parlaDatabase.db"

        /**
         * Each MIGRATION_a_b runs only for an upgrade step from version a to b, and Room chains
         * consecutive steps, so a version 1 file passes through all fourteen in order.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The url column is the primary key, so the table holds one row per url; IF NOT
                // EXISTS lets this step run on a file that already has the table.
                database.execSQL("CREATE TABLE IF NOT EXISTS `topic_offline` (`url` TEXT NOT NULL, `path` TEXT, PRIMARY KEY(`url`))")
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ADD COLUMN without a default leaves every existing User row with NULL in
                // tariff_expire.
                database.execSQL("ALTER TABLE User ADD COLUMN tariff_expire TEXT")
                database.execSQL("ALTER TABLE User ADD COLUMN status TEXT NOT NULL")
            }
        }

        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both tables gain the same nullable column in one step, and rows already present
                // read NULL.
                database.execSQL("ALTER TABLE User ADD COLUMN costume_id INTEGER")
                database.execSQL("ALTER TABLE TempUserInfo ADD COLUMN costume_id INTEGER")
            }
        }

        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Topic ADD COLUMN picture_null_true TEXT")

            }
        }

        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Costume ADD COLUMN icon_with_hand TEXT")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Topic ADD COLUMN theory TEXT")
                database.execSQL("ALTER TABLE Book ADD COLUMN pub_year INTEGER")
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // All four energy columns are nullable, so existing users hold NULL in each until
                // new values are written.
                database.execSQL("ALTER TABLE User ADD COLUMN energy INTEGER")
                database.execSQL("ALTER TABLE User ADD COLUMN until_refill INTEGER")
                database.execSQL("ALTER TABLE User ADD COLUMN max_energy INTEGER")
                database.execSQL("ALTER TABLE User ADD COLUMN refill_interval INTEGER")
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Costume ADD COLUMN product TEXT")
            }
        }

        val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Costume ADD COLUMN max_energy INTEGER")
            }
        }

        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Column names, types and the primary key here must match what Room derives from
                // OfferEntity, or the schema check after migration fails.
                database.execSQL("CREATE TABLE IF NOT EXISTS `offer` (`id` INTEGER, `product_id` INTEGER, `type` TEXT, `trigger` TEXT, `name` TEXT, `template` TEXT, `title` TEXT, `text` TEXT, `date_since` TEXT, `date_until` TEXT, `duration` INTEGER, `picture` TEXT, `background_picture` TEXT, `background_color` TEXT, `icon` TEXT, `earn_costumes_id` TEXT, `earn_chest` TEXT, `earn_energy` INTEGER, `earn_premium` INTEGER, `enabled` INTEGER, `accepted` INTEGER, `product` TEXT, PRIMARY KEY(`id`))")
            }
        }
        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Costume ADD COLUMN refill_interval INTEGER")
            }
        }
        //стандартный набор пар для миграции с обязательными полями
        val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // group_title is the primary key, so each language group is a single row, and its
                // pairsList column stores that group's whole list of pairs as one JSON array
                // string.
                database.execSQL("CREATE TABLE IF NOT EXISTS `pairs` (`group_title` TEXT NOT NULL, `pairsList` TEXT NOT NULL, PRIMARY KEY(`group_title`))")
                // One ContentValues object is reused for the three seed rows, and clear() between
                // inserts drops the previous row's keys.
                val cv = ContentValues()
                //ru

                cv.put("group_title", "Для говорящих по-русски")
                // The seed JSON holds one object per language pair, with native and foreign codes,
                // display texts, image addresses and topic counts; topics_completed starts at 0.
                // The Russian group gets two pairs and each other group gets one.
                cv.put("pairsList", "[{\"background\":\"https://static-cdn.example/pairs/338230084.jpg\",\"buttn_text\":\"Учить\",\"foreign\":\"es\",\"group_title\":\"Для говорящих по-русски\",\"icon\":\"https://static-cdn.example/pairs/2961693384.png\",\"learners\":\"843 тыс.\",\"native\":\"ru\",\"title\":\"Учи испанский\",\"topics_completed\":0,\"topics_total\":129},{\"background\":\"https://static-cdn.example/pairs/13475533.jpg\",\"buttn_text\":\"Учить\",\"foreign\":\"en\",\"group_title\":\"Для говорящих по-русски\",\"icon\":\"https://static-cdn.example/pairs/3988454326.png\",\"learners\":\"5.8 млн.\",\"native\":\"ru\",\"title\":\"Учи английский\",\"topics_completed\":0,\"topics_total\":114}]")
                // CONFLICT_REPLACE overwrites an existing row with the same group_title instead of
                // failing, so each group still ends with one row.
                database.insert("pairs", SQLiteDatabase.CONFLICT_REPLACE, cv)
                cv.clear()
                //es
                cv.put("group_title", "Para hispanohablantes")
                cv.put("pairsList", "[{\"background\":\"https://static-cdn.example/pairs/2233604680.jpg\",\"buttn_text\":\"Aprender\",\"foreign\":\"en\",\"group_title\":\"Para hispanohablantes\",\"icon\":\"https://static-cdn.example/pairs/3988454326.png\",\"learners\":\"27.3M\",\"native\":\"es\",\"title\":\"Aprender inglés\",\"topics_completed\":0,\"topics_total\":82}]")
                database.insert("pairs", SQLiteDatabase.CONFLICT_REPLACE, cv)
                cv.clear()
                //en
                cv.put("group_title", "For english speakers")
                cv.put("pairsList", "[{\"background\":\"https://static-cdn.example/pairs/338230084.jpg\",\"buttn_text\":\"Learn\",\"foreign\":\"es\",\"group_title\":\"For english speakers\",\"icon\":\"https://static-cdn.example/pairs/2961693384.png\",\"learners\":\"14.1M\",\"native\":\"en\",\"title\":\"Learn Spanish\",\"topics_completed\":0,\"topics_total\":127}]")
                database.insert("pairs", SQLiteDatabase.CONFLICT_REPLACE, cv)
            }
        }

        //поле языка, на котором тема
        val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The statement starts without a default; the code below may append one taken from
                // the user table.
                var sql = "ALTER TABLE Topic ADD COLUMN native_new TEXT"
                // Only the first user row is read. With no rows, moveToFirst returns false and the
                // column is added with no default.
                val cursor = database.query("SELECT * from user")
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndex returns -1 when the user table has no native_lang column,
                        // and in that case the statement is left unchanged.
                        if (cursor.getColumnIndex("native_lang") != -1) {
                            val columnIndex = cursor.getColumnIndex("native_lang")
                            //значение по умолчанию - родной язык пользователя
                            val defaultValue =
                                    if (cursor.isNull(columnIndex)) null else cursor.getString(columnIndex)
                            // A null or empty language adds no DEFAULT clause.
                            if (defaultValue != null && defaultValue != "") {
                                // Single quotes are doubled to form a valid SQL literal: a stored
                                // value ru yields "ALTER TABLE Topic ADD COLUMN native_new TEXT
                                // DEFAULT 'ru'", and a'b yields DEFAULT 'a''b'.
                                sql += " DEFAULT '" + defaultValue.replace("'", "''") + "'"
                            }
                        }
                    }
                } catch (e: Throwable) {
                    //при ошибке чтения колонка всё равно добавляется без значения по умолчанию
                    database.execSQL(sql)
                    throw e
                } finally {
                    // The cursor is closed on both the normal path and the failing path, before
                    // the ALTER below runs.
                    cursor.close()
                }
                // Because SQLite fills an added column's default into existing rows, every Topic
                // row present before this step reads the user's language in native_new, or NULL
                // when no default was appended.
                database.execSQL(sql)
            }
        }

        //таблица обновленных в телефоне тем
        val MIGRATION_14_15= object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // langPairs is the primary key, so the table holds one row per value, and
                // last_modified may be NULL.
                database.execSQL("CREATE TABLE IF NOT EXISTS `topics_updated` (`langPairs` TEXT NOT NULL, `last_modified` TEXT, PRIMARY KEY(`langPairs`))")
            }
        }
    }
}
