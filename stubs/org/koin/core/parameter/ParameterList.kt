// Small stand-in replacement for Koin 1.0's API: the parameters handed to a definition.
package org.koin.core.parameter

class ParameterList(vararg val values: Any?)

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
