/*
 * Mutable record for an artist that extends SpecialEntity with a type name, display name, id,
 * domain name, a long timestamp and a follow flag, all set and read through plain accessors.
 */
package com.brasaro.yishu.entity;

public class ArtistEntity extends SpecialEntity {
    private long staticTime;
    private String authorTypeName = "";
    private String authorName = "";
    /**
     * The only string field without an initial value, so it stays null until setAuthorId runs.
     */
    private String authorId;
    private String AuthorDomainName = "";

    private boolean isAttention;

    public long getStaticTime() {
        return staticTime;
    }

    public void setStaticTime(long staticTime) {
        this.staticTime = staticTime;
    }

    public String getAuthorTypeName() {
        return authorTypeName;
    }

    public void setAuthorTypeName(String authorTypeName) {
        this.authorTypeName = authorTypeName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public boolean getIsAttention() {
        return isAttention;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIsAttention(Boolean isAttention) {
        this.isAttention = isAttention;
    }

    public String getAuthorDomainName() {
        return AuthorDomainName;
    }

    public void setAuthorDomainName(String AuthorDomainName) {
        this.AuthorDomainName = AuthorDomainName;
    }




}
