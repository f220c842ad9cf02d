package com.drasavio.x.android

import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.tree.TreeInteractor
import org.junit.Test
import org.koin.standalone.StandAloneContext

class SmokeTest : AppTest() {
    @Test
    fun appStarts() {
        StandAloneContext.koinContext.get<ProfileRepository>()
        StandAloneContext.koinContext.get<TreeInteractor>()
    }
}
