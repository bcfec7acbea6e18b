/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.integration.server.license;

public enum Reaction {
    Log
}
