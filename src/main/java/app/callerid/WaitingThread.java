/*
 * Runs subclass work on its own thread once a shared search request has ended. After logging the
 * state of ChainLink.lock, run synchronizes on that lock object and, if keepWaiting was passed
 * true, waits on its monitor while ChainLink.searchRequestActive is set. It then calls runWork
 * while still holding the monitor. The wait ends only on a notify on that same object or an
 * interrupt, and interrupt also calls onInterrupted, so subclasses supply both methods.
 */
package app.callerid;

import com.calldorado.android.Logger;
import com.calldorado.android.actionreceiver.chain.ChainLink;

public abstract class WaitingThread extends Thread {
    private boolean keepWaiting;
    private final String threadName;
    private final String label;
    private static final String className = WaitingThread.class.getSimpleName();

    public WaitingThread(String threadName, boolean keepWaiting) {
        this.keepWaiting = false;
        StringBuilder sb = new StringBuilder();
        sb.append(className);
        sb.append(" as ");
        sb.append(threadName);
        this.label = sb.toString();
        Logger.info(label, "Creating thread");
        this.threadName = threadName;
        this.keepWaiting = keepWaiting;
    }

    @Override
    public synchronized void start() {
        Logger.info(label, "Starting thread");
        super.start();
    }

    @Override
    public void run() {
        // No Runnable is passed to the Thread constructor, so super.run() does nothing here.
        super.run();
        StringBuilder lockInfo = new StringBuilder();
        lockInfo.append("Lock - locked=");
        lockInfo.append(ChainLink.lock.isLocked());
        lockInfo.append(", holdCount=");
        lockInfo.append(ChainLink.lock.getHoldCount());
        lockInfo.append(", isFair=");
        lockInfo.append(ChainLink.lock.isFair());
        lockInfo.append(", tryLock=");
        // tryLock is used only to report whether the lock is free, and a successful attempt is
        // released at once so the probe leaves the hold count unchanged.
        boolean acquired = ChainLink.lock.tryLock();
        lockInfo.append(acquired);
        if (acquired) {
            ChainLink.lock.unlock();
        }
        lockInfo.append(", queueLength=");
        lockInfo.append(ChainLink.lock.getQueueLength());
        Logger.info(label, lockInfo.toString());
        StringBuilder threadInfo = new StringBuilder();
        threadInfo.append("searchRequestActive=");
        threadInfo.append(ChainLink.searchRequestActive);
        threadInfo.append(", isInterrupted=");
        threadInfo.append(isInterrupted());
        Logger.info(label, threadInfo.toString());
        synchronized (ChainLink.lock) {
            String label = this.label;
            Logger.info(label, "Synchronized with lock");
            // Waits while a search request is active, unless interrupted or waiting is disabled
            while (ChainLink.searchRequestActive && !isInterrupted() && keepWaiting) {
                try {
                    String label2 = this.label;
                    Logger.info(label2, "Waiting...");
                    ChainLink.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupt();
                }
            }
            Logger.info(this.label, " runner() called");
            // runWork runs inside the synchronized block, so other threads synchronizing on the
            // lock object wait until it returns.
            runWork();
        }
    }

    @Override
    public void interrupt() {
        // onInterrupted runs on whichever thread calls interrupt, which is this thread only in the
        // catch inside run.
        super.interrupt();
        Logger.warn(label, "Interrupting");
        onInterrupted();
    }

    protected abstract void onInterrupted();

    protected abstract void runWork();

    public final String getThreadName() {
        return this.threadName;
    }
}
