/*
 * Enumerates three share kinds that carry no data; only the constant names tell them apart.
 */
package com.evlaria.app.data.enums;

public enum EShareType
{
    TEXT,
    IMAGE,
    WEB
}
