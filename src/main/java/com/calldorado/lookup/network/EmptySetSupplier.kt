package com.calldorado.lookup.network

/**
 * Внутренний функциональный адаптер — для любого списка
 * возвращает пустое множество.
 */
internal object EmptySetSupplier : (List<*>) -> Set<Any?> {
    /**
     * Ignores its argument: even a non-empty list gives an empty set.
     */
    override operator fun invoke(list: List<*>): Set<Any?> = emptySet()
}
