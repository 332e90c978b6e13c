/*
 * Checks JSON syntax by letting fastjson parse the text and catching any failure. Null and blank
 * text fail before parsing.
 */
package com.qualezo.utils.manage;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * True when the text parses as JSON.
     */
    public static boolean isGoodJson(String json) {
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            JSON.parse(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
