/*
 * Carries cache limits, a policy name, an enabled switch and a CacheContext. createDefaults builds
 * a filled-in instance, and afterwards only capacity, time-to-live and policy name can be changed
 * through setters.
 */
package app.cache.config;

import a.a.a.x5.b.a.array.StringUtils2;

public class CacheSettings {
    private long timeToLive;
    private int capacity;
    private int maxEntries;
    private int maxBytes;
    private int flags;
    private String policyName;
    private boolean enabled;
    private CacheContext store;

    /**
     * Use this instead of new CacheSettings(), which leaves policyName and store null and
     * timeToLive at zero. The defaults disable the cache and give each instance a fresh context of
     * its own.
     */
    public static CacheSettings createDefaults() {
        CacheSettings settings = new CacheSettings();
        settings.capacity = 87040;
        settings.timeToLive = Long.MAX_VALUE;
        settings.maxEntries = 100;
        settings.maxBytes = 100;
        settings.flags = 0;
        settings.policyName = StringUtils2.EMPTY;
        settings.enabled = false;
        settings.store = CacheContext.createContext();
        return settings;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public final void setTimeToLive(long timeToLive) {
        // Zero or negative input means no expiry. For example, -5 or 0 stores Long.MAX_VALUE,
        // while 3000 is stored as given, which keeps the field always positive.
        if (timeToLive > 0) {
            this.timeToLive = timeToLive;
            return;
        }
        this.timeToLive = Long.MAX_VALUE;
    }

    public final void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public final long getTimeToLive() {
        return this.timeToLive;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final int getMaxEntries() {
        return this.maxEntries;
    }

    public final int getMaxBytes() {
        return this.maxBytes;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final String getPolicyName() {
        return this.policyName;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final CacheContext getStore() {
        return this.store;
    }
}
