// Stand-in for pgyer's PgyerCrashObservable: keeps the crash observer it is given.
package com.pgyersdk.crash;

public class PgyerCrashObservable {
    private static final PgyerCrashObservable INSTANCE = new PgyerCrashObservable();
    private PgyerObserver observer;

    public static PgyerCrashObservable get() {
        return INSTANCE;
    }

    public void attach(PgyerObserver observer) {
        this.observer = observer;
    }
}
