/*
 * Stand-in for the SuperPlatform SDK's role report.
 */
package cn.mibetia.supersdk.open;

import java.util.Map;

/**
 * Carries one role report's values from the constructor to the getters; only the role level can
 * change later.
 */
public class CollectInfo {
    private final int code;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private int roleLevel;
    private final String action;
    private final Map<String, String> extraAttr;

    public CollectInfo(int code, String serverId, String serverName, String roleId, String roleName,
            int roleLevel, String action, Map<String, String> extraAttr) {
        this.code = code;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.action = action;
        this.extraAttr = extraAttr;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getCode() {
        return code;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getExtraAttr() {
        return extraAttr;
    }
}
