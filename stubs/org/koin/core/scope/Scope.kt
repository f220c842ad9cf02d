// Small replacement for Koin 1.0's API (not served): a scope that lookups may name (no definition is scoped).
package org.koin.core.scope

class Scope
