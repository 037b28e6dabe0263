/*
 * Names the preferences file that SpUtils reads and writes.
 */
package com.braletor.main;

public class Constant {
    /**
     * The preferences file of SpUtils.
     */
    public static final String SP = "jk_sp";
}
