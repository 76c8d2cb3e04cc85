/*
 * Evaluates a trigger condition by comparing the network generation that NetworkStateTracker
 * reports with the configured NetworkGenerationState, or by reading its 5G flags. The target state
 * is fixed at construction and also supplies the key that getKey returns. Each isSatisfied call
 * reads live state from the tracker, so the result can change between calls; the event argument is
 * not used. CONNECTED states match one generation exactly, while DISCONNECTED states match any
 * other value.
 */
package com.raltatia;

import kotlin.NoWhenBranchMatchedException;

/**
 * Trigger implementation that checks the active network generation and 5G state
 * as reported by the given NetworkStateTracker instance
 */
public final class NetworkGenerationCheck extends Trigger {
    public final NetworkGenerationState targetState;
    public final TriggerType type;
    public final NetworkStateTracker networkInfo;

    public NetworkGenerationCheck(NetworkGenerationState networkGenerationState, NetworkStateTracker networkInfo) {
        super(networkInfo);
        this.targetState = networkGenerationState;
        this.networkInfo = networkInfo;
        this.type = targetState.getTriggerType();
    }

    @Override
    public final TriggerType getKey() {
        return this.type;
    }

    @Override
    public final boolean isSatisfied(Event2 event2) {
        NetworkGenerationState networkGenerationState = this.targetState;
        // Cases that do not return fall out of the switch to the final return false.
        switch (networkGenerationState) {
            case TWO_G_CONNECTED:
                if (this.networkInfo.getNetworkGeneration() == NetworkGeneration.TWO_G) {
                    return true;
                }
                break;
            case TWO_G_DISCONNECTED:
                // For example, while the tracker reports FOUR_G, TWO_G_DISCONNECTED is satisfied
                // and TWO_G_CONNECTED is not.
                if (this.networkInfo.getNetworkGeneration() != NetworkGeneration.TWO_G) {
                    return true;
                }
                break;
            case THREE_G_CONNECTED:
                if (this.networkInfo.getNetworkGeneration() == NetworkGeneration.THREE_G) {
                    return true;
                }
                break;
            case THREE_G_DISCONNECTED:
                if (this.networkInfo.getNetworkGeneration() != NetworkGeneration.THREE_G) {
                    return true;
                }
                break;
            case FOUR_G_CONNECTED:
                if (this.networkInfo.getNetworkGeneration() == NetworkGeneration.FOUR_G) {
                    return true;
                }
                break;
            case FOUR_G_DISCONNECTED:
                if (this.networkInfo.getNetworkGeneration() != NetworkGeneration.FOUR_G) {
                    return true;
                }
                break;
            case FIVE_G_CONNECTED:
                if (this.networkInfo.getNetworkGeneration() == NetworkGeneration.FIVE_G) {
                    return true;
                }
                break;
            case FIVE_G_DISCONNECTED:
                if (this.networkInfo.getNetworkGeneration() != NetworkGeneration.FIVE_G) {
                    return true;
                }
                break;
            case FIVE_G_AVAILABLE:
                // 5G availability comes from phoneState and does not depend on the generation
                // currently in use.
                return this.networkInfo.phoneState.isFiveGAvailable();
            case FIVE_G_MMWAVE_ENABLED:
                return this.networkInfo.phoneState.mmWave.isEnabled();
            case FIVE_G_MMWAVE_DISABLED:
                // Disabled is the plain negation of mmWave.isEnabled, so exactly one of the two
                // mmWave states holds on any call.
                if (!this.networkInfo.phoneState.mmWave.isEnabled()) {
                    return true;
                }
                break;
            case FIVE_G_STANDALONE_CONNECTED:
                // Standalone 5G is asked of the tracker directly rather than derived from the
                // reported generation.
                return this.networkInfo.isFiveGStandalone();
            case FIVE_G_STANDALONE_DISCONNECTED:
                if (!this.networkInfo.isFiveGStandalone()) {
                    return true;
                }
                break;
            default:
                // Any NetworkGenerationState constant without a case here throws, so a new
                // constant needs its own branch.
                throw new NoWhenBranchMatchedException();
        }
        return false;
    }
}
