package com.elnezo.cuebiqsdk.storage

/**
 * The two directions between a stored (raw) form and its model.
 */
class Conversion<Raw, Model>(
    val toModel: (Raw) -> Model,
    val fromModel: (Model) -> Raw
)
