package com.calldorado.lookup.flow

/**
 * Empty abstract base that declares no members or constructor parameters.
 */
abstract class FlowBase
