/*
 * Shortens a stack trace by finding blocks of frames that repeat back to back, as recursion
 * produces, and keeping at most maxDepth copies of each. getTrimmedStackTrace hands the array to
 * collapseRepeats and keeps the result only if it is shorter.
 */
package com.a.crashreport.core;

import java.util.HashMap;
import java.util.Map;

/*
 * 堆栈跟踪修剪器：折叠递归调用产生的重复帧序列，maxDepth 为同一重复序列最多保留的次数
 */
class StackTraceTrimmer implements StackTraceTrimStrategy {
    private final int maxDepth;

    public StackTraceTrimmer() {
        this(1);
    }

    public StackTraceTrimmer(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    /**
     *
     * 堆栈跟踪元素
     */
    @Override
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stackTraceElements) {
        StackTraceElement[] trimmedTrace = collapseRepeats(stackTraceElements, this.maxDepth);
        // The collapsed array is never longer than the input, so equal length means nothing was
        // removed and the original array is returned; an empty trace comes back as is.
        return trimmedTrace.length < stackTraceElements.length ? trimmedTrace : stackTraceElements;
    }
    /**
     *
     * 堆栈跟踪元素
     * maxDepth 重复框可见的最大深度
     * 返回一个新的修改过的堆栈跟踪，它最初是输入数组的子集
     */
    private static StackTraceElement[] collapseRepeats(StackTraceElement[] input, int maxDepth) {
        // Maps each frame to the last index where it appeared, which is where a possible repeat
        // starts.
        Map<StackTraceElement, Integer> seen = new HashMap<StackTraceElement, Integer>();


        StackTraceElement[] result = new StackTraceElement[input.length];
        int nextIndex = 0;


        int repeatCount = 1;
        for (int idx = 0; idx < input.length; idx++) {
            StackTraceElement ste = input[idx];
            Integer index = seen.get(ste);
            seen.put(ste, idx);
            // With maxDepth 1 and A,B,A,B,A,B,C: at index 2, A was last seen at 0 and A,B matches
            // A,B, so that block is dropped; the same happens at 4, leaving A,B,C. With maxDepth 2
            // the result is A,B,A,B,C.
            if (index != null && isRepeatedSequence(input, index, idx)) {

                int len = idx - index;


                // repeatCount is 1 for the first copy, so any maxDepth of 1 or less drops every
                // repeat.
                if (repeatCount < maxDepth) {
                    System.arraycopy(input, idx, result, nextIndex, len);
                    nextIndex += len;
                    repeatCount += 1;
                }
                // Together with the loop increment this jumps over the whole block, and frames
                // inside it are not recorded in seen.
                idx += len - 1;
            } else {

                result[nextIndex++] = input[idx];
                repeatCount = 1;
            }
        }


        StackTraceElement[] cleanArray = new StackTraceElement[nextIndex];
        System.arraycopy(result, 0, cleanArray, 0, cleanArray.length);

        return cleanArray;
    }

    private static boolean isRepeatedSequence(StackTraceElement[] source, int indexOne, int indexTwo) {
        int len = indexTwo - indexOne;
        // A block that would run past the end cannot be a full repeat.
        if (indexTwo + len > source.length) {

            return false;
        }


        for (int cnt = 0; cnt < len; cnt++) {
            if (!source[indexOne + cnt].equals(source[indexTwo + cnt])) {
                return false;
            }
        }

        return true;
    }
}
