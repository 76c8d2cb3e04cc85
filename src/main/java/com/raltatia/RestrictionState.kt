package com.raltatia

/** The 5G (NR) restriction state of the serving cell and the generation of a network type. */
interface RestrictionState {
    /** One of the [NrStatus.DataRestriction] values. */
    fun getRestriction(): Int

    fun toGeneration(networkType: Int): NetworkGeneration?
}
