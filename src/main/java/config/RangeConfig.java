/*
 * Holds a name and five integer settings, all set only by the constructor and read through
 * getters, with no setters.
 */
package config;

public class RangeConfig {
    private String name;

    private int limit;

    private int minimum;

    private int maximum;
    private int interval;

    private int timeout;

    /**
     * Values are stored as given, with no check that minimum is at most maximum or that any value
     * is positive.
     */
    public RangeConfig(String name, int limit, int minimum, int maximum, int interval, int timeout) {
        this.name = name;
        this.limit = limit;
        this.minimum = minimum;
        this.maximum = maximum;
        this.interval = interval;
        this.timeout = timeout;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getInterval() {
        return interval;
    }

    public int getMaximum() {
        return maximum;
    }

    public String getName() {
        return name;
    }

    public int getLimit() {
        return limit;
    }
}
