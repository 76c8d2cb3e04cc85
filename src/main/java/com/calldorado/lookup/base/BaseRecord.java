/*
 * Abstract base that adds no members to ParcelableBase, so subclasses get only what ParcelableBase
 * defines.
 */
package com.calldorado.lookup.base;

import com.calldorado.lookup.location.ParcelableBase;

public abstract class BaseRecord extends ParcelableBase {
    public BaseRecord() {
    }
}
