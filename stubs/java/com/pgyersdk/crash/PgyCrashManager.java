// Stand-in for pgyer's PgyCrashManager: no report service here, so register() does nothing.
package com.pgyersdk.crash;

public class PgyCrashManager {

    public static void register() {
    }
}
