/*
 * Mutable bean of string fields describing one game role, together with its server and party.
 * Every value, numeric ones included, is kept as text with no parsing or checks, and fields left
 * unset stay null. getAllParam joins them into one readable line.
 */
package com.ralvalix.constant;

// The game role reported by the role uploads (create role, level up, enter game).
public class RoleInfo {
    /**
     * Ids are strings, so a numeric id keeps leading zeros exactly as the caller passed it.
     */
    private String roleId;
    private String roleName;
    /**
     * Level is text, so any comparison or arithmetic needs parsing first.
     */
    private String roleLevel;
    private String gender;
    private String serverId;
    private String serverName;
    private String hasGold;
    private String vipLevel;
    private String rolePower;
    private String partyId;
    private String partyName;
    /**
     * Stored as given; no format or time unit is enforced.
     */
    private String roleCreateTime;
    private String reincarnationCount;
    private String roleExt;
    private String charge;

    /**
     * Setters store the reference as given, with no trimming or null checks.
     */
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getHasGold() { return hasGold; }
    public void setHasGold(String hasGold) { this.hasGold = hasGold; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getRolePower() { return rolePower; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
    public String getPartyId() { return partyId; }
    public void setPartyId(String partyId) { this.partyId = partyId; }
    public String getPartyName() { return partyName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getReincarnationCount() { return reincarnationCount; }
    public void setReincarnationCount(String reincarnationCount) { this.reincarnationCount = reincarnationCount; }
    public void setRoleExt(String roleExt) { this.roleExt = roleExt; }
    public String getCharge() { return charge; }

    // All fields as "key=value, ..." for the log line.
    public String getAllParam() {
        // String concatenation writes unset fields as "null", e.g. a role with only roleId "7"
        // gives "roleId=7, roleName=null, ...".
        return "roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", gender=" + gender + ", serverId=" + serverId + ", serverName=" + serverName
                + ", hasGold=" + hasGold + ", vipLevel=" + vipLevel + ", rolePower=" + rolePower
                + ", partyId=" + partyId + ", partyName=" + partyName
                + ", roleCreateTime=" + roleCreateTime + ", reincarnationCount=" + reincarnationCount
                + ", roleExt=" + roleExt + ", charge=" + charge;
    }
}
