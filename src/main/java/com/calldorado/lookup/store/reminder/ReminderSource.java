/*
 * Interface that adds no members to SuspendableAction and only names a subtype of it.
 */
package com.calldorado.lookup.store.reminder;

import com.calldorado.lookup.dispatch2.keys.checks.actions.SuspendableAction;

public interface ReminderSource extends SuspendableAction {
}
