// Stand-in for the leak watcher's LeakWatcher: watching an object does nothing.
package com.leak.watch;

public class LeakWatcher {
    public void watch(Object watchedReference) {
    }
}
