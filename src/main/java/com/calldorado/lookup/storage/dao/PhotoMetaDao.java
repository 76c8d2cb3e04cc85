package com.calldorado.lookup.storage.dao;

import com.calldorado.lookup.app.command.AbstractCommand;

/**
 * Base of the photo_meta DAO; the stamp operations come from ReceiveStampDao.
 */
public abstract class PhotoMetaDao extends AbstractCommand {}
