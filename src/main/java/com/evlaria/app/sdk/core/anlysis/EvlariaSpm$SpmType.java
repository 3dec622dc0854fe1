/*
 * Spm source types, each with a lowercase text name and an int code; fromName turns the text back
 * into a constant.
 */
package com.evlaria.app.sdk.core.anlysis;

public enum EvlariaSpm$SpmType {
        HEADER("header", 1),
        DEFAULT("default", 2),
        POST("post", 3);

        private String name = null;

        private int code;

        private EvlariaSpm$SpmType(String name, int code) {
            this.name = name;
            this.code = code;
        }

        /**
         * The match is exact and case-sensitive, so "header" gives HEADER, while "HEADER", an
         * unknown name or null gives null.
         */
        public static EvlariaSpm$SpmType fromName(String name) {
            for (EvlariaSpm$SpmType spmType : EvlariaSpm$SpmType.values()) {
                if (spmType.name.equals(name)) {
                    return spmType;
                }
            }
            return null;
        }
    }
