// Small stand-in replacement for Koin 1.0's API: a scope id carried by lookups (no definition is scoped).
package org.koin.core.scope

class Scope(val id: String)
