/*
 * Checks how StackTraceTrimmer collapses a repeating run of frames.
 */
package com.a.crashreport.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StackTraceTrimmerTest {

    private static final StackTraceElement A = new StackTraceElement("Walker", "a", "Walker.java", 1);
    private static final StackTraceElement B = new StackTraceElement("Walker", "b", "Walker.java", 2);
    private static final StackTraceElement C = new StackTraceElement("Main", "main", "Main.java", 3);

    @Test
    public void repeatedFramesCollapseToTheDepthKept() {
        // A,B repeats three times before C: the no-argument trimmer keeps one copy of the repeat,
        // giving A,B,C, while a depth of 2 keeps two, giving A,B,A,B,C.
        StackTraceElement[] recursion = {A, B, A, B, A, B, C};
        assertArrayEquals(new StackTraceElement[]{A, B, C}, new StackTraceTrimmer().getTrimmedStackTrace(recursion));
        assertArrayEquals(new StackTraceElement[]{A, B, A, B, C}, new StackTraceTrimmer(2).getTrimmedStackTrace(recursion));

        StackTraceElement[] plain = {A, B, C};
        // With no repeat, the very same array instance comes back rather than a copy.
        assertSame(plain, new StackTraceTrimmer().getTrimmedStackTrace(plain));
    }
}
