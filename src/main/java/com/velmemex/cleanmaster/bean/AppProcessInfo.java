package com.velmemex.cleanmaster.bean;

import java.io.Serializable;

/**
 * 运行中的进程
 */
public class AppProcessInfo implements Serializable {
    public String processName;
    public String packageName;
    public String name;
    public int pid;
    /** Memory in use, in bytes. */
    public long memory;
}
