/*
 * Groups topics for display and builds the InitialData payloads that start a topic's training,
 * practice, test or theory screens. Topics are grouped by module, then by level. A normal run
 * takes the exercises of one training at the chosen difficulty, while practice draws ten exercises
 * at random across difficulties. Those exercises are packed into one InitialData together with
 * topic, profile and picture details, and progress, energy, winstick and tier values from the
 * object returned by the preference provider. An analytics event is logged and the topic is stored
 * as the last one first.
 */
package com.drasavio.x.android.util

import android.util.Log
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.costume.CostumeEntity
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.pojo.EnergyProperty
import com.drasavio.x.android.pojo.InitialData
import com.drasavio.x.android.pojo.InitialProperties
import com.drasavio.x.android.pojo.ProfileProperty
import com.drasavio.x.android.pojo.ProgressProperty
import com.drasavio.x.android.pojo.TheoryProperties
import com.drasavio.x.android.pojo.TopicProperty
import com.drasavio.x.android.pojo.UaConfigProperty
import com.drasavio.x.android.pref.PrefProvider
import kotlin.math.roundToInt
import org.json.JSONArray

/**
 * Modules come out in ascending key order because the list is sorted before grouping, and both
 * groupBy and mutableMapOf keep insertion order; levels inside a module keep the order they first
 * appear in. Example: modules 2, 1, 2 give keys 1 then 2.
 */
fun List<Topic>.sortTopics(): MutableMap<Int, Map<Int, List<Topic>>> {
    val topicMap = mutableMapOf<Int, Map<Int, List<Topic>>>()
    this.sortedBy { it.module }.groupBy { it.module }.forEach { (module, topicsInModule) ->
        topicMap[module] = topicsInModule.groupBy { it.level }
    }
    return topicMap
}

/**
 * Default arguments are evaluated in order, so trainingNumber uses the difficulty already chosen:
 * with 8 trainings at that difficulty and progress 0.5 it becomes 4. The trainings list must be
 * non-null, and the profile must carry a foreign language, or this throws.
 */
fun Topic.createInitDataTraining(
    prefProvider: PrefProvider,
    difficulty: Int = progress.difficulty,
    trainingNumber: Int = (trainings!!.filter { it.difficulty == difficulty }.size * progress.progress).roundToInt(),
    energy: Energy = Energy(5, 5, 0, 0, 3 * 3600L, false),
    starCount: Int = 0,
    registered: Boolean = false,
    isPremium: Boolean = false,
    userName: String? = null,
    profileResponse: ProfileResponse,
    practice: Boolean,
    costume: CostumeEntity?,
    flagCostumeIsNeed: Boolean
): InitialData {
    val trainingsCount = trainings!!.count { it.difficulty == difficulty }

    // A freeze is wanted below difficulty 3, or while trainings remain at this difficulty; for
    // example, difficulty 3 with 8 trainings gives false at trainingNumber 8 and true at
    // trainingNumber 4.
    val freezeNeeded = (difficulty < 3) || (trainingsCount > trainingNumber)

    // Maps the topic's type onto the screen's type names; an unknown type becomes an empty string,
    // and practice then forces training.
    var type = when (type) {
        "regular" -> "training"
        "initialtest" -> "placement_test"
        "test" -> "testing"
        else -> ""
    }
    if (practice) {
        type = "training"
    }

    // A normal run takes the exercises of a single training; practice assembles its own list.
    val exercises = if (!practice) {
        val trainingWithDifficulty = trainings!!.filter { it.difficulty == difficulty }
        if (trainingWithDifficulty.isNotEmpty()) {
            // trainingNumber is a zero-based index into this difficulty's trainings; a complete
            // progress gives the last one.
            trainingWithDifficulty[minOf(trainingNumber, trainingWithDifficulty.lastIndex)].exercises
        } else ""
    } else {
        val practiceExercises = JSONArray()
        // keeps drawing random trainings until ten exercises were collected
        var trainingNum = 0
        // The counter only advances when a drawn training had a non-empty exercise string, so a
        // draw that hits a difficulty without trainings is simply repeated.
        while (trainingNum < 10) {
            // Picks a difficulty from 0 to 3 with equal chance, since the random value lies in [0,
            // 4) and is truncated.
            val difficultyForTraining = (4 * Math.random()).toInt()
            val trainingWithDifficulty = trainings!!.filter { it.difficulty == difficultyForTraining }
            val generatedExercises = if (trainingWithDifficulty.isNotEmpty()) {
                val trainingFromDifficulty = trainings!!.filter { it.difficulty == difficultyForTraining }[(trainingWithDifficulty.size * Math.random()).toInt()]
                trainingFromDifficulty.exercises
            } else ""
            if (generatedExercises != "") {
                val exercisesTraining = JSONArray(generatedExercises)
                val numberOfExercisesInTraining = exercisesTraining.length()
                val numberOfNeededExercises = 1
                // One exercise is taken per drawn training, so practice gets ten exercises, which
                // may repeat.
                for (exerciseNum in 1..numberOfNeededExercises) {
                    val idNum = (numberOfExercisesInTraining * Math.random()).toInt()
                    val randomExercises = exercisesTraining.get(idNum)
                    practiceExercises.put(randomExercises)
                }
                trainingNum++
            }
        }
        practiceExercises.toString().toCorrectAmazon()
    }

    val audioEnable = prefProvider.isAudioEnabled()

    // A missing foreign language is treated as a broken profile and aborts the start.
    val learningLang = profileResponse.user.foreign ?: throw RuntimeException("Profile without foreign lang inside training")

    val provider = prefProvider.checkDay()

    // Checks the topic's own type rather than the mapped local one, so a practice run on a test
    // topic logs the test event.
    if (this.type != "test") {
        if (!practice) {
            AppAnalyticsLog.createAnalyticsLog(event = "Tree Topic Start",
                    description = "Начата тренировка в топике",
                    pairs = mutableListOf(Pair("topic_id", id.toString()),
                        Pair("topic_order", order.toString()),
                        Pair("difficulty", difficulty.toString()),
                        Pair("training_number", trainingNumber.toString()),
                        Pair("available_energy", provider.getEnergyFromPref().available.toString())
                    ))
        } else {
            AppAnalyticsLog.createAnalyticsLog(event = "Tree Topic Practice Start",
                    description = "Начата практика в топике",
                    pairs = mutableListOf(Pair("topic_id", id.toString()),
                        Pair("topic_order", order.toString()),
                        Pair("difficulty", difficulty.toString()),
                        Pair("training_number", trainingNumber.toString()),
                        Pair("available_energy", provider.getEnergyFromPref().available.toString())
                    ))
        }
    } else {
        AppAnalyticsLog.createAnalyticsLog(event = "Tree Topic Test Start",
                description = "Начат тест в топике",
                pairs = mutableListOf(Pair("topic_id", id.toString()),
                    Pair("topic_order", order.toString()),
                    Pair("difficulty", difficulty.toString()),
                    Pair("training_number", trainingNumber.toString()),
                    Pair("available_energy", provider.getEnergyFromPref().available.toString())
                ))
    }

    provider.setLastTopic(id)
    // The highest difficulty falls back to 3 when there are no trainings, the round picture is
    // preferred over the plain one with an empty string last, and the native language defaults to
    // ru.
    val init = InitialData(InitialProperties(
        exercises.toCorrectAmazon(),
        ProgressProperty(
            difficulty,
            trainings?.maxByOrNull { it.difficulty }?.difficulty ?: 3,
            trainingNumber,
            trainingsCount,
            starCount,
            provider.getCurrentWinstick(),
            provider.getWinstickGoal(),
            provider.getWinstickDayNumber(),
            provider.isWinstickRewarded()
        ),
        TopicProperty(
            id,
            name,
            this.pictureRound?.toCorrectAmazon() ?: this.picture?.toCorrectAmazon() ?: "",
            module,
            level,
            learningLang,
            this.theory?.toCorrectAmazon()
        ),
        EnergyProperty(energy.available,
                energy.max,
                energy.timeToRefill,
                isPremium),
        ProfileProperty(profileResponse.user.id,
                registered,
                isPremium,
                userName,
                provider.isAudioEnabled()),
        freezeNeeded,
        type,
        profileResponse.user.native ?: "ru",
        audioEnable,
        audioEnable,
        practice,
        costume,
        UaConfigProperty(provider.getBlock(), provider.getRewards(), provider.getTier())
))
        Log.d("Initial", init.toString())
    return init
}

/**
 * Builds the theory-screen payload from the topic's fields and a profile property made by the
 * caller, and throws when the profile has no foreign language.
 */
fun Topic.createInitDataTheory(
        profileResponse: ProfileResponse,
        profileProperty: ProfileProperty
): InitialData {
    val learningLang = profileResponse.user.foreign ?: throw RuntimeException("Profile without foreign lang inside training")
    val init = InitialData(
        TheoryProperties(
            TopicProperty(
                id,
                name,
                this.pictureRound?.toCorrectAmazon() ?: this.picture?.toCorrectAmazon() ?: "",
                module,
                level,
                learningLang,
                this.theory?.toCorrectAmazon()
            ),
            "theory",
            profileProperty
        )
    )
        Log.d("InitialTheory", init.toString())
    return init
}
