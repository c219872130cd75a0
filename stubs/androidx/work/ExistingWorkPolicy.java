// Stand-in for androidx.work's ExistingWorkPolicy (androidx.work is served only as an AAR): what
// enqueueUniqueWork does when work of the same name is still running.
package androidx.work;

/**
 * Only KEEP here; the library also has REPLACE and APPEND.
 */
public enum ExistingWorkPolicy {
    // leave the running work alone and drop the new request
    KEEP
}
