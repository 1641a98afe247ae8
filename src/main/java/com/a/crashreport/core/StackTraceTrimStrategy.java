/*
 * Contract for returning a shortened form of a given stack trace array.
 */
package com.a.crashreport.core;

/*
 * 堆栈跟踪修剪策略
 */
public interface StackTraceTrimStrategy {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTraceElements);
}
