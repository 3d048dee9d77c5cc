package com.belriza.game.snake;

/**
 * Told of each task the TaskScheduler dequeues: added to the cache, or dropped.
 */
public interface TaskListener
{
    public void onAdded(TaskScheduler scheduler, Task task);

    public void onRemoved(TaskScheduler scheduler, Task task);
}
