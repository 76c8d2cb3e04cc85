package com.raltatia

/** The source behind the cell technology triggers: the cells the reader sees. */
class CellSource(@JvmField val cellSignalReader: CellSignalReader?) : TriggerBase() {
    override fun getTriggerTypes(): List<TriggerType> = CellType.values().map { it.triggerType }

    override fun getTriggerType(): AudioState = AudioState.CELL_SOURCE
}
