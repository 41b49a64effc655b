package app.analytics.flags;

/**
 * Environment a sink is created for; the no-op sink takes none.
 */
public class Environment02 {
}
