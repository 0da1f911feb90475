package com.fenmetec.ganji.friendship.hz_common_library.net.api.task;

/**
 * 用来执行具体的执行任务
 */

public interface IApiTask {
    /**
     * 执行任务
     */
    void exeTask();
}
