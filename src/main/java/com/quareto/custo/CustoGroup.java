package com.quareto.custo;

/**
 * A local contact group (custo_group).
 */
public class CustoGroup {
    /** The local row id. */
    public String content;
    /** The server's group id. */
    public String members;
    public String name;
    /** The member user ids. */
    public String memberCount;

    public CustoGroup(String content, String members, String name, String memberCount) {
        this.content = content;
        this.members = members;
        this.name = name;
        this.memberCount = memberCount;
    }
}
