/*
 * Loads the costume list from the server, stores it in the local repository, and can copy each
 * costume's pictures into filesDir so the stored rows point at local files. In loadCostumes, data
 * moves from the server fetch to a local insert. It then goes through createPicturesDiskCache,
 * which rewrites one picture field per stage and ends with a local update for each costume.
 * getAnyCostume uses the same fetch-and-insert path but falls back to local rows. equipCostume is
 * separate and patches the profile on the server.
 */
package com.drasavio.x.android.costume

import android.util.Log
import com.google.gson.JsonObject
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.util.toCorrectAmazon
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

class CostumeInteractor(
    private val filesDir: File,
    private val api: ParlaApi,
    private val dbProvider: DbProvider,
    private val costumeServerRepository: CostumeServerRepository,
    private val costumeLocalRepository: CostumeLocalRepository,
) {

    /**
     * The server list is stored locally before it is emitted. firstElement then completes with it,
     * so the local read is subscribed only if the server source ends without an item or fails.
     */
    fun getAnyCostume(): Maybe<List<CostumeEntity>> =
        Observable
            .concatArrayDelayError(
                costumeServerRepository.getCostumes().flatMap { costumes ->
                    costumeLocalRepository
                        .insert(costumes)
                        .toSingleDefault(costumes)
                }.toObservable(),
                costumeLocalRepository
                    .getAll()
                    .toObservable()
            ).firstElement()

    /**
     * Reads only the local repository, so rows reflect whatever the last insert or update stored.
     */
    fun getCostumes() =
        costumeLocalRepository.getAll()

    /**
     * The profile supplies the token used to authorise the patch request.
     */
    fun equipCostume(costumeId: Int): Single<ProfileResponse> =
        dbProvider.provideProfile().flatMapSingle { profile ->
            api.patchMe(profile.token, JsonObject().apply {
                // The request body is a JSON object such as {"costume_id": 5} when costumeId is 5.
                addProperty("costume_id", costumeId)
            })
        }

    /**
     * Completes only after every costume's pictures are saved and its row updated; a server,
     * insert or save failure errors the whole Completable.
     */
    fun loadCostumes() =
        costumeServerRepository.getCostumes()
            .flatMap { costumes ->
                costumeLocalRepository
                    .insert(costumes)
                    .toSingleDefault(costumes)
            }
            .flatMapCompletable(::createPicturesDiskCache)

    /**
     * Each costume passes through four stages: the hand icon, part pictures, pictures, then poses.
     * Each stage swaps remote references for the paths returned by the save calls, via copy. A
     * null iconWithHand makes the !! throw, failing the stream.
     */
    private fun createPicturesDiskCache(costumes: List<CostumeEntity>): Completable =
        Flowable
            .fromIterable(costumes)
            .doOnNext { Log.d("CostumeInteractor", "costume download started = $it") }
            .flatMapSingle { costume ->
                costumeLocalRepository
                    .savePictureToDiskAndGetNewPath(filesDir, costume.iconWithHand!!.toCorrectAmazon())
                    .flatMap { iconWithHand ->
                        Single.just(costume.copy(iconWithHand = iconWithHand))
                    }
            }
            .flatMapSingle { costume ->
                costumeLocalRepository
                    .savePicturesToDiskAndGetNewPaths(
                        filesDir,
                        costume.partsPictures.map { it.toCorrectAmazon() }
                    )
                    .flatMap { partsPictures ->
                        Single.just(costume.copy(partsPictures = partsPictures))
                    }
            }
            .flatMapSingle { costume ->
                costumeLocalRepository
                    .savePicturesToDiskAndGetNewPaths(
                        filesDir,
                        costume.pictures.map { it.toCorrectAmazon() }
                    )
                    .flatMap { pictures ->
                        Single.just(costume.copy(pictures = pictures))
                    }
            }
            .flatMapSingle { costume ->
                costume.poses?.let {
                    // Null poses leave the costume unchanged; otherwise the saved paths are
                    // rebuilt into a CostumePoses.
                    costumeLocalRepository
                        .savePicturesToDiskAndGetNewPaths(filesDir, it.toList())
                        .flatMap { poses ->
                            Single.just(
                                costume.copy(poses = createCostumePosesFromList(poses))
                            )
                        }
                } ?: Single.fromCallable { costume }
            }
            .flatMapCompletable { costumeWithNewPictures ->
                Log.d("CostumeInteractor", "costume update started = $costumeWithNewPictures")
                // The stored row is replaced by the copy holding local paths.
                costumeLocalRepository.update(costumeWithNewPictures)
            }

    /**
     * Needs at least seven entries, taking indexes 0 to 6 in order; fewer throws
     * IndexOutOfBoundsException, and extras are ignored.
     */
    fun createCostumePosesFromList(costumePoses: List<String>) =
        CostumePoses(
            costumePoses[0], costumePoses[1], costumePoses[2],
            costumePoses[3], costumePoses[4], costumePoses[5],
            costumePoses[6]
        )
}
