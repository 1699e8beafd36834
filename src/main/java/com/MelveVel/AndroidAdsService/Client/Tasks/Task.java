/*
 * Holds one scheduled entry for the task list: an absolute wall-clock time in milliseconds, the
 * Runnable to run once that time is reached, and a tag that the list writes to its log when the
 * entry runs.
 */
package com.MelveVel.AndroidAdsService.Client.Tasks;

public class Task {

    private long runTime;
    private Runnable action;
    private String tag;

    public long getRunTime() {
        return runTime;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }

    public Runnable getAction() {
        return action;
    }

    public void setAction(Runnable action) {
        this.action = action;
    }
    
    public String getTag() {
        return tag;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }

    public Task(String tag,long runTime, Runnable action) {
        this.runTime = runTime;
        this.action = action;
        this.tag=tag;
    }

}
