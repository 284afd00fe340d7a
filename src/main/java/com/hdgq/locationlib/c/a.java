package com.hdgq.locationlib.c;

/**
 * 配置（字段见 Constants）
 */
public class a extends Constants {
}
