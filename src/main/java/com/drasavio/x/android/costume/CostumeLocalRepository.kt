/*
 * Stores costume records through a DAO taken from the database and copies costume pictures into a
 * local directory. Every DAO write is wrapped in a Completable, so nothing runs until
 * subscription. Saving a picture turns its path into a file name, then returns the first that
 * applies: a bundled drawable URI, the URI of a file already on disk, or the URI of a file just
 * downloaded with Glide.
 */
package com.drasavio.x.android.costume

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.crashlytics.android.Crashlytics
import com.drasavio.x.android.db.DataBase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File

class CostumeLocalRepository(private val context: Context, database: DataBase) {

    private val costumeDao = database.costumeDao()

    fun getAll(): Single<List<CostumeEntity>> =
        costumeDao.getAll()

    fun getById(costumeId: Int): Single<CostumeEntity> =
        costumeDao.getById(costumeId)

    fun getPartsOwned(costumeId: Int): Single<Int> =
        costumeDao.getPartsOwned(costumeId)

    /**
     * The DAO call runs only on subscription, on the subscriber's scheduler, and anything it
     * throws becomes onError.
     */
    fun insert(costumes: List<CostumeEntity>): Completable =
        Completable.fromAction { costumeDao.insert(costumes) }

    /**
     * Both update overloads call the DAO's insert, the same call insert uses.
     */
    fun update(costume: CostumeEntity): Completable =
        Completable.fromAction { costumeDao.insert(costume) }

    fun update(costumes: List<CostumeEntity>): Completable =
        Completable.fromAction { costumeDao.insert(costumes) }

    fun updatePartsOwned(costumeId: Int, partsOwned: Int): Completable =
        Completable.fromAction { costumeDao.updatePartsOwned(costumeId, partsOwned) }

    fun deleteById(costumeId: String): Completable =
        Completable.fromAction { costumeDao.deleteById(costumeId) }

    fun deleteAll(): Completable =
        Completable.fromAction { costumeDao.deleteAll() }

    /**
     * flatMapSingle handles pictures concurrently, so the list follows completion order rather
     * than input order, and one failed picture fails the whole Single.
     */
    fun savePicturesToDiskAndGetNewPaths(filesDir: File, picturePaths: List<String>): Single<List<String>> =
        Flowable.fromIterable(picturePaths)
            .flatMapSingle { picturePath: String ->
                savePictureToDiskAndGetNewPath(filesDir, picturePath)
            }
            .toList()

    fun savePictureToDiskAndGetNewPath(filesDir: File, picturePath: String): Single<String> =
        Single
            .fromCallable {
                // The greedy regex removes everything up to the last slash, so a/b/cat.png becomes
                // cat.png.
                val fileName = getFileNameFromPath(picturePath)
                File(filesDir.absoluteFile, fileName)
            }
            .flatMap { file ->
                when {
                    // A drawable named like the file minus its four-character extension wins over
                    // any copy on disk.
                    isFileInDiskAssetsCache(file) ->
                        Single.just(Uri.parse("android.resource://com.drasavio.android/drawable/${file.name.substring(0, file.name.length - 4)}").toString())
                    isFileInDiskCache(file) ->
                        Single.just(getFilePath(file))
                    else -> runSavingToDisk(file, picturePath)
                        .doOnError { file.delete() }
                }
            }

    private fun getFilePath(file: File) = Uri.fromFile(file).toString()

    private fun getFileNameFromPath(path: String) = path.replace(".*/".toRegex(), "")

    /**
     * A file under 50 bytes is deleted and reported as missing so it gets downloaded again, e.g. a
     * 12-byte file gives false.
     */
    private fun isFileInDiskCache(file: File) = if (file.exists()) {
        if (file.length() < 50) {
            file.delete()
            false
        } else true
    } else false

    /**
     * Drops the last four characters, so cat.png looks up drawable cat; getIdentifier returns 0
     * when no such resource exists.
     */
    private fun isFileInDiskAssetsCache(file: File) = context.resources.getIdentifier(file.name.substring(0, file.name.length - 4), "drawable", "com.drasavio.android") != 0

    /**
     * Creates the empty target, fetches the picture, writes its bytes and emits the target's URI;
     * any error removes the target so isFileInDiskCache never finds it later.
     */
    private fun runSavingToDisk(file: File, picturePath: String): Single<String> =
        Completable
            .fromCallable(file::createNewFile)
            .andThen(getPictureFile(picturePath, file))
            .flatMap { picture ->
                when (picture.path.contains("errorrs")) {
                    true -> {
                        saveFile(file, picture.readBytes())
                            .toSingleDefault(getFilePath(file))
                    }
                    false -> {
                        saveFile(file, picture.readBytes())
                            .toSingleDefault(getFilePath(file))
                    }
                }
            }
            .doOnError{ file.delete() }


    /**
     * Blocks the subscribing thread on Glide's future for up to 5000 ms; on failure it logs,
     * removes the target and emits the marker file whose path runSavingToDisk checks.
     */
    fun getPictureFile(picturePath: String, targetFile: File): Single<File> =
        Single.fromCallable {
            try {
                Glide
                    .with(context)
                    .downloadOnly()
                    .load(picturePath)
                    .useUnlimitedSourceGeneratorsPool(true)
                    .apply(RequestOptions().timeout(5000))
                    .submit()
                    .get()
            } catch (e: Exception) {
                Crashlytics.log("Download picture error")

                if (targetFile.exists()) {
                    targetFile.delete()
                }

                // Marker file signalling a failed download
                return@fromCallable File("/errorrs")
            }

        }
            .retry(5)

    private fun downloadPicture(picturePath: String): Single<File> {
        return Single.fromCallable {
            Glide
                .with(context)
                .downloadOnly()
                .load(picturePath)
                .apply(RequestOptions().timeout(5000))
                .submit()
                .get()
        }
            .retry(5)
    }

    /**
     * use closes the stream even if write throws, and the file is overwritten rather than appended
     * to.
     */
    private fun saveFile(file: File, byteArray: ByteArray) = Completable.fromCallable { file.outputStream().use { it.write(byteArray) } }

}
