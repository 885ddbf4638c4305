package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorServiceFactory {
    private static final Map<Integer, ExecutorService> sharedPools = new ConcurrentHashMap<>();
    private static final Map<Long, ExecutorService> slotPools = new ConcurrentHashMap<>();

    /** Shared pool of n threads. */
    public static ExecutorService getThreadPool(int n) {
        return sharedPools.computeIfAbsent(n, k -> Executors.newFixedThreadPool(Math.max(1, k)));
    }

    /** One pool per key (slot id), so the steps of one slot run in order with n = 1. */
    public static ExecutorService getThreadPool(long key, int n) {
        return slotPools.computeIfAbsent(key, k -> Executors.newFixedThreadPool(Math.max(1, n)));
    }
}
