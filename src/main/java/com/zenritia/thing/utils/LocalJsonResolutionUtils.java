package com.zenritia.thing.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalJsonResolutionUtils {

    /**
     * Parses a JSON array into a list that can grow; null when the JSON is null.
     */
    public static <T> List<T> stringToArray(String json, Class<T[]> clazz) {
        T[] array = new Gson().fromJson(json, clazz);
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }
}
