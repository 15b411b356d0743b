package com.talrolia.intelligenceportal.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的公用线程池
 */
public class ExecutorUtil {
    public static final ExecutorService DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
}
