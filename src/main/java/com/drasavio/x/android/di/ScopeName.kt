/*
 * Declares an empty singleton object that has no members.
 */
package com.drasavio.x.android.di

object ScopeName
