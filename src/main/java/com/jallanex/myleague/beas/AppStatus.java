/*
 * Shared int constants for a record's status; the two codes differ only in sign.
 */
package com.jallanex.myleague.beas;

public class AppStatus {

    public static final int STATUS_NORMAL = 1;     //正常状态

    public static final int STATUS_RECYCLE = -1;  //已删除状态
}
