/*
 * Has no members and is implemented by both EnergyScreenProperties and InitialProperties.
 */
package com.drasavio.x.android.pojo

interface IInitialProperties
