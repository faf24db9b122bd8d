/*
 * Base for connection threads that time their reads with two one-shot timers. Each start method
 * cancels its earlier timer, clears its flag and schedules a task that sets the flag after ms, so
 * a read loop can poll maximumTimeForMessageReceptionReached and
 * minimumTimeForResponseToStartReached. Both timers share a single-thread executor, so their tasks
 * run one at a time. In USB simulation mode the maximum-time flag is never raised.
 */
package com.obvovel.communication;

import com.syletro.lib_main_utils_basic.UtilsBasic;
import com.obvovel.BMW_diag.DiagConstants;
import com.obvovel.MainDataManager.MainDataManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class ConnectionThreadBase extends Thread {

    private static final boolean DEBUG = true;
    protected MainDataManager mMainDataManager;
    protected String currentMessageString;
    protected byte[] currentMessageBuffer;
    protected String currentRequestCodeString;
    /**
     * Plain counter exposed through the accessors below; nothing else in this class changes it.
     */
    protected int receivedMessagesCounter=0;
    /**
     * volatile because the executor thread writes the flags while the connection thread reads
     * them.
     */
    protected volatile boolean maximumTimeForMessageReceptionReached = false;
    protected ScheduledFuture<?> scheduleFutureForMaximumTimeForMessageReception;
    protected ScheduledExecutorService scheduledTaskExecutor = Executors.newScheduledThreadPool(1);
    protected volatile boolean minimumTimeForResponseToStartReached = false;
    protected ScheduledFuture<?> scheduleFutureForMinimumTimeForResponseToStartReached;

    public void setReceivedMessageCounter(int msgCount){
        receivedMessagesCounter = msgCount;
    }

    public int getReceivedMessageCounter(){
        return receivedMessagesCounter;
    }


    /**
     * tag affects only logging: the value -11 turns on the start and fire messages.
     */
    public void startSchedulerForMaximumTimeForMessageReception(int ms, final int tag) {
        if (DEBUG) {
            if (tag == -11)
                UtilsBasic.myLogI(this.getClass().getSimpleName(), String.format("startSchedulerForMaximumTimeForMessageReception ms: %d tag: %d", ms, tag));

        }
        Runnable task = new Runnable() {
            public void run() {
                // Left false while simulating, so polling code sees no maximum-time timeout in
                // that mode.
                if (MainDataManager.mainDataManager.appMode != DiagConstants.MODE_USB_SIMULATION)
                    maximumTimeForMessageReceptionReached = true;
                if (DEBUG) {
                    if (tag == -11)
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), "FIRED startSchedulerForMaximumTimeForMessageReception (" + Integer.toString(tag) + ") ");
                }
            }
        };
        // cancel(true) stops an earlier timer that has not fired; a flag it already raised is
        // cleared on the next line.
        if (this.scheduleFutureForMaximumTimeForMessageReception != null)
            this.scheduleFutureForMaximumTimeForMessageReception.cancel(true);
        maximumTimeForMessageReceptionReached = false;
        this.scheduleFutureForMaximumTimeForMessageReception = this.scheduledTaskExecutor.schedule(task, ms, TimeUnit.MILLISECONDS);
    }

    public void startSchedulerForMinimumTimeForMessageToStart(int ms, final int tag) {

        if (DEBUG  ){
            if(tag == -11)
            UtilsBasic.myLogI(this.getClass().getSimpleName(), "startSchedulerForMinimumTimeForMessageToStart: " + Integer.toString(ms));
        }

        Runnable task = new Runnable() {
            public void run() {
                // Set regardless of app mode, unlike the maximum-time flag.
                minimumTimeForResponseToStartReached = true;
                if (DEBUG  ){
                    if(tag == -11)
                        UtilsBasic.myLogI(this.getClass().getSimpleName(), "FIRED startSchedulerForMinimumTimeForMessageToStart ");
                }
            }
        };



        if (this.scheduleFutureForMinimumTimeForResponseToStartReached != null)
            this.scheduleFutureForMinimumTimeForResponseToStartReached.cancel(true);
        // Cleared after the earlier timer is cancelled and before scheduling, so the flag stays
        // false until this timer fires.
        minimumTimeForResponseToStartReached = false;
        this.scheduleFutureForMinimumTimeForResponseToStartReached = this.scheduledTaskExecutor.schedule(task, ms, TimeUnit.MILLISECONDS);
    }
}
