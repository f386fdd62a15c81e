/*
 * Defines the log-level strings and an annotation that lets Android lint limit String values to
 * them.
 */
package com.priradex.babytalk.priradex_land.util.log;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LogConfig {

    @StringDef(value = {Level.V,
            Level.D,
            Level.I,
            Level.W,
            Level.E,
            Level.WTF,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Level {
        /**
         * verbose
         */
        String V = "V";
        /**
         * debug
         */
        String D = "D";
        /**
         * info
         */
        String I = "I";
        /**
         * warn
         */
        String W = "W";
        /**
         * error
         */
        String E = "E";
        /**
         * assert
         */
        String WTF = "WTF";
        /**
         * json
         */
        String JSON = "JSON";
    }
}
