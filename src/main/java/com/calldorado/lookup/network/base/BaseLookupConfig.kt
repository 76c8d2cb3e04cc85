package com.calldorado.lookup.network.base

import com.calldorado.lookup.error.LookupSettings

abstract class BaseLookupConfig: LookupSettings;
