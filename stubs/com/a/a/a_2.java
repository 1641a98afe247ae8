/*
 * Plain stand-in for the crash-report kit that SplashScreen hands to the crash-report service
 * (not served, not rebuilt): it only lets the launch run.
 */
package com.a.a;

public class a_2 {
}
