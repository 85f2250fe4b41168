/*
 * Passes the service to StatsOwner as well, so target and service always hold the same reference.
 */
package binding;

import app.stats.StatsOwner;

/**
 * The same holder of the recording service, under the name the storage-check tasks also use.
 */
public class ServiceLink extends StatsOwner {
    public final Object service;

    public ServiceLink(Object service) {
        super(service);
        this.service = service;
    }
}
