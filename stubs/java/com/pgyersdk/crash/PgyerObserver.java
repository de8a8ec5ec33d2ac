// Stand-in for pgyer's PgyerObserver: told of a crash.
package com.pgyersdk.crash;

public interface PgyerObserver {
    void receivedCrash(Thread thread, Throwable throwable);
}
