/*
 * Abstract base whose only role is to make subclasses implement ReceiveStampDao.
 */
package com.calldorado.lookup.app.command;

import com.calldorado.lookup.fetch2.ReceiveStampDao;

public abstract class AbstractCommand implements ReceiveStampDao {}
