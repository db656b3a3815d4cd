/*
 * Stand-in for the Cocos2d-x Lua bridge, in place of the game's Lua VM: each call is printed as
 * one "lua: ..." line and recorded in calls.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = new ArrayList<String>();

    private static int record(String call) {
        calls.add(call);
        System.out.println("lua: " + call);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String name, String value) {
        return record(name + "(" + value + ")");
    }

    public static int callLuaFunctionWithString(int functionId, String value) {
        return record("function " + functionId + "(\"" + value + "\")");
    }

    public static int releaseLuaFunction(int functionId) {
        return record("release " + functionId);
    }
}
