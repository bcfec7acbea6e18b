/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.integration.adapter.core;

public interface Adapter {

    void cleanup() throws AdapterException;

    Object getConfigurationBean();
}
