/*
 * Decides whether a trigger fires by looking for a cell of the configured radio technology in the
 * cell list of a CellSource. The constructor fixes the technology and derives the trigger key from
 * it once, and getKey returns that key. isSatisfied reads the source's cellSignalReader again on
 * every call, so a reader that is null at that moment makes the check false instead of throwing.
 * Every technology except NR scans getCellInfos for the matching CellInfo subclass behind an
 * API-level gate, while NR relies on the reader's hasNrCell.
 */
package com.raltatia;

import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;

import kotlin.NoWhenBranchMatchedException;

/**
 * A trigger implementation that verifies the currently active cell type (CellTechnology).
 */
public final class CellTechnologyCheck extends Trigger {
    public final CellType cellType;
    public final TriggerType type;
    public final CellSource networkInfo;

    public CellTechnologyCheck(CellType cellType, CellSource networkInfo) {
        super(networkInfo);
        this.cellType = cellType;
        this.networkInfo = networkInfo;
        CellType cellTechnology = this.cellType;
        // cellType is final, so the key computed here never changes and getKey always returns the
        // same value.
        this.type = cellTechnology.getTriggerType();
    }

    @Override
    public final TriggerType getKey() {
        return this.type;
    }

    @Override
    public final boolean isSatisfied(Event2 event) {
        CellType cellType = this.cellType;
        switch (cellType) {
            case LTE_CELL: {
                CellSignalReader cellSignalTracker = this.networkInfo.cellSignalReader;
                // With no reader available, the check reports false and does not throw.
                if (cellSignalTracker == null) {
                    return false;
                }
                for (CellInfo info : cellSignalTracker.getCellInfos()) {
                    // The API gate is tested for each element, so on a device that fails
                    // atLeastApi17 the loop runs to the end and returns false even when LTE cells
                    // are listed; the first matching cell returns true at once.
                    if (cellSignalTracker.getCapabilities().atLeastApi17() && info instanceof CellInfoLte) {
                        return true;
                    }
                }
                return false;
            }
            case NR_CELL: {
                CellSignalReader cellSignalTracker = this.networkInfo.cellSignalReader;
                // NR is not found by scanning the CellInfo list; the answer comes entirely from
                // the reader's hasNrCell.
                return cellSignalTracker != null && cellSignalTracker.hasNrCell();
            }
            case GSM_CELL: {
                CellSignalReader cellSignalTracker = this.networkInfo.cellSignalReader;
                if (cellSignalTracker == null) {
                    return false;
                }
                for (CellInfo info : cellSignalTracker.getCellInfos()) {
                    if (cellSignalTracker.getCapabilities().atLeastApi17() && info instanceof CellInfoGsm) {
                        return true;
                    }
                }
                return false;
            }
            case CDMA_CELL: {
                CellSignalReader cellSignalTracker = this.networkInfo.cellSignalReader;
                if (cellSignalTracker == null) {
                    return false;
                }
                for (CellInfo info : cellSignalTracker.getCellInfos()) {
                    if (cellSignalTracker.getCapabilities().atLeastApi17() && info instanceof CellInfoCdma) {
                        return true;
                    }
                }
                return false;
            }
            case WCDMA_CELL: {
                CellSignalReader cellSignalTracker = this.networkInfo.cellSignalReader;
                if (cellSignalTracker == null) {
                    return false;
                }
                for (CellInfo info : cellSignalTracker.getCellInfos()) {
                    // WCDMA is the one scanned type gated on API 18 instead of API 17.
                    if (cellSignalTracker.getCapabilities().atLeastApi18() && info instanceof CellInfoWcdma) {
                        return true;
                    }
                }
                return false;
            }
            default:
                // Any CellType constant without a case here throws, so adding a constant needs a
                // matching branch.
                throw new NoWhenBranchMatchedException();
        }
    }
}
