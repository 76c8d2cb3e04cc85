package com.raltatia

/** The cell technologies a trigger can wait for. */
enum class CellType(@JvmField val triggerType: TriggerType) {
    LTE_CELL(TriggerType.LTE_CELL),
    NR_CELL(TriggerType.NR_CELL),
    GSM_CELL(TriggerType.GSM_CELL),
    CDMA_CELL(TriggerType.CDMA_CELL),
    WCDMA_CELL(TriggerType.WCDMA_CELL);

    fun getTriggerType(): TriggerType = triggerType
}
