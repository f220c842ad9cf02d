// Small replacement for Koin 1.0's API (not served): the parameters handed to a definition (the app hands none).
package org.koin.core.parameter

class ParameterList

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
