package com.brabeto.tourist.pojo;

/**
 * Adding a constant anywhere but the end shifts the ordinal() of the ones after it.
 */
public enum LaunchCheck {
    MAINT,
    CHECK_VERSION,
    ROOTED;
}
