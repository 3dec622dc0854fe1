package com.evlaria.app.sdk.core.anlysis;

public enum EvlariaSpm$SmpType {
        HEADER("header", 1),
        DEFAULT("default", 2),
        POST("post", 3);

        private String name = null;

        private int code;

        private EvlariaSpm$SmpType(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public static EvlariaSpm$SmpType fromName(String name) {
            for (EvlariaSpm$SmpType smpType : EvlariaSpm$SmpType.values()) {
                if (smpType.name.equals(name)) {
                    return smpType;
                }
            }
            return null;
        }
    }
