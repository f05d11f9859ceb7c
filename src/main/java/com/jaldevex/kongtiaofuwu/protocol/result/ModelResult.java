package com.jaldevex.kongtiaofuwu.protocol.result;

/** Field type of the home screens; nothing fills it. */
public class ModelResult {
}
