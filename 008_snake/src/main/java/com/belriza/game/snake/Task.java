package com.belriza.game.snake;

/**
 * A resource the TaskScheduler loads and caches by key. isPriority loads it and tells whether it
 * is to be kept; init runs when it is cached, dispose when it leaves the cache.
 */
public abstract class Task
{
    public String key;
    public java.net.URL url;
    public GameCanvas host;

    public Task(String key, java.net.URL url, GameCanvas host) {
        this.key = key;
        this.url = url;
        this.host = host;
    }

    public String getKey() {
        return key;
    }

    public void init() {
    }

    public void dispose() {
    }

    public abstract boolean isPriority();
}
