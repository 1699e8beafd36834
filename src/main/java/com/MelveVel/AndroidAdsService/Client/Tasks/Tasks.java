/*
 * Keeps an in-memory list of timed actions and runs the due ones each time run() is called, so a
 * caller must poll it. addDelayed turns a delay into an absolute time, e.g. a delay of 5000 at
 * time 1000000 gives 1005000; run() then picks every entry with a time at or before now, removes
 * them all, and runs each action once, in list order.
 */
package com.MelveVel.AndroidAdsService.Client.Tasks;

import com.MelveVel.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tasks {
    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    private List<Task> tasks = new ArrayList<Task>();

    public void add(String tag, long runTime, Runnable action) {
        getTasks().add(new Task(tag,runTime, action));
    }

    public void addDelayed(String tag,long delay, Runnable action) {
        add(tag,System.currentTimeMillis() + delay, action);
    }

    public void run() {
        long time = System.currentTimeMillis();
        List<Task> tasks = new ArrayList<Task>();
        for (Task t : getTasks()) {
            if (t.getRunTime() <= time) {
                tasks.add(t);
            }
        }
        if (tasks.size() > 0) {
            // remove due tasks first so actions can schedule new ones safely
            for (Task t : tasks) {
                getTasks().remove(t);
                Log.i("TASKS RUN & REMOVE", "TAG: " + t.getTag() + ", WHEN: " + t.getRunTime());
            }
            for (Task t : tasks) {

                t.getAction().run();
            }
        }
    }

    public void clear() {
        getTasks().clear();
    }

    /**
     * Matches by reference, so only entries holding that exact Runnable instance are removed.
     */
    public void clear(Runnable r) {
        List<Task> tasks = new ArrayList<Task>();
        for (Task t : getTasks()) {
            if (t.getAction() == r) {
                tasks.add(t);
            }
        }
        for (Task t : tasks) {
            getTasks().remove(t);
        }
    }
}
