/*
 * Declares nullable getters for optional flags, two limits and one label, so an implementation can
 * tell "not set" apart from false or zero.
 */
package com.raltatia;

/**
 * Optional settings; a null value means "not set".
 */
public interface Settings {
    /**
     * Java callers must check for null before unboxing any Boolean here, since unboxing null
     * throws NullPointerException.
     */
    Boolean getOptionA();
    Boolean getOptionB();
    Boolean getOptionC();
    Boolean getOptionD();
    Boolean getOptionE();
    Boolean getOptionF();
    Boolean getOptionG();
    Boolean getOptionH();
    Boolean getOption_a();
    Boolean getOption_b();
    Boolean getOption_c();
    Boolean getOption_d();
    /**
     * Null, not zero, when unset.
     */
    Integer getLimitE();
    Boolean getOption_f();
    Boolean getOption_g();
    Boolean getOption_h();
    Boolean getOption_i();
    Boolean getOption_j();
    Boolean getOption_k();
    Boolean getOption_l();
    Integer getLimitM();
    Boolean getOption_n();
    Boolean getOption_o();
    Boolean getOption_p();
    Boolean getOption_q();
    Boolean getOption_r();
    String getLabelS();
    Boolean getOption_t();
    Boolean getOption_u();
    Boolean getOption_v();
    Boolean getOption_w();
    Boolean getOption_x();
    Boolean getOption_y();
    Boolean getOption_z();
}
