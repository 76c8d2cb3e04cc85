package com.calldorado.optin

// TEMPORARY (geofence worktree only): stands in for the missing opt-in ThirdPartyConstants (used by helper/ThirdPartyProviderFlag).
object ThirdPartyConstants {
    enum class Providers { OPEN_SIGNAL, ELNEZO, OUTLOGIC, CELLREBEL, TUTELA, OOKLA, TENJIN, P3 }
}
