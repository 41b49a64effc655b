package com.brabeto.tourist.pojo;

/**
 * Constant names are used as they stand. Adding a constant anywhere but the end shifts the
 * ordinal() of the ones after it.
 */
public enum AgreementType {
    TOU,
    COI,
    SOF,
    SG,
    PP,
    START_PP
}
