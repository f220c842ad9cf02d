package com.drasavio.x.android.db

import com.drasavio.x.android.AppTest
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.guest
import com.drasavio.x.android.koin
import com.drasavio.x.android.pojo.Energy
import com.drasavio.x.android.repo.TreeRepository
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test

/** What the app stores in Room (the committed generated DAOs) reads back as it was saved. */
class DbProviderTest : AppTest() {

    @Test
    fun serverTopicsAndProgressReadBackAsSaved() {
        guest()
        val db = koin<DbProvider>()
        val fromServer = koin<TreeRepository>().getTopics().subscribeOn(Schedulers.io()).blockingGet()
        // What Room can't hold from a server topic: no progress yet, and the picture_new the server leaves out.
        fun List<Topic>.stored() = map { it.copy(pictureOld = "", progress = Progress(0, 0.0, 0)) }.sortedBy { it.id }
        assertEquals(fromServer.stored(), db.provideTopic().subscribeOn(Schedulers.io()).blockingGet().stored())

        val progress = fromServer.take(2).map { Progress(it.id, 0.5, 2) }
        db.saveProgress(progress)
        waitFor("progress read back") { db.provideProgress().subscribeOn(Schedulers.io()).blockingGet().sortedBy { it.topicId } == progress }

        val energy = Energy(3, 5, 0, 600, 10800, false) // the first energy saved
        db.saveEnergy(energy)
        waitFor("energy read back") { db.provideEnergy().subscribeOn(Schedulers.io()).blockingGet() == energy }
    }
}
