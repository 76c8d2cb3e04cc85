/*
 * Implements Settings with every getter returning null, so no option, limit or label here carries
 * a value.
 */
package com.raltatia;

public final class NullSettings implements Settings {
    @Override
    public final Boolean getOptionA() {
        // The null is a boxed Boolean, not false, so a caller that unboxes it to boolean gets a
        // NullPointerException.
        return null;
    }

    @Override
    public final Boolean getOptionB() {
        return null;
    }

    @Override
    public final Boolean getOptionC() {
        return null;
    }

    @Override
    public final Boolean getOptionD() {
        return null;
    }

    @Override
    public final Boolean getOptionE() {
        return null;
    }

    @Override
    public final Boolean getOptionF() {
        return null;
    }

    @Override
    public final Boolean getOptionG() {
        return null;
    }

    @Override
    public final Boolean getOptionH() {
        return null;
    }

    /**
     * The options with lowercase suffixes follow the same rule: each one returns null.
     */
    @Override
    public final Boolean getOption_a() {
        return null;
    }

    @Override
    public final Boolean getOption_b() {
        return null;
    }

    @Override
    public final Boolean getOption_c() {
        return null;
    }

    @Override
    public final Boolean getOption_d() {
        return null;
    }

    /**
     * This limit is a boxed Integer that returns null, not zero, so callers must test for null
     * before using it as a number.
     */
    @Override
    public final Integer getLimitE() {
        return null;
    }

    @Override
    public final Boolean getOption_f() {
        return null;
    }

    @Override
    public final Boolean getOption_g() {
        return null;
    }

    @Override
    public final Boolean getOption_h() {
        return null;
    }

    @Override
    public final Boolean getOption_i() {
        return null;
    }

    @Override
    public final Boolean getOption_j() {
        return null;
    }

    @Override
    public final Boolean getOption_k() {
        return null;
    }

    @Override
    public final Boolean getOption_l() {
        return null;
    }

    /**
     * As with the other limit, null here means no value was set, not a limit of zero.
     */
    @Override
    public final Integer getLimitM() {
        return null;
    }

    @Override
    public final Boolean getOption_n() {
        return null;
    }

    @Override
    public final Boolean getOption_o() {
        return null;
    }

    @Override
    public final Boolean getOption_p() {
        return null;
    }

    @Override
    public final Boolean getOption_q() {
        return null;
    }

    @Override
    public final Boolean getOption_r() {
        return null;
    }

    /**
     * The label returns null, not an empty string.
     */
    @Override
    public final String getLabelS() {
        return null;
    }

    @Override
    public final Boolean getOption_t() {
        return null;
    }

    @Override
    public final Boolean getOption_u() {
        return null;
    }

    @Override
    public final Boolean getOption_v() {
        return null;
    }

    @Override
    public final Boolean getOption_w() {
        return null;
    }

    @Override
    public final Boolean getOption_x() {
        return null;
    }

    @Override
    public final Boolean getOption_y() {
        return null;
    }

    /**
     * The last option also returns null, so no getter in this class yields a concrete setting.
     */
    @Override
    public final Boolean getOption_z() {
        return null;
    }
}
