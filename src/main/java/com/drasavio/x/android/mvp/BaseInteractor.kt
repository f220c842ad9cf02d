package com.drasavio.x.android.mvp

/**
 * Empty marker interface. Implementers have no members to provide.
 */
interface BaseInteractor
