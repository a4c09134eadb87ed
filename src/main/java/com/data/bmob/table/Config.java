/*
 * Config row type: CommConfig's fields plus api.
 */
package com.data.bmob.table;

import app.config3.CommConfig;

/**
 * 远程配置: the app config row for one api (the app's version code).
 */
public class Config extends CommConfig {
    private int api;
}
