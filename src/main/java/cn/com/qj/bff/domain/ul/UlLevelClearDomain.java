/*
 * Serializable bean of thirteen Strings for a level-clear entry: the member codes and name, the
 * level type, the list entry code and name, the rule API, direction, count, opcode, opmark,
 * levelUserqua and tenant. Every value, numeric-looking ones included, is a String behind a plain
 * getter and setter, so any parsing or checks fall to whoever reads it.
 */
package cn.com.qj.bff.domain.ul;

public class UlLevelClearDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String levelRuleApi;

    /**
     * A free String; no set of allowed directions is enforced here.
     */
    private String levelClearDirection;

    /**
     * Distinct from memberCode below; the two are set separately and neither is derived from the
     * other.
     */
    private String memberMcode;

    private String levelClearOpcode;

    /**
     * Held as a String rather than a number, so it is not range-checked here, and a value such as
     * "3" has to be parsed before any arithmetic.
     */
    private String levelClearNum;

    private String levelType;

    private String memberCode;

    /**
     * memberName is stored alongside memberCode and is not looked up from it.
     */
    private String memberName;

    private String tenantCode;

    private String levelListExcode;

    /**
     * The code and name of the list entry are set independently, and nothing keeps them matched.
     */
    private String levelListExname;

    private String levelClearOpmark;

    private String levelUserqua;

    public String getLevelRuleApi() {
        return levelRuleApi;
    }

    public void setLevelRuleApi(String levelRuleApi) {
        this.levelRuleApi = levelRuleApi;
    }

    public String getLevelClearDirection() {
        return levelClearDirection;
    }

    public void setLevelClearDirection(String levelClearDirection) {
        this.levelClearDirection = levelClearDirection;
    }

    public String getMemberMcode() {
        return memberMcode;
    }

    public void setMemberMcode(String memberMcode) {
        this.memberMcode = memberMcode;
    }

    public String getLevelClearOpcode() {
        return levelClearOpcode;
    }

    public void setLevelClearOpcode(String levelClearOpcode) {
        this.levelClearOpcode = levelClearOpcode;
    }

    public String getLevelClearNum() {
        return levelClearNum;
    }

    public void setLevelClearNum(String levelClearNum) {
        this.levelClearNum = levelClearNum;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getLevelListExcode() {
        return levelListExcode;
    }

    public void setLevelListExcode(String levelListExcode) {
        this.levelListExcode = levelListExcode;
    }

    public String getLevelListExname() {
        return levelListExname;
    }

    public void setLevelListExname(String levelListExname) {
        this.levelListExname = levelListExname;
    }

    public String getLevelClearOpmark() {
        return levelClearOpmark;
    }

    public void setLevelClearOpmark(String levelClearOpmark) {
        this.levelClearOpmark = levelClearOpmark;
    }

    public String getLevelUserqua() {
        return levelUserqua;
    }

    public void setLevelUserqua(String levelUserqua) {
        this.levelUserqua = levelUserqua;
    }
}
