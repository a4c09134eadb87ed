package com.privibex.framework.thread.executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 后台线程池执行器
 */
class WorkExecutor : Executor by Executors.newCachedThreadPool()
