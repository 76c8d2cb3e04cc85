/*
 * Reads cellular radio state from the platform TelephonyManager, the serving-cell list and a
 * shared service-state holder, and returns each value through a small getter. Every getter first
 * checks a DeviceCapabilities gate and returns null, -1 or an UNKNOWN/NONE constant when the gate
 * fails or no manager is present. Most per-technology getters ask getCellInfos for the cell list,
 * let a find* helper pick the first registered cell of the wanted type, and read one identity or
 * signal field from it. Some getters fall back to the legacy cell location on older API levels.
 * Several answers depend on phoneState's data-enabled flag, which may be true, false or null.
 * Checks written as "== true" treat null as off, while checks written as "!= false" treat null as
 * on.
 */
package com.raltatia

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ContentResolver
import android.net.Uri
import android.telephony.CellIdentityCdma
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthWcdma
import android.telephony.NetworkRegistrationInfo
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern

/**
 * Apart from callState, which is fixed at construction, holds only references, so each getter
 * reflects whatever its sources report at call time.
 */
class CellSignalReader(
    val capabilities: DeviceCapabilities,
    val connectionState: ConnectionState,
    val telephonyManager: TelephonyManager?,
    val phoneState: PhoneStateReader,
    val mccMncResolver: MccMncResolver,
    val serviceStateHolder: ServiceStateHolder?,
    val networkTypeSource: NetworkTypeSource,
    val restrictionState: RestrictionState,
    val cellInfoProvider: CellInfoProvider,
    val subscriptionId: Int,
    val nrArfcnRange: NrArfcnRange,
    val contentResolver: ContentResolver,
) {

    // When the data-enabled state is not true here, report CALL_STATE_IDLE instead of telephonyManager.callState.
    val callState: Int = when {
        // Evaluated once when the reader is built, so later call-state changes are not seen
        // through this property. The fallback branch covers a missing data-enabled query or no
        // connection, and yields idle when telephonyManager is null.
        capabilities.supportsDataEnabledQuery() && connectionState.isConnected() ->
            if (phoneState.getDataEnabled() == true && telephonyManager != null) telephonyManager.callState
            else TelephonyManager.CALL_STATE_IDLE
        else -> telephonyManager?.callState ?: TelephonyManager.CALL_STATE_IDLE
    }

    // Matches the carrier aggregation flag in a ServiceState dump.
    val carrierAggregationPattern: Pattern =
        Pattern.compile("(mIsUsingCarrierAggregation|isUsingCarrierAggregation|IsUsingCarrierAggregation)\\s*=\\s*(true|false)")

    @SuppressLint("MissingPermission", "NewApi")
    fun getNetworkType(): Int {
        // A null data-enabled state counts as enabled here. Only an explicit false disables data.
        val dataEnabled = phoneState.getDataEnabled() != false

        // Branch order matters. If the connection is enabled, the level is at least API 29 and
        // data is explicitly off, the fallback type wins even on multi-SIM devices. For example,
        // getDataEnabled() returning null skips the first branch and, with multi-SIM support,
        // reads dataNetworkType.
        return when {
            connectionState.enabled && capabilities.atLeastApi29() && !dataEnabled ->
                networkTypeSource.getFallbackType()
            capabilities.supportsMultiSim() && dataEnabled ->
                telephonyManager?.dataNetworkType ?: TelephonyManager.NETWORK_TYPE_UNKNOWN
            else -> telephonyManager?.networkType ?: TelephonyManager.NETWORK_TYPE_UNKNOWN
        }
    }

    @TargetApi(18)
    fun getWcdmaPsc(): Int? = if (capabilities.atLeastApi18()) {
        // Reads the PSC of the first registered WCDMA cell, or null when the list has none.
        findWcdmaIdentity(getCellInfos())?.psc
    } else {
        null
    }

    @SuppressLint("NewApi")
    fun getPhoneCount(): Int = if (capabilities.supportsPhoneCount()) {
        // -1 marks both an unsupported query and a missing manager.
        telephonyManager?.phoneCount ?: -1
    } else {
        -1
    }

    /**
     * A SecurityException also maps to -1, so callers cannot tell a denied read from a missing
     * manager.
     */
    fun getDataState(): Int = try {
        telephonyManager?.dataState ?: -1
    } catch (exception: SecurityException) {
        -1
    }

    @TargetApi(17)
    fun findCdmaIdentity(cellInfo: List<CellInfo>): CellIdentityCdma? {
        // Scans in list order and returns the first registered CDMA cell's identity. Unregistered
        // neighbour cells are skipped, and an empty list gives null. The sibling find* helpers
        // follow the same rule for their own cell types.
        return if (capabilities.atLeastApi17()) {
            for (info in cellInfo) {
                if (info is CellInfoCdma && info.isRegistered) {
                    return info.cellIdentity
                }
            }
            return null
        } else {
            null
        }
    }

    @TargetApi(24)
    fun getWcdmaUarfcn(): Int? = if (capabilities.atLeastApi24()) {
        findWcdmaIdentity(getCellInfos())?.uarfcn
    } else {
        null
    }

    @SuppressLint("MissingPermission")
    fun getCdmaCellLocation(): CdmaCellLocation? {
        val cellLocation = telephonyManager?.cellLocation
        // Returns the location only while the phone is ready and the location is CDMA-typed. A GSM
        // location yields null here.
        return if (phoneState.isPhoneReady() && cellLocation is CdmaCellLocation) cellLocation else null
    }

    @SuppressLint("MissingPermission", "NewApi")
    fun getEquivalentHomePlmns(): String? {
        val result = try {
            if (capabilities.supportsDataEnabledQuery() && phoneState.getDataEnabled() == true) {
                // An empty PLMN list becomes null instead of "[]". For example, ["11111","22222"]
                // becomes "[11111,22222]" with no spaces.
                telephonyManager?.equivalentHomePlmns.orEmpty().takeIf { it.isNotEmpty() }?.joinToString(",", "[", "]")
            } else {
                null
            }
        } catch (exception: Exception) {
            null
        }
        return result
    }

    fun addListener(listener: TelephonyEvents.Listener) {
        // A no-op when there is no holder. The list is changed only while holding holder.lock.
        serviceStateHolder?.let { holder ->
            synchronized(holder.lock) {
                // A listener already in the list is not added again, so repeated registration
                // keeps a single entry.
                if (!holder.cellInfoListeners.contains(listener)) {
                    listener.toString()
                    holder.cellInfoListeners.add(listener)
                } else {
                    listener.toString()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun getGsmCellLocation(): GsmCellLocation? {
        val cellLocation = telephonyManager?.cellLocation
        return if (phoneState.isPhoneReady() && cellLocation is GsmCellLocation) cellLocation else null
    }

    /**
     * Null when there is no holder or it has no service state yet.
     */
    fun getServiceStateString(): String? = serviceStateHolder?.serviceState?.toString()

    @TargetApi(24)
    fun getGsmArfcn(): Int? = if (capabilities.atLeastApi24()) {
        // ARFCN of the first registered GSM cell, available only from API 24.
        findGsmIdentity(getCellInfos())?.arfcn
    } else {
        null
    }

    @TargetApi(17)
    fun findGsmIdentity(cellInfo: List<CellInfo>): CellIdentityGsm? {
        return if (capabilities.atLeastApi17()) {
            for (info in cellInfo) {
                if (info is CellInfoGsm && info.isRegistered) {
                    return info.cellIdentity
                }
            }
            return null
        } else {
            null
        }
    }

    fun isFiveGUnrestricted(): Boolean {
        // Goes through getNetworkType, so the fallback-type branch there also decides the
        // generation check below.
        val networkType = getNetworkType()
        val dataRestriction = restrictionState.getRestriction()

        // True if the restriction is NOT_RESTRICTED or CONNECTED, or else if the current network
        // type maps to FIVE_G.
        return dataRestriction == NrStatus.DataRestriction.NOT_RESTRICTED.value ||
            dataRestriction == NrStatus.DataRestriction.CONNECTED.value ||
            restrictionState.toGeneration(networkType) == NetworkGeneration.FIVE_G
    }

    @SuppressLint("NewApi")
    fun getActiveModemCount(): Int? = if (capabilities.supportsMultiSim()) {
        telephonyManager?.activeModemCount
    } else {
        null
    }

    @TargetApi(17)
    fun getGsmAsuLevel(): Int? = if (capabilities.atLeastApi17()) {
        findGsmSignal(getCellInfos())?.asuLevel
    } else {
        null
    }

    // An empty APN is reported as null.
    @SuppressLint("MissingPermission", "NewApi", "Range")
    fun getApnName(): String? {
        var result: String? = null
        // Only reads the APN on API 18+ devices that do not report multi-SIM support. Otherwise
        // the result is null without a query.
        if (!capabilities.atLeastApi18() || capabilities.supportsMultiSim()) return null
        val simState = getSimState()
        // Needs a present SIM in a known state and a non-negative subscription id.
        if (simState == TelephonyManager.SIM_STATE_UNKNOWN || simState == TelephonyManager.SIM_STATE_ABSENT || subscriptionId <= -1) return null

        // Queries the preferred-APN row for this subscription. For example, subscriptionId 3 gives
        // .../preferapn/subId/3, and the ENGLISH locale keeps the number in ASCII digits.
        val cursor = contentResolver.query(
            Uri.withAppendedPath(
                Uri.parse("content://telephony/carriers/preferapn"),
                String.format(Locale.ENGLISH, "subId/%d", subscriptionId)
            ),
            arrayOf("apn"),
            null,
            null,
            null
        )

        // use closes the cursor on every path. Only the first row is read, and a null cursor
        // leaves the result null.
        cursor?.use {
            if (it.moveToFirst()) {
                result = it.getString(it.getColumnIndex("apn"))
            }
            return if (result?.isEmpty() == true) null else result
        }
        return result
    }

    @SuppressLint("NewApi")
    fun isDataCapable(): Boolean? = if (isDataSupported()) {
        telephonyManager?.isDataCapable
    } else {
        null
    }

    @TargetApi(17)
    fun findLteIdentity(cellInfo: List<CellInfo>): CellIdentityLte? {
        return if (capabilities.atLeastApi17()) {
            for (info in cellInfo) {
                if (info is CellInfoLte && info.isRegistered) {
                    return info.cellIdentity
                }
            }
            return null
        } else {
            null
        }
    }

    @TargetApi(24)
    fun getGsmBsic(): Int? = if (capabilities.atLeastApi24()) {
        findGsmIdentity(getCellInfos())?.bsic
    } else {
        null
    }

    @SuppressLint("WrongConstant", "NewApi")
    fun isSlicingSupported(): Boolean? = if (capabilities.supportsDataEnabledQuery()) {
        // Gated on the same capability as the data-enabled query. Null means the question was not
        // asked.
        telephonyManager?.isRadioInterfaceCapabilitySupported("CAPABILITY_SLICING_CONFIG_SUPPORTED")
    } else {
        null
    }

    @SuppressLint("MissingPermission", "NewApi")
    fun isDataConnectionAllowed(): Boolean? = if (isDataSupported()) {
        telephonyManager?.isDataConnectionAllowed
    } else {
        null
    }

    @TargetApi(28)
    fun getSimCarrierId(): Int? = if (capabilities.atLeastApi28()) {
        telephonyManager?.simCarrierId
    } else {
        null
    }

    @TargetApi(18)
    fun findWcdmaIdentity(cellInfo: List<CellInfo>): CellIdentityWcdma? {
        return if (capabilities.atLeastApi18()) {
            for (info in cellInfo) {
                if (info is CellInfoWcdma && info.isRegistered) {
                    return info.cellIdentity
                }
            }
            return null
        } else {
            null
        }
    }

    @TargetApi(17)
    fun getCdmaAsuLevel(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaSignal(getCellInfos())?.asuLevel
    } else {
        null
    }

    @TargetApi(28)
    fun getSimCarrierIdName(): String? = if (capabilities.atLeastApi28()) {
        telephonyManager?.simCarrierIdName as String?
    } else {
        null
    }

    @TargetApi(17)
    fun findCdmaSignal(cellInfo: List<CellInfo>): CellSignalStrengthCdma? {
        return if (capabilities.atLeastApi17()) {
            for (info in cellInfo) {
                if (info is CellInfoCdma && info.isRegistered) {
                    return info.cellSignalStrength
                }
            }
            return null
        } else {
            null
        }
    }

    @TargetApi(17)
    fun getCdmaBaseStationId(): Int? = if (capabilities.atLeastApi17()) {
        // From API 17 the value comes from the registered CDMA cell. Below that it comes from the
        // legacy CdmaCellLocation, which itself needs the phone to be ready.
        findCdmaIdentity(getCellInfos())?.basestationId
    } else {
        getCdmaCellLocation()?.baseStationId
    }

    @SuppressLint("MissingPermission", "NewApi")
    fun getGroupIdLevel1(): String? = if (capabilities.atLeastApi18() &&
        phoneState.getDataEnabled() == true &&
        getSimState() == TelephonyManager.SIM_STATE_READY
    ) {
        telephonyManager?.groupIdLevel1
    } else {
        null
    }

    @TargetApi(17)
    fun findGsmSignal(cellInfo: List<CellInfo>): CellSignalStrengthGsm? {
        return if (capabilities.atLeastApi17()) {
            for (info in cellInfo) {
                if (info is CellInfoGsm && info.isRegistered) {
                    return info.cellSignalStrength
                }
            }
            return null
        } else {
            null
        }
    }

    @TargetApi(17)
    fun getCdmaDbm(): Int? = if (capabilities.atLeastApi17()) {
        // Null when no registered CDMA cell is present, even on a supported level.
        findCdmaSignal(getCellInfos())?.cdmaDbm
    } else {
        null
    }

    fun getSimOperator(): String? = telephonyManager?.simOperator

    @TargetApi(17)
    fun findLteSignal(cellInfo: List<CellInfo>): CellSignalStrengthLte? {
        return if (capabilities.atLeastApi17()) {
            for (info in cellInfo) {
                if (info is CellInfoLte && info.isRegistered) {
                    return info.cellSignalStrength
                }
            }
            return null
        } else {
            null
        }
    }

    @TargetApi(17)
    fun getCdmaEcio(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaSignal(getCellInfos())?.cdmaEcio
    } else {
        null
    }

    fun getSimOperatorName(): String? = telephonyManager?.simOperatorName

    @TargetApi(18)
    fun findWcdmaSignal(cellInfo: List<CellInfo>): CellSignalStrengthWcdma? {
        return if (capabilities.atLeastApi18()) {
            for (info in cellInfo) {
                if (info is CellInfoWcdma && info.isRegistered) {
                    return info.cellSignalStrength
                }
            }
            return null
        } else {
            null
        }
    }

    @TargetApi(17)
    fun getEvdoDbm(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaSignal(getCellInfos())?.evdoDbm
    } else {
        null
    }

    @SuppressLint("NewApi")
    fun getGsmCid(): Int? = if (capabilities.atLeastApi18()) {
        findGsmIdentity(getCellInfos())?.cid
    } else {
        getGsmCellLocation()?.cid
    }

    @TargetApi(29)
    fun getSimSpecificCarrierId(): Int? = if (capabilities.atLeastApi29()) {
        telephonyManager?.simSpecificCarrierId
    } else {
        null
    }

    /**
     * Reports not roaming when there is no manager.
     */
    fun isNetworkRoaming(): Boolean = telephonyManager?.isNetworkRoaming ?: false

    @TargetApi(17)
    fun getEvdoEcio(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaSignal(getCellInfos())?.evdoEcio
    } else {
        null
    }

    @TargetApi(17)
    fun getGsmDbm(): Int? = if (capabilities.atLeastApi17()) {
        findGsmSignal(getCellInfos())?.dbm
    } else {
        null
    }

    @TargetApi(29)
    fun getSimSpecificCarrierIdName(): String? = if (capabilities.atLeastApi29()) {
        telephonyManager?.simSpecificCarrierIdName as String?
    } else {
        null
    }

    // Whether the current cell list holds an NR (5G) cell, registered or not.
    fun hasNrCell(): Boolean = capabilities.atLeastApi29() && getCellInfos().any { it is CellInfoNr }

    // An empty configured range (both bounds zero) makes this true for any NR ARFCN.
    @SuppressLint("NewApi")
    fun isNrArfcnInRange(): Boolean {
        // Every NR cell is considered, registered or not. The first cell that passes ends the loop
        // with true.
        for (info in getCellInfos()) {
            // Below API 29 every entry is skipped, so the result is false.
            if (!capabilities.atLeastApi29() || info !is CellInfoNr) continue

            // Only both bounds being zero means "no range". A range such as min 0, max 200 is
            // checked normally.
            if (nrArfcnRange.minArfcn == 0L &&
                nrArfcnRange.maxArfcn == 0L
            ) {
                return true
            } else {
                val arfcn = (info.cellIdentity as CellIdentityNr).nrarfcn

                // Bounds are inclusive. With min 100 and max 200, an nrarfcn of 150 returns true,
                // while 250 moves on to the next NR cell.
                if (nrArfcnRange.minArfcn <= arfcn && nrArfcnRange.maxArfcn >= arfcn) {
                    return true
                }
            }
        }
        return false
    }

    @TargetApi(17)
    fun getEvdoLevel(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaSignal(getCellInfos())?.evdoLevel
    } else {
        null
    }

    @SuppressLint("NewApi")
    fun getGsmLac(): Int? = if (capabilities.atLeastApi17()) {
        // On API 17+ this reads the registered GSM cell's LAC. Below that it uses the legacy
        // location.
        findGsmIdentity(getCellInfos())?.lac
    } else {
        getGsmCellLocation()?.lac
    }

    /**
     * getApnName and getGroupIdLevel1 use this value, and a missing manager makes both of them
     * return null.
     */
    fun getSimState(): Int = telephonyManager?.simState ?: TelephonyManager.SIM_STATE_UNKNOWN

    @TargetApi(17)
    fun getGsmLevel(): Int? = if (capabilities.atLeastApi17()) {
        findGsmSignal(getCellInfos())?.level
    } else {
        null
    }

    @TargetApi(17)
    fun getEvdoSnr(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaSignal(getCellInfos())?.evdoSnr
    } else {
        null
    }

    @TargetApi(17)
    fun getGsmMcc(): Int? = if (capabilities.atLeastApi17()) {
        findGsmIdentity(getCellInfos())?.mcc
    } else {
        null
    }

    @SuppressLint("NewApi")
    fun getSupportedModemCount(): Int? = if (capabilities.supportsMultiSim()) {
        telephonyManager?.supportedModemCount
    } else {
        null
    }

    @TargetApi(17)
    fun getGsmMnc(): Int? = if (capabilities.atLeastApi17()) {
        findGsmIdentity(getCellInfos())?.mnc
    } else {
        null
    }

    @TargetApi(17)
    fun getCdmaLatitude(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaIdentity(getCellInfos())?.latitude
    } else {
        getCdmaCellLocation()?.baseStationLatitude
    }

    fun isDataSupported(): Boolean {
        // Either flag must be exactly true. Null from both sources means data is treated as
        // unsupported.
        val dataSubscriptionEnabled = phoneState.getDataEnabled()
        val carrierDataEnabled = phoneState.getCarrierDataEnabled()

        // The capability check is also required, so a true flag alone on an unsupporting device
        // still gives false.
        return (dataSubscriptionEnabled == true || carrierDataEnabled == true) &&
            capabilities.supportsDataEnabledQuery()
    }

    @SuppressLint("NewApi")
    fun getTypeAllocationCode(): String? = if (capabilities.atLeastApi29()) {
        telephonyManager?.typeAllocationCode
    } else {
        null
    }

    @TargetApi(17)
    fun getLteAsuLevel(): Int? = if (capabilities.atLeastApi17()) {
        findLteSignal(getCellInfos())?.asuLevel
    } else {
        null
    }

    @TargetApi(17)
    fun getCdmaLevel(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaSignal(getCellInfos())?.cdmaLevel
    } else {
        null
    }

    @TargetApi(28)
    fun getLteConnectionStatus(): Int? {
        // Status of the first registered LTE cell. Null if there is none or the level is below API
        // 28.
        return if (capabilities.atLeastApi28()) {
            if (capabilities.atLeastApi28()) {
                for (info in getCellInfos()) {
                    if (info is CellInfoLte && info.isRegistered) {
                        return info.cellConnectionStatus
                    }
                }
                return null
            } else {
                null
            }
        } else {
            null
        }
    }

    @SuppressLint("MissingPermission")
    @TargetApi(24)
    fun getVoiceNetworkType(): Int? {
        // Unlike getGroupIdLevel1, a null data-enabled state still allows the read here. Only an
        // explicit false blocks it.
        return if (phoneState.getDataEnabled() != false && capabilities.atLeastApi24()) {
            telephonyManager?.voiceNetworkType
        } else {
            null
        }
    }

    @TargetApi(17)
    fun getLteCi(): Int? = if (capabilities.atLeastApi17()) {
        // Cell identity of the first registered LTE cell.
        findLteIdentity(getCellInfos())?.ci
    } else {
        null
    }

    @TargetApi(17)
    fun getCdmaLongitude(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaIdentity(getCellInfos())?.longitude
    } else {
        getCdmaCellLocation()?.baseStationLongitude
    }

    @TargetApi(17)
    fun getLteDbm(): Int? = if (capabilities.atLeastApi17()) {
        findLteSignal(getCellInfos())?.dbm
    } else {
        null
    }

    @TargetApi(18)
    fun getWcdmaAsuLevel(): Int? = if (capabilities.atLeastApi18()) {
        findWcdmaSignal(getCellInfos())?.asuLevel
    } else {
        null
    }

    @TargetApi(24)
    fun getLteEarfcn(): Int? = if (capabilities.atLeastApi24()) {
        findLteIdentity(getCellInfos())?.earfcn
    } else {
        null
    }

    @TargetApi(17)
    fun getCdmaNetworkId(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaIdentity(getCellInfos())?.networkId
    } else {
        getCdmaCellLocation()?.networkId
    }

    @TargetApi(17)
    fun getLteLevel(): Int? = if (capabilities.atLeastApi17()) {
        findLteSignal(getCellInfos())?.level
    } else {
        null
    }

    @TargetApi(18)
    fun getWcdmaCid(): Int? = if (capabilities.atLeastApi18()) {
        findWcdmaIdentity(getCellInfos())?.cid
    } else {
        null
    }

    @TargetApi(17)
    fun getLteMcc(): Int? = if (capabilities.atLeastApi17()) {
        findLteIdentity(getCellInfos())?.mcc
    } else {
        null
    }

    @TargetApi(17)
    fun getCdmaSystemId(): Int? = if (capabilities.atLeastApi17()) {
        findCdmaIdentity(getCellInfos())?.systemId
    } else {
        getCdmaCellLocation()?.systemId
    }

    @TargetApi(17)
    fun getLteMnc(): Int? = if (capabilities.atLeastApi17()) {
        findLteIdentity(getCellInfos())?.mnc
    } else {
        null
    }

    @TargetApi(18)
    fun getWcdmaDbm(): Int? = if (capabilities.atLeastApi18()) {
        findWcdmaSignal(getCellInfos())?.dbm
    } else {
        null
    }

    @TargetApi(17)
    fun getLtePci(): Int? = if (capabilities.atLeastApi17()) {
        findLteIdentity(getCellInfos())?.pci
    } else {
        null
    }

    @SuppressLint("NewApi")
    fun getCellBandwidths(): String? = if (capabilities.atLeastApi28()) {
        serviceStateHolder?.serviceState?.cellBandwidths?.let { Arrays.toString(it) }
    } else {
        null
    }

    @TargetApi(26)
    fun getLteRsrq(): Int? = if (capabilities.atLeastApi26()) {
        findLteSignal(getCellInfos())?.rsrq
    } else {
        null
    }

    @TargetApi(18)
    fun getWcdmaLac(): Int? = if (capabilities.atLeastApi18()) {
        findWcdmaIdentity(getCellInfos())?.lac
    } else {
        null
    }

    @TargetApi(26)
    fun getLteRssnr(): Int? = if (capabilities.atLeastApi26()) {
        findLteSignal(getCellInfos())?.rssnr
    } else {
        null
    }

    /**
     * Each getter calls this separately, so values read by two separate getters are not guaranteed
     * to come from the same list.
     */
    fun getCellInfos(): List<CellInfo> = cellInfoProvider.fetch(telephonyManager)

    @TargetApi(17)
    fun getLteTac(): Int? = if (capabilities.atLeastApi17()) {
        findLteIdentity(getCellInfos())?.tac
    } else {
        null
    }

    @TargetApi(18)
    fun getWcdmaLevel(): Int? = if (capabilities.atLeastApi18()) {
        findWcdmaSignal(getCellInfos())?.level
    } else {
        null
    }

    @TargetApi(17)
    fun getLteTimingAdvance(): Int? = if (capabilities.atLeastApi17()) {
        findLteSignal(getCellInfos())?.timingAdvance
    } else {
        null
    }

    /**
     * A missing manager reads as no data activity.
     */
    fun getDataActivity(): Int = telephonyManager?.dataActivity ?: TelephonyManager.DATA_ACTIVITY_NONE

    @SuppressLint("NewApi")
    fun getDataNetworkType(): Int = when {
        // Differs from getNetworkType: a null data-enabled state here still reads dataNetworkType.
        // UNKNOWN is returned for an explicit false, no manager, or below API 24.
        phoneState.getDataEnabled() == false || telephonyManager == null || !capabilities.atLeastApi24() ->
            TelephonyManager.NETWORK_TYPE_UNKNOWN
        else -> telephonyManager.dataNetworkType
    }

    @SuppressLint("NewApi")
    fun getManufacturerCode(): String? = if (capabilities.atLeastApi29()) {
        telephonyManager?.manufacturerCode
    } else {
        null
    }

    @TargetApi(18)
    fun getWcdmaMcc(): Int? = if (capabilities.atLeastApi18()) {
        findWcdmaIdentity(getCellInfos())?.mcc
    } else {
        null
    }

    // Without a resolved slot index for the subscription, the default network country ISO is reported.
    @SuppressLint("NewApi")
    fun getNetworkCountryIso(): String? {
        return if (capabilities.supportsMultiSim()) {
            // The value returned by resolveMcc is passed as the slot argument. A null result falls
            // back to the default ISO.
            val slotIndex = mccMncResolver.resolveMcc(subscriptionId)
            if (slotIndex != null) {
                telephonyManager?.getNetworkCountryIso(slotIndex)
            } else {
                telephonyManager?.networkCountryIso
            }
        } else {
            telephonyManager?.networkCountryIso
        }
    }

    @SuppressLint("MissingPermission", "NewApi")
    fun getDisabledDataReasons(): String? {
        // Null when data support is not established, which differs from "[]" meaning no reasons
        // were found disabled.
        if (!isDataSupported()) return null
        return try {
            val disabledReasons = ArrayList<Int>()

            // Collects each listed reason that the manager reports as disabled. With no manager
            // nothing is added, so the output is "[]". If reasons 1 and 3 are disabled, the output
            // is "[1, 3]".
            for (reason in DataEnabledReasons.reasons) {
                if (telephonyManager?.isDataEnabledForReason(reason) == false) {
                    disabledReasons.add(reason)
                }
            }

            disabledReasons.toString()
        } catch (exception: IllegalStateException) {
            null
        }
    }

    fun getNetworkOperator(): String? = telephonyManager?.networkOperator

    @TargetApi(18)
    fun getWcdmaMnc(): Int? = if (capabilities.atLeastApi18()) {
        findWcdmaIdentity(getCellInfos())?.mnc
    } else {
        null
    }

    fun getNetworkRegistrationInfos(): List<NetworkRegistrationInfo> =
        if (capabilities.supportsMultiSim()) {
            serviceStateHolder?.serviceState?.networkRegistrationInfoList ?: emptyList()
        } else {
            emptyList()
        }
}
