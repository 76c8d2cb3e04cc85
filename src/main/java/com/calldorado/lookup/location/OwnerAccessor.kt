package com.calldorado.lookup.location

import com.calldorado.lookup.dao.PermissionChecker

class OwnerAccessor(private val owner: LocationSource) : () -> Any? {
    override fun invoke(): Any? {
        // Reads owner.context on each call, so the current context is checked.
        return PermissionChecker.check(owner.context)
    }
}
