// Stand-in for React Native (react-android ships Android native libraries only, so it can't run on the JVM): a WritableArray held in Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> list = new ArrayList<>();

    @Override
    public void pushMap(WritableMap map) {
        list.add(map);
    }

    @Override
    public void pushString(String value) {
        list.add(value);
    }

    public int size() {
        return list.size();
    }

    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(list);
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
